/*
 * Connects the activity's channel hooks to a YdmmProxy. Start-up sets up KaiserMgr, fills the
 * proxy's app id and key from the activity's string lookup, and only then calls initBase, so the
 * proxy starts with those values set. Each payment gets a fresh order number and goes to the
 * proxy, and the proxy's result is mapped onto the activity's pay callback. Exit shows a confirm
 * dialog on the UI thread, and switch requests run the activity's own request on a new thread.
 */
package com.zendalor.snake.ydmm;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rennolia.sdks.ydmm.YdmmProxy;
import com.rennolia.single.constant.KaiserConst;
import com.rennolia.single.entry.ServerPayInfo;
import com.rennolia.single.face.IKaiserCallback;
import com.rennolia.single.mgr.KaiserMgr;
import com.rennolia.single.param.SdkParamItem;
import com.zendalor.snake.ICreateHandler;
import com.zendalor.snake.IExitHandler;
import com.zendalor.snake.IPayHandler;
import com.zendalor.snake.ISDKHandler;
import com.zendalor.snake.ISwitchHandler;
import com.zendalor.snake.MainActivity;

import java.util.UUID;

/** The China Mobile MM channel: plays the Kaiser host's part for YdmmProxy. */
public class YdmmSDKHandler extends ISDKHandler {
	private final YdmmProxy proxy = new YdmmProxy();

	@Override
	public void onCreate(MainActivity activity, ICreateHandler handler) {
		// KaiserMgr keeps the activity as its context along with the game id and channel; it is
		// set before the proxy is touched.
		KaiserMgr.getInstance().init(activity, MainActivity.GAMEID, MainActivity.CHANNEL);
		// getParam creates the parameter object on its first call; each item's value is replaced
		// by MainActivity.getString of its key.
		for (SdkParamItem item : new SdkParamItem[] { proxy.getParam().getAppId(), proxy.getParam().getAppKey() }) {
			item.setValue(MainActivity.getString(item.getKey()));
		}
		proxy.initBase();
		// Reports success with an empty description once initBase returns, whatever the init
		// answered.
		handler.OnCreate(true, "");
	}

	@Override
	public boolean ShowExitMenu(final MainActivity activity, int exitType, IExitHandler handler) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage("确定退出游戏？").setNegativeButton("取消", null)
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						}).show();
			}
		});
		// Returns true at once, before the posted dialog is shown; confirming it finishes the
		// activity.
		return true;
	}

	@Override
	public boolean CallMethod(MainActivity activity, String name, String value) {
		// No method names are handled here, so every call answers false.
		return false;
	}

	@Override
	public void requestSwitch(final MainActivity activity, final ISwitchHandler callback) {
		// The activity's switch request runs on its own thread, so this returns at once and the
		// callback is answered from that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.requestSwitch(callback);
			}
		}).start();
	}

	@Override
	public void Pay(final MainActivity activity, final String productId, final int price, final String productName, final IPayHandler payCallback) {
		// A random UUID with its hyphens removed gives 32 lowercase hex digits, the form the pay
		// test matches with [0-9a-f]{32}.
		final String orderNum = UUID.randomUUID().toString().replace("-", "");
		proxy.pay(new ServerPayInfo(orderNum, productId), new IKaiserCallback() {
			@Override
			public void onCallback(KaiserConst.PayRet ret, Object data, String msg) {
				// Only PAY_SUC counts as success; the captured orderNum is passed back so the
				// answer can be matched to its order.
				payCallback.OnPay(ret == KaiserConst.PayRet.PAY_SUC, msg, orderNum);
			}
		});
	}
}
