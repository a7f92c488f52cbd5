// Stand-in for the Cocos2d-x engine's activity: no GL view and no Lua VM, only what MainActivity uses.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	protected ResizeLayout mFrameLayout;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mFrameLayout = new ResizeLayout(this);
		setContentView(mFrameLayout);
	}

	/** There is no GL thread here: the runnable runs on the caller's thread. */
	public void runOnGLThread(Runnable runnable) {
		// Cocos2d-x queues it to its GL thread.
		runnable.run();
	}
}
