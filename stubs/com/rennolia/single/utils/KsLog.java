// Stand-in for the Kaiser host SDK's logger.
package com.rennolia.single.utils;

import android.util.Log;

public class KsLog {
	public static void i(String msg) {
		Log.i("KsLog", msg);
	}
}
