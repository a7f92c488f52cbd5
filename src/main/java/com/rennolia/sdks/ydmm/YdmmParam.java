/*
 * Holds the two settings this payment module needs, an app id and an app key. It passes the
 * module's fixed name, version and two numeric values to the base parameter class through the
 * constructor.
 */
package com.rennolia.sdks.ydmm;

import com.rennolia.single.param.SdkParam;
import com.rennolia.single.param.SdkParamItem;

public class YdmmParam extends SdkParam {
	/**
	 * Both items start with empty values; YdmmProxy.initBase reads them through getValue() and
	 * hands them to setAppInfo.
	 */
	private SdkParamItem appId = new SdkParamItem("AppId", "", "应用编号", false);
	private SdkParamItem appKey = new SdkParamItem("AppKey", "", "应用秘钥", false);

	public YdmmParam() {
		super(1, "移动mm", "V3.1.10", "1");
	}

	public SdkParamItem getAppId() {
		return appId;
	}

	public void setAppId(SdkParamItem appId) {
		this.appId = appId;
	}

	public SdkParamItem getAppKey() {
		return appKey;
	}

	public void setAppKey(SdkParamItem appKey) {
		this.appKey = appKey;
	}

}
