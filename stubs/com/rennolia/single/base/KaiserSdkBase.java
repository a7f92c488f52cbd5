// Stand-in for the Kaiser host SDK (not served anywhere): the base of a channel proxy, with the
// members that YdmmProxy uses. Its parameters are an instance of getParamClass(), which the
// program's channel handler fills.
package com.rennolia.single.base;

import com.rennolia.single.param.SdkParam;

public abstract class KaiserSdkBase<P extends SdkParam> {
	private P param;

	public P getParam() {
		if (param == null) {
			try {
				param = getParamClass().getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return param;
	}

	public abstract void initBase();

	public abstract Class<P> getParamClass();
}
