package com.zendalor.snake;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import osdk.GameServer;

/**
 * Starts MainActivity as Android does (create, start, resume), Robolectric as the host, then makes
 * the Lua side's calls given on the command line, e.g. "Pay 30000 600 coin requestSwitch 1 ShowExit 1".
 * An exit dialog is confirmed. Unless -Dsnake.gameServer names a game server, the stand-in one runs in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static void main(String[] args) throws Exception {
		// Robolectric runs its own copy of this class: the calls go to it as a property
		System.setProperty("launcher.calls", String.join("\n", args));
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// An explicit -Dsnake.gameServer is kept. Otherwise a local server on a free port runs and
		// answers switch requests with 1.
		if (System.getProperty("snake.gameServer") == null) {
			System.setProperty("snake.gameServer", new GameServer(0, "1").url());
		}
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status is 0 only when the test passed, and 1 otherwise.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// what a device gives the installed app: its permissions, a SIM and the app's signature
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
		ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		telephony.setDeviceId("860000000000001");
		telephony.setSubscriberId("460001234567890");
		telephony.setSimSerialNumber("89860000000000000001");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("30820122a00302") };

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		String[] calls = System.getProperty("launcher.calls").split("\n");
		// Each call is a name followed by one token per parameter. For example, "Pay 30000 600
		// coin" calls Pay("30000", 600, "coin"). An empty token ends the list, and too few tokens
		// throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < calls.length && !calls[i].isEmpty();) {
			Method method = find(calls[i++]);
			Object[] args = new Object[method.getParameterCount()];
			for (int a = 0; a < args.length; a++) {
				Class<?> type = method.getParameterTypes()[a];
				String arg = calls[i++];
				// A non-numeric int token throws NumberFormatException. A boolean is true only for
				// "true" in any case.
				args[a] = type == int.class ? Integer.valueOf(arg) : type == boolean.class ? Boolean.valueOf(arg) : arg;
			}
			// Static methods are invoked without a receiver; instance methods go to
			// MainActivity.instance.
			Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : MainActivity.instance, args);
			System.out.println("Launcher: " + method.getName() + " -> " + result);
			// Runs what the call posted to the UI thread, such as the exit dialog, before the
			// toast and dialog are checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("Launcher: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
				// Clearing the toast stops it from being printed again after the next call.
				ShadowToast.reset();
			}
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("Launcher: dialog \"" + shadowOf(dialog).getMessage() + "\", confirming");
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				// Lets the effects of the click, such as finish, run before the next call.
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		Thread.sleep(2000); // the app's requests to the game server run on their own threads
		// Only a finishing activity, after a confirmed exit, goes through pause, stop and destroy.
		if (controller.get().isFinishing()) {
			controller.pause().stop().destroy();
		}
	}

	/** MainActivity's public method of that name that takes only strings, ints and booleans. */
	private static Method find(String name) {
		// Only methods declared on MainActivity itself count. Among several matching overloads,
		// reflection order decides, and that order is unspecified.
		for (Method method : MainActivity.class.getDeclaredMethods()) {
			boolean plain = Modifier.isPublic(method.getModifiers()) && method.getName().equals(name);
			for (Class<?> type : method.getParameterTypes()) {
				// A method with no parameters matches on its name alone.
				plain &= type == String.class || type == int.class || type == boolean.class;
			}
			if (plain) {
				return method;
			}
		}
		throw new IllegalArgumentException("no such call: " + name);
	}
}
