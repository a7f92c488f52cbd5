// Stand-in for the Kaiser host SDK: a channel proxy that takes payments.
package com.rennolia.single.face;

import com.rennolia.single.entry.ServerPayInfo;

import java.util.Map;

public interface IKaiserPay {
	void pay(ServerPayInfo payInfo, IKaiserCallback callBack);

	Map<String, String> prePayOtherParam();
}
