/*
 * Hosts the Cocos2d-x game and serves as the static bridge between Lua script and Java. The static
 * entry points (Pay, CallMethod, the Log methods, requestSwitch, ShowExit) reach the live activity
 * through the static instance field. onCreate sets that field, so none of them may run before it.
 * onCreate reads manifest meta-data for the game and channel ids and for the adapter's class name,
 * creates the adapter by reflection, starts Umeng analytics and sends an activation request.
 * Results return to Lua through global functions, and server URLs are built from gameServer() plus
 * a URL-encoded, pipe-joined device parameter string.
 */
package com.zendalor.snake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.ResizeLayout;

public class MainActivity extends Cocos2dxActivity {
	/**
	 * Stays null if the SDK meta-data class cannot be loaded, instantiated or cast to ISDKHandler;
	 * that is why each lifecycle forward checks it.
	 */
	public ISDKHandler sdk;
	/**
	 * Passed as the channel argument of the Umeng configuration in onCreate.
	 */
	public String umengChannel = "";
	public static MainActivity instance = null;
	/**
	 * Set in onCreate. getImei, getImsi, getIccid, getProviders and getCommonParam all dereference
	 * it, so they need onCreate to have run first.
	 */
	public static TelephonyManager telephonyManager = null;

	/**
	 * Needs both instance and sdk to be set. The boolean result comes from the adapter unchanged.
	 */
	public static boolean CallMethod(String name, String value) {
		Log.i("Snake", "CallMethod name:" + name + ", value:" + value);
		return instance.sdk.CallMethod(instance, name, value);
	}

	public static void ExitGame() {
		Log.i("Snake", "ExitGame");
		// Only tells Umeng the process is ending; it does not finish the activity. handleDestroy
		// calls it after the superclass teardown.
		MobclickAgent.onKillProcess(instance);
	}

	/** The game server's base: the system property snake.gameServer, read at each request. */
	static String gameServer() {
		// Read again on every request, so setting the property at runtime redirects all later
		// URLs. The address shown is used only when the property is unset.
		return System.getProperty("snake.gameServer", "https://203.0.113.10");
	}

	/**
	 * Builds the request with t=2, which onCreate sends once. If encoding fails, the empty string
	 * is returned and then posted as is.
	 */
	private String GetGameActiveUrl() {
		String url = "";
		try {
			url = gameServer() + "/osdk/gi.do?t=2" + this.getCommonParam();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * The pay fields start with a pipe and are encoded the same way, so they extend the p value
	 * from getCommonParam. Example: order A1, price 6.0, point gold and time 1700000000000 become
	 * "|A1|6.0|gold|1700000000000", which is appended as "%7CA1%7C6.0%7Cgold%7C1700000000000".
	 */
	private String GetGamePayUrl(String orderId, String price, String pointName, String timeStamp) {
		String url = "";
		try {
			String sPay = gameServer() + "/osdk/gi.do?t=3" + this.getCommonParam();
			StringBuffer payParam = new StringBuffer();
			payParam.append("|").append(orderId).append("|").append(price).append("|").append(pointName).append("|").append(timeStamp);
			String urlParam = URLEncoder.encode(payParam.toString(), "UTF-8");
			url = sPay + urlParam;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Any exception from the analytics call is printed and swallowed, so logging can never break
	 * game code.
	 */
	public static void LogEvent(String id) {
		try {
			Log.i("Snake", "LogEvent id:" + id);
			MobclickAgent.onEvent(instance, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * suc false records a failed level; true records a finished one.
	 */
	public static void LogFinishLevel(boolean suc, String id) {
		try {
			if (!suc) {
				UMGameAgent.failLevel(id);
			} else {
				UMGameAgent.finishLevel(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void LogPlayerLevel(int level) {
		try {
			UMGameAgent.setPlayerLevel(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void LogStartLevel(String id) {
		try {
			UMGameAgent.startLevel(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the event with no attributes and a value of 1.
	 */
	public static void LogValue(String event) {
		try {
			Log.i("Snake", "LogValue id:" + event);
			MobclickAgent.onEventValue(instance, event, null, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Lua callback is posted to the GL thread because Lua state must be touched there, while
	 * this method may run elsewhere. Only a success is reported to Umeng and the server; a failure
	 * just notifies Lua.
	 */
	static void OnPay(final boolean suc, String pointName, int price, String productId, String orderId) {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (suc) {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDK_Callback_Pay", "success");
				} else {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDK_Callback_Pay", "fail");
				}
			}
		});

		if (suc) {
			// Comes from manifest meta-data and is 0 when the key is missing, since getInt returns
			// 0 on any failure.
			final int payChannel = getInt("UMENG_PAY_CHANNEL");
			// price is in hundredths of a unit. For example, 600 gives 6.0 as the amount and 60
			// (integer division) as the fourth argument.
			UMGameAgent.pay(price / 100.0F, pointName, 1, price / 10, payChannel);
			Log.i("Snake", "OnPay :" + payChannel);
			instance.SendHttpRequest(instance.GetGamePayUrl(orderId, price / 100.0F + "", pointName, System.currentTimeMillis() + ""));
		}
	}

	/**
	 * Runs the adapter's payment on the UI thread. The handler carries point, price and productId
	 * so that the result can be reported through OnPay.
	 */
	public static void Pay(final String point, final int price, final String productId) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.sdk.Pay(instance, point, price, productId, new PayResultHandler(point, price, productId));
			}
		});
	}

	/**
	 * Passes no exit handler; the result is whatever the adapter returns.
	 */
	public static boolean ShowExit(int type) {
		Log.i("Snake", "ShowExit");
		return instance.sdk.ShowExitMenu(instance, type, null);
	}

	/**
	 * Produces two lowercase hex digits per byte with no separators. For example, {0x0A,
	 * (byte)0xFF} becomes "0aff". A null array throws.
	 */
	public static String byte2hex(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length);
		String sTemp;
		for (int i = 0; i < b.length; i++) {
			// The mask stops sign extension: byte -1 becomes 255 ("ff") rather than "ffffffff".
			int bt = b[i] & 0xFF;
			sTemp = Integer.toHexString(bt);
			if (sTemp.length() == 1)
				sb = sb.append("0").append(sTemp);
			else
				sb = sb.append(sTemp);
		}
		return sb + "";
	}

	/**
	 * Hands Lua the MD5 of the app's first signing certificate, or "" when the package lookup
	 * fails.
	 */
	public static void checkSignature(String pkt) {
		String str = getSignature(instance);
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDK_Callback_CheckSignature", str);
	}

	/**
	 * Needs a public no-argument constructor. Any failure, such as a missing class or a null path,
	 * is printed and yields null.
	 */
	public static Object createObject(String classPath) {

		Object obj = null;
		try {
			Class ownerClass = Class.forName(classPath);
			obj = ownerClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;

	}

	/**
	 * These three getters return whatever TelephonyManager reports, which may be null, and throw
	 * if onCreate has not set telephonyManager.
	 */
	public static String getIccid() {
		return telephonyManager.getSimSerialNumber();
	}

	public static String getImei() {
		return telephonyManager.getDeviceId();
	}

	public static String getImsi() {
		return telephonyManager.getSubscriberId();
	}

	/**
	 * Returns 0 when the key is absent. It also returns 0 on any exception, such as missing
	 * meta-data or instance not yet set.
	 */
	public static int getInt(String key) {
		int v = 0;
		try {
			ApplicationInfo appInfo = instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
			v = appInfo.metaData.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * Returns the first non-loopback address, IPv4 or IPv6, in the order the interfaces are
	 * listed. It returns null when there is none or when enumeration fails.
	 */
	public static String getLocalIpAddress() {
		String ipaddress = null;
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ipaddress = inetAddress.getHostAddress().toString();
						return ipaddress;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}

		return ipaddress;
	}

	/**
	 * Hashes only signatures[0], so a multi-signer package is identified by its first certificate.
	 */
	public static String getSignature(Activity context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		String t = "";
		try {
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

			String t1 = pi.signatures[0].toCharsString();
			t = md5(t1);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return t;
	}

	/**
	 * Returns null when the key is absent from the meta-data Bundle, and "" when an exception
	 * occurs.
	 */
	public static String getString(String key) {
		String v = "";
		try {
			ApplicationInfo appInfo = instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
			v = appInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * Hashes the UTF-8 bytes into a 32-character lowercase hex string. The checked exceptions are
	 * rethrown unchecked because the platform always provides both MD5 and UTF-8.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads values below 0x10 so that every byte takes two digits; for example, 0x05
			// becomes "05" rather than "5".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * ACTION_CALL places the call directly without a dialer screen, so the app needs the
	 * CALL_PHONE permission or startActivity throws.
	 */
	public static void phoneCall(String number) {
		Log.i("Snake", "phoneCall:" + number);
		Uri uri = Uri.parse("tel:" + number);
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		Cocos2dxActivity.getContext().startActivity(it);
	}

	/**
	 * Converts a null result, which requestSwitch sends on any failure, into "0" before passing it
	 * to Lua's SDK_Callback_Init.
	 */
	static ISwitchHandler callback = new ISwitchHandler() {
		@Override
		public void OnResult(String str) {
			if (str == null) {
				str = "0";
			}
			Log.i("Snake", "ISwitchCallback callback:" + str);
			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SDK_Callback_Init", str);
		}

	};
	static int luaFuncCallback = 0;
	/**
	 * GAMEID and CHANNEL are filled in onCreate from integer meta-data; a missing key gives "0".
	 */
	public static String GAMEID = "";
	public static String CHANNEL = "";
	/**
	 * Stores the Lua-supplied value, then lets the adapter perform the switch query with the
	 * shared callback above.
	 */
	public static void requestSwitch(int param) {
		luaFuncCallback = param;
		instance.sdk.requestSwitch(instance, callback);
	}

	/**
	 * Fire-and-forget POST on a new thread, with all data in the URL query. The response or error
	 * is only logged, and nothing is reported to the caller.
	 */
	public void SendHttpRequest(final String url) {
		Log.i("Snake", "SendHttp Request:" + url);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpPost post = new HttpPost(url);
					HttpResponse res = client.execute(post);
					int rt = res.getStatusLine().getStatusCode();
					String strRes = "";
					if (rt == 200) {
						strRes = EntityUtils.toString(res.getEntity());
					} else {
						strRes = "Error Response: " + res.getStatusLine().toString();
					}
					Log.i("Snake", "SendHttp Result:" + strRes);
					// Releases this request's connections; each call creates its own client.
					client.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}

	/**
	 * A null telephony value is appended as the text "null", because StringBuffer.append does that
	 * for a null String. The whole string is encoded at the end, so each pipe becomes %7C.
	 */
	@SuppressLint("NewApi")
	public String getCommonParam() throws UnsupportedEncodingException {
		// "&p=" + URL-encoded, pipe-separated: game id, channel id,
		// carrier, IMEI, IMSI, ICCID, Android version,
		// phone brand, phone model, screen width,
		// screen height, API level, MAC address
		String imei = getImei();
		String imsi = getImsi();
		String iccid = getIccid();

		StringBuffer param = new StringBuffer();
		param.append(GAMEID).append("|").append(CHANNEL).append("|").append(getProviders()).append("|").append(imei).append("|").append(imsi).append("|").append(iccid).append("|")
				.append(android.os.Build.VERSION.RELEASE).append("|").append(android.os.Build.BRAND).append("|").append(android.os.Build.MODEL).append("|");

		// Width and height in pixels from the default display at the moment of the call.
		Display dp = getWindowManager().getDefaultDisplay();
		int width = dp.getWidth();
		int height = dp.getHeight();
		param.append(width).append("|").append(height).append("|").append(android.os.Build.VERSION.SDK_INT).append("|").append(getLocalMacAddressFromIp(this));
		return "&p=" + URLEncoder.encode(param.toString(), "UTF-8");

	}

	public ResizeLayout getFrameLayout() {
		return mFrameLayout;
	}

	
	/**
	 * Finds the interface that owns the address from getLocalIpAddress and hex-encodes its
	 * hardware address through byte2hex. Any failure yields "".
	 */
	@SuppressLint("NewApi")
	public String getLocalMacAddressFromIp(Context context) {
		String mac_s = "";
		try {
			byte[] mac;
			NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
			mac = ne.getHardwareAddress();
			mac_s = byte2hex(mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac_s;
	}

	/**
	 * Maps the IMSI prefix to a code: 46000 or 46002 gives 1, 46001 gives 2, and 46003 gives 3.
	 * Any other prefix, or no IMSI, gives -1.
	 */
	public int getProviders() {
		int pvds = -1;
		String iNumeric = telephonyManager.getSubscriberId();
		if (iNumeric == null)
			return -1;
		if (iNumeric.startsWith("46000") || iNumeric.startsWith("46002"))
			pvds = 1;
		else if (iNumeric.startsWith("46001"))
			pvds = 2;
		else if (iNumeric.startsWith("46003"))
			pvds = 3;

		return pvds;
	}

	/**
	 * Builds the t=7 query from game id, channel, IMSI and ICCID. It returns null if encoding
	 * fails, which requestSwitch then turns into a failed result.
	 */
	public String getSwitchRequest() {
		try {
			StringBuffer param = new StringBuffer();
			String imsi = getImsi();
			String iccid = getIccid();
			param.append(GAMEID).append("|").append(CHANNEL).append("|").append(imsi).append("|").append(iccid);
			String enParam = URLEncoder.encode(param.toString(), "UTF-8");
			String url = gameServer() + "/osdk/gi.do?t=7&p=" + enParam;
			Log.i("Snake", "getSwitchRequest ret:" + url);
			return url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Missing identifiers become the text "null" and still hash, so the UUID is stable as long as
	 * the ids do not change. The Android ID hash forms the high 64 bits; the device and SIM hashes
	 * are combined into the low 64 bits.
	 */
	@SuppressLint("NewApi")
	public String getUUID() {
		final TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = "" + android.provider.Settings.Secure.getString(getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}

	/**
	 * Falls back to "1.0" only when an exception occurs.
	 */
	public String getVersion() {
		String ver = "1.0";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			ver = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ver;

	}

	/**
	 * Runs the superclass teardown first, then the Umeng kill notice, then the adapter's onDestroy
	 * if asked. onDestroy always passes true.
	 */
	public void handleDestroy(boolean destroySdk) {
		super.onDestroy();
		ExitGame();
		if (sdk != null && destroySdk) {
			sdk.onDestroy(this);
		}
	}

	/**
	 * The adapter sees the event before the superclass handles it.
	 */
	@Override
	public void onAttachedToWindow() {
		if (sdk != null) {
			sdk.onAttachedToWindow(this);
		}
		super.onAttachedToWindow();
	}

	/**
	 * Everything after super.onCreate sits in one try block. If the adapter cannot be created, the
	 * resulting exception skips Umeng setup and the activation request.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Must come first, because getInt and getString read through instance.
			instance = this;
			GAMEID = getInt("YOU2_GAME_ID") + "";
			CHANNEL = getInt("YOU2_CHANNEL_ID") + "";
			Log.i("Snake", "GAMEID " + GAMEID + "," + CHANNEL);

			// Must be set before SendHttpRequest(GetGameActiveUrl()), since getCommonParam reads
			// IMEI, IMSI and ICCID through it.
			telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String classPath = getString("SDK");
			sdk = (ISDKHandler) createObject(classPath);
			sdk.onCreate(MainActivity.this, new ICreateHandler() {
				@Override
				public void OnCreate(boolean success, String desc) {
					Log.i("Snake", "onCreate " + success + "," + desc);
				}
			});

			final String appKey = getString("UMENG_APPKEY");
			Log.i("Snake", "UMENG " + appKey + "," + umengChannel);
			MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, appKey, this.umengChannel, MobclickAgent.EScenarioType.E_UM_GAME);
			MobclickAgent.startWithConfigure(config);
			MobclickAgent.setDebugMode(true);
			UMGameAgent.setDebugMode(true);
			UMGameAgent.init(this);
			UMGameAgent.setTraceSleepTime(false);
			SendHttpRequest(GetGameActiveUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		handleDestroy(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (sdk != null) {
			sdk.onNewIntent(intent);
		}
		super.onNewIntent(intent);
	}

	/**
	 * Exceptions from Umeng or the adapter are caught so that super.onPause is always reached, as
	 * Android requires.
	 */
	@Override
	public void onPause() {
		try {
			UMGameAgent.onPause(this);
			if (sdk != null)
				sdk.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onRestart() {
		if (sdk != null) {
			sdk.onRestart(this);
		}
		super.onRestart();
	}

	@Override
	public void onResume() {
		// Same shape as onPause: failures are swallowed so that super.onResume always runs.
		try {
			UMGameAgent.onResume(this);
			if (sdk != null) {
				sdk.onResume(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		if (sdk != null) {
			sdk.onStart(this);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		if (sdk != null) {
			sdk.onStop(this);
		}
		super.onStop();
	}

	/**
	 * Performs a blocking GET on the calling thread, so it must not run on the main thread. The
	 * handler receives the body on status 200 and null on any other status or on any exception.
	 */
	public void requestSwitch(ISwitchHandler handler) {
		try {
			String url = getSwitchRequest();
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse res = client.execute(get);
			int rt = res.getStatusLine().getStatusCode();
			if (rt == 200) {
				String str = EntityUtils.toString(res.getEntity(), "utf-8");
				Log.i("Snake", "requestSwitch:" + str);
				if (handler != null) {
					handler.OnResult(str);
				}
			} else {
				Log.i("Snake", "requestSwitch error code:" + res.getStatusLine().getStatusCode());
				if (handler != null) {
					handler.OnResult(null);
				}
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			if (handler != null) {
				handler.OnResult(null);
			}
			e.printStackTrace();
		}
	}
}
