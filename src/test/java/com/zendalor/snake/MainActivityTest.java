/*
 * Robolectric tests that drive MainActivity through its static Lua-facing entry points. They check
 * three outputs: the lines the Lua bridge logs under tag "Lua", toasts and dialogs, and the
 * requests a local GameServer records. Each test gets a fresh server on a free port, points
 * snake.gameServer at it, and grants phone-state permission and sets an IMSI before the activity
 * is set up. Afterwards the static billing order code and the server property are put back, so no
 * test leaks into the next. Answers arrive on other threads, so checks poll with timeouts.
 */
package com.zendalor.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zendalor.snake.ydmm.YdmmSDKHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import mm.purchasesdk.Purchase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import osdk.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Read when the test object is built, so stop can put the property back as it was.
	 */
	private final String defaultServer = System.getProperty("snake.gameServer");
	private GameServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// Port 0 takes a free port; "1" is what the server answers to t=7 requests.
		server = new GameServer(0, "1");
		System.setProperty("snake.gameServer", server.url());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		setImsi("460001234567890");
		// setup runs create, start and resume, so the handler's start-up and the activation
		// request happen here.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		// The order code is static and would otherwise carry into later tests; null resets it to
		// unpaid.
		Purchase.setOrderCodeForTest(null);
		server.stop();
		System.setProperty("snake.gameServer", defaultServer);
	}

	/**
	 * Sets the subscriber id on the shadow telephony service; providersFromImsi maps its prefix to
	 * an operator number.
	 */
	private static void setImsi(String imsi) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}

	/** Waits for the call to reach the Lua stand-in bridge. */
	private static boolean luaGot(String call) throws InterruptedException {
		// Polls 100 times 50 ms apart, about 5 seconds in all, and needs an exact message match.
		for (int i = 0; i < 100; i++) {
			if (ShadowLog.getLogsForTag("Lua").stream().anyMatch(item -> item.msg.equals(call))) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	private String nextRequest(String t) throws InterruptedException {
		// Takes requests in arrival order and drops those of other types until one of type t comes
		// or 5 seconds pass with none; the trailing space keeps t=3 from matching t=30.
		for (String request; (request = server.requests.poll(5, TimeUnit.SECONDS)) != null;) {
			if (request.startsWith("t=" + t + " ")) {
				return request;
			}
		}
		return null;
	}

	@Test
	public void startCreatesHandlerInitsBillingAndReportsActivation() throws Exception {
		assertTrue(activity.sdk instanceof YdmmSDKHandler);
		assertTrue(ShadowLog.getLogsForTag("KsLog").stream().anyMatch(item -> item.msg.endsWith("init finished")));
		// Type 2 is the activation report; only the start of its p is checked.
		String activation = nextRequest("2");
		assertNotNull(activation);
		assertTrue(activation, activation.startsWith("t=2 p=1001|2001|1|"));
	}

	@Test
	public void unpaidOrderTellsLuaFailAndShowsBillingMessage() throws Exception {
		// With no order code set, billing answers 401, which gives this toast and no t=3 request;
		// nextRequest waits its full 5 seconds to confirm none came.
		MainActivity.Pay("30000", 600, "coin");
		assertTrue(luaGot("SDK_Callback_Pay(fail)"));
		assertEquals("401 支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(nextRequest("3"));
	}

	@Test
	public void paidOrderTellsLuaSuccessAndReportsPay() throws Exception {
		Purchase.setOrderCodeForTest("1030000");
		MainActivity.Pay("30000", 600, "coin");
		assertTrue(luaGot("SDK_Callback_Pay(success)"));
		String pay = nextRequest("3");
		assertNotNull(pay);
		// p must hold 1001|2001|, any field, the 32-hex order number, 6.0 (the price 600 divided
		// by 100), the product id 30000 and a number.
		assertTrue(pay, pay.matches("t=3 p=1001\\|2001\\|.*\\|[0-9a-f]{32}\\|6\\.0\\|30000\\|\\d+"));
	}

	@Test
	public void billingCodesSuccessOrFailure() throws Exception {
		// Both codes must count as paid; the log is cleared each round so luaGot cannot see the
		// previous round's line.
		for (String code : new String[] { "1020000", "1090003" }) {
			ShadowLog.clear();
			Purchase.setOrderCodeForTest(code);
			MainActivity.Pay("30000", 600, "coin");
			assertTrue(code, luaGot("SDK_Callback_Pay(success)"));
		}
		// A code outside the paid ones fails, and the toast shows that code before the failure
		// text.
		Purchase.setOrderCodeForTest("1030001");
		MainActivity.Pay("30000", 600, "coin");
		assertTrue(luaGot("SDK_Callback_Pay(fail)"));
		assertEquals("1030001 支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchAnswerReachesLua() throws Exception {
		MainActivity.requestSwitch(1);
		assertTrue(luaGot("SDK_Callback_Init(1)"));
		// With the property cleared, the request address falls back to an https one.
		System.clearProperty("snake.gameServer");
		assertTrue(activity.getSwitchRequest().startsWith("https://"));
	}

	@Test
	public void switchWithNoServerTellsLuaZero() throws Exception {
		// Stopping the server first makes the request fail, which Lua gets as 0 instead of the
		// server's 1.
		server.stop();
		MainActivity.requestSwitch(1);
		assertTrue(luaGot("SDK_Callback_Init(0)"));
	}

	@Test
	public void confirmedExitFinishesAndExitsGame() {
		assertTrue(MainActivity.ShowExit(1));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The click calls finish; idling the main looper runs the queued work before the checks.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// The ExitGame log line is checked only after the activity is destroyed.
		controller.pause().stop().destroy();
		assertTrue(ShadowLog.getLogsForTag("Snake").stream().anyMatch(item -> item.msg.equals("ExitGame")));
	}

	@Test
	public void callMethodAnswersFromHandler() {
		// The channel handler handles no names, so any name answers false.
		assertFalse(MainActivity.CallMethod("share", "1"));
	}

	@Test
	public void checkSignatureSendsMd5OfSignature() throws Exception {
		Signature signature = new Signature("30820122a00302");
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[] { signature };
		// Expected value: the MD5 of the signature's hex char string as UTF-8 bytes, as 32
		// lowercase hex digits, with %032x keeping leading zeros.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signature.toCharsString().getBytes("UTF-8"))));
		MainActivity.checkSignature("");
		assertTrue(luaGot("SDK_Callback_CheckSignature(" + md5 + ")"));
	}

	@Test
	public void providersFromImsi() {
		// 46000 and 46002 give 1, 46001 gives 2, 46003 gives 3; a foreign IMSI or none gives -1.
		String[][] cases = { { "460001234567890", "1" }, { "460021234567890", "1" }, { "460011234567890", "2" }, { "460031234567890", "3" },
				{ "310260000000000", "-1" }, { null, "-1" } };
		for (String[] c : cases) {
			setImsi(c[0]);
			assertEquals(c[0], Integer.parseInt(c[1]), activity.getProviders());
		}
	}

	@Test
	public void lifecycleReachesHandler() {
		final StringBuilder calls = new StringBuilder();
		// The handler is swapped after setup, so only calls from here on are recorded and onCreate
		// is not among them.
		activity.sdk = new YdmmSDKHandler() {
			@Override public void onStart(MainActivity a) { calls.append("start "); }
			@Override public void onStop(MainActivity a) { calls.append("stop "); }
			@Override public void onResume(MainActivity a) { calls.append("resume "); }
			@Override public void onPause(MainActivity a) { calls.append("pause "); }
			@Override public void onRestart(MainActivity a) { calls.append("restart "); }
			@Override public void onNewIntent(Intent intent) { calls.append("newIntent "); }
			@Override public void onAttachedToWindow(MainActivity a) { calls.append("attached "); }
			@Override public void onDestroy(MainActivity a) { calls.append("destroy"); }
		};
		activity.onAttachedToWindow();
		// Robolectric's restart calls onRestart then onStart, so the expected string has "restart
		// start" before "resume".
		controller.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
		assertEquals("attached pause stop restart start resume newIntent pause stop destroy", calls.toString());
	}

	@Test
	public void phoneCallStartsCallIntent() {
		// The call intent is read back from the shadow activity: ACTION_CALL with the number as a
		// tel: URI.
		MainActivity.phoneCall("10086");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:10086", intent.getDataString());
	}
}
