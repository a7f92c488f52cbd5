/*
 * Callback receiving the answer to a switch request as one string.
 */
package com.zendalor.snake;

public interface ISwitchHandler {
	void OnResult(String str);
}
