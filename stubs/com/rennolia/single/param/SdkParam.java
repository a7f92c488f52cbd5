// Stand-in for the Kaiser host SDK: the base of a channel's parameters.
package com.rennolia.single.param;

public class SdkParam {
	/** The host shows these on its configuration screen; nothing here reads them. */
	public SdkParam(int sdkId, String sdkName, String sdkVersion, String paramVersion) {
	}
}
