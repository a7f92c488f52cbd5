/*
 * Callback through which a channel handler reports start-up success and a description.
 */
package com.zendalor.snake;

public interface ICreateHandler {
	void OnCreate(boolean success, String desc);
}
