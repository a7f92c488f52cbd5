/*
 * Callback receiving a payment's outcome, its message and the order number it concerns.
 */
package com.zendalor.snake;

public interface IPayHandler {
	void OnPay(boolean suc, String msg, String orderId);
}
