/*
 * Defines what an SDK adapter must provide to MainActivity. The lifecycle hooks are empty no-ops,
 * so a subclass overrides only those it needs. Creation, the exit menu, named method calls, switch
 * requests and payment are abstract and must be implemented.
 */
package com.zendalor.snake;

import android.content.Intent;

public abstract class ISDKHandler {
	public ISDKHandler() {

	}

	/**
	 * MainActivity calls these hooks only when its sdk field is non-null, so an adapter whose
	 * creation failed never receives them.
	 */
	public void onStart(MainActivity actvity) {
	}

	public void onStop(MainActivity actvity) {
	}

	public void onResume(MainActivity actvity) {
	}

	public void onPause(MainActivity actvity) {
	}

	public void onDestroy(MainActivity actvity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onRestart(MainActivity actvity) {
	}

	public void onAttachedToWindow(MainActivity actvity) {
	}

	public abstract void onCreate(MainActivity activity, ICreateHandler handler);

	public abstract boolean ShowExitMenu(MainActivity activity, int exitType, IExitHandler handler);

	public abstract boolean CallMethod(MainActivity activity, String name, String value);

	public abstract void requestSwitch(MainActivity activity, ISwitchHandler callback);

	public abstract void Pay(final MainActivity activity, final String productId, final int price, final String productName, IPayHandler payCallback);

}
