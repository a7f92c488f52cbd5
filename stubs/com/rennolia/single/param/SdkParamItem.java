// Stand-in for the Kaiser host SDK: one channel parameter, filled by its key.
package com.rennolia.single.param;

public class SdkParamItem {
	private final String key;
	private String value;

	/** desc and the flag are for the host's configuration screen; nothing here reads them. */
	public SdkParamItem(String key, String value, String desc, boolean flag) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
