/*
 * Connects the shared pay interface to the MM purchase SDK. initBase gets the Purchase singleton,
 * gives it the configured app id and key, and starts initialisation, so pay relies on purchase
 * having been set by initBase first. Both calls share one listener, which maps billing result
 * codes to success or failure on the callback stored by the latest pay call.
 */
package com.rennolia.sdks.ydmm;

import com.rennolia.single.base.KaiserSdkBase;
import com.rennolia.single.constant.KaiserConst;
import com.rennolia.single.entry.ServerPayInfo;
import com.rennolia.single.face.IKaiserCallback;
import com.rennolia.single.face.IKaiserPay;
import com.rennolia.single.mgr.KaiserMgr;
import com.rennolia.single.utils.KsLog;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class YdmmProxy extends KaiserSdkBase<YdmmParam> implements IKaiserPay {
	public Purchase purchase;
	/**
	 * Replaced on every pay call, and the listener always reports to the callback set last.
	 */
	private IKaiserCallback mCallBack;

	@Override
	public void initBase() {
		// 计费代码片段初始化
		purchase = Purchase.getInstance();
		// Errors from setAppInfo or init are only printed; initBase does not pass them to its
		// caller.
		try {
			purchase.setAppInfo(getParam().getAppId().getValue(), getParam().getAppKey().getValue());
			purchase.init(KaiserMgr.getInstance().getCtx(), mlListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pay(ServerPayInfo payInfo, IKaiserCallback callBack) {
		mCallBack = callBack;
		try {
			// Joins app id, order number and channel with '#', e.g. "A1#O99#C2".
			String exParams = KaiserMgr.getInstance().getJtc().getKsAppid() + "#" + payInfo.getKaiserOrderNum() + "#"
					+ KaiserMgr.getInstance().getJtc().getChannel();
			// Orders one unit of the item's product code; the result comes back through
			// mlListener.onBillingFinish.
			purchase.order(KaiserMgr.getInstance().getCtx(), payInfo.getFixPayItem().getProductCode(), 1, exParams, true, mlListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Map<String, String> prePayOtherParam() {
		return null;
	}

	private OnPurchaseListener mlListener = new OnPurchaseListener() {

		// 退订回调
		@Override
		public void onUnsubscribeFinish(String arg0) {

		}

		// 查询返回
		@Override
		public void onQueryFinish(String arg0, HashMap<String, Object> arg1) {

		}

		// SDK初始化返回
		@Override
		public void onInitFinish(String code) {
			KsLog.i("移动MM初始化结果：" + Purchase.getReason(code));
		}

		// 计费回调
		@Override
		public void onBillingFinish(String code, HashMap<String, Object> arg1) {
			// Only these three codes count as success. Any other code, including null, takes the
			// failure branch, and that code goes into the message.
			if ("1030000".equalsIgnoreCase(code) || "1020000".equalsIgnoreCase(code) || "1090003".equalsIgnoreCase(code)) {// 支付成功，成功发放道具
				mCallBack.onCallback(KaiserConst.PayRet.PAY_SUC, null, "支付成功");
			} else {
				KsLog.i("移动MM订购结果：" + Purchase.getReason(code));
				mCallBack.onCallback(KaiserConst.PayRet.PAY_FAIL, null, code + " 支付失败");
			}
		}

		@Override
		public void onBeforeApply() {

		}

		@Override
		public void onAfterApply() {

		}

		@Override
		public void onBeforeDownload() {

		}

		@Override
		public void onAfterDownload() {

		}
	};

	@Override
	public Class<YdmmParam> getParamClass() {
		return YdmmParam.class;
	}

}
