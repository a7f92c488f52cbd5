// Stand-in for the Kaiser host SDK: how a channel proxy answers a payment.
package com.rennolia.single.face;

import com.rennolia.single.constant.KaiserConst;

public interface IKaiserCallback {
	void onCallback(KaiserConst.PayRet ret, Object data, String msg);
}
