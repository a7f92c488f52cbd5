// Stand-in for China Mobile MM billing: there is no billing service here, so an order answers
// unpaid. Only a test's own call to setOrderCodeForTest makes the orders after it answer
// another code, a paid one among them.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	static final String INIT_OK = "100";
	static final String INIT_NO_APP_INFO = "101";
	static final String ORDER_UNPAID = "401";

	private static final Purchase instance = new Purchase();
	private static String orderCode = ORDER_UNPAID;
	private String appId = "";
	private String appKey = "";

	public static Purchase getInstance() {
		return instance;
	}

	/** For tests only: the code that each following order answers; null for unpaid. */
	public static void setOrderCodeForTest(String code) {
		orderCode = code == null ? ORDER_UNPAID : code;
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code)) {
			return "init finished";
		} else if (INIT_NO_APP_INFO.equals(code)) {
			return "init failed: no AppId or AppKey";
		} else if (ORDER_UNPAID.equals(code)) {
			return "order not paid (no billing service)";
		}
		return "order answered " + code;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		boolean hasAppInfo = appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0;
		listener.onInitFinish(hasAppInfo ? INIT_OK : INIT_NO_APP_INFO);
	}

	public void order(Context context, String payCode, int orderCount, String tradeId, boolean needInput, OnPurchaseListener listener) {
		listener.onBillingFinish(orderCode, new HashMap<String, Object>());
	}
}
