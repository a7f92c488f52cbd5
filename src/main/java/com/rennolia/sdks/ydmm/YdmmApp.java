/*
 * Startup hook for this SDK module: runs the base application setup, then calls Helper.install on
 * the app, and names YdmmParam as its parameter class.
 */
package com.rennolia.sdks.ydmm;

import android.app.Application;

import com.rennolia.single.base.ApplicationBase;
import com.secneo.mmb.Helper;

public class YdmmApp extends ApplicationBase<YdmmParam> {

	@Override
	public void onCreate(Application app) {
		super.onCreate(app);
		Helper.install(app);
	}

	@Override
	public Class<YdmmParam> getParamClass() {
		return YdmmParam.class;
	}

}
