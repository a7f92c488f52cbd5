/*
 * Carries one purchase's name, price and id from MainActivity.Pay to the adapter's result
 * callback. It reports the outcome through MainActivity.OnPay and, on failure with a non-empty
 * message, shows that message as a short toast.
 */
package com.zendalor.snake;

import android.widget.Toast;

class PayResultHandler implements IPayHandler {
	
	PayResultHandler(String productName, int price, String productId) {
		this.productName = productName;
		this.price = price;
		this.productId = productId;
	}
	
	public void OnPay(boolean suc, String msg, String orderId) {
		MainActivity.OnPay(suc, productName, price, productId, orderId);
		if (!suc && msg.length() > 0) {
			Toast.makeText(MainActivity.instance, msg, Toast.LENGTH_SHORT).show();
		}
	}
	private  final String productName;
	private  final int price;
	private  final String productId;
	
}
