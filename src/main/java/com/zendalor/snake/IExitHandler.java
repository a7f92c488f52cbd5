/*
 * Type handed to a channel handler's exit menu; it declares no methods.
 */
package com.zendalor.snake;

public interface IExitHandler {
}
