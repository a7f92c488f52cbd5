// Stand-in for the Kaiser host SDK: the pay results a channel proxy answers.
package com.rennolia.single.constant;

public class KaiserConst {
	public enum PayRet {
		PAY_SUC, PAY_FAIL
	}
}
