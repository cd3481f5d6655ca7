/*
 * Shared steps that the Robolectric tests need between an action and its check. useWebStandIn must
 * run before any HTTP request, so that java.net URL requests go to the local port. settle then
 * lets AsyncTask work and its main-looper callbacks finish: the pool threads are real, but the
 * main looper only advances when told. click and press turn a preference key or a dialog button
 * into list and button clicks.
 */
package com.taldero.locks5;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import java.util.concurrent.ThreadPoolExecutor;

import web.WebStandIn;

/** Helpers of the job tests: the web stand-in, waiting for the app's background work, and taps. */
final class TestSupport {

	/**
	 * 0 until the first call; later calls reuse the same port.
	 */
	private static int webPort;

	/** Starts the web stand-in once and points the JVM's HTTP proxy at it. */
	static synchronized void useWebStandIn() throws Exception {
		if (webPort == 0)
			webPort = WebStandIn.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(webPort));
	}

	/** Runs the main looper until no AsyncTask is running and nothing is left to run on it. */
	static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// A 30-second cap: on timeout the loop simply ends, and the caller's assertions report
		// what did not happen.
		long end = System.currentTimeMillis() + 30000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// The pause gives the pool threads time to run and post their results between idles.
			Thread.sleep(20);
		} while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
				|| !shadowOf(Looper.getMainLooper()).isIdle())
				&& System.currentTimeMillis() < end);
		// One more idle runs anything posted just as the last check passed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the preference with this key in the activity's list. */
	static void click(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		// Rows are matched by object identity with findPreference, and the click goes through the
		// list's item-click handling at that position.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
				list.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError("no preference " + key);
	}

	/** Presses a dialog's button; the dialog hands the press on through the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// After the idle, the button's listener has run, so callers can check its effects as soon
		// as press returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TestSupport() {
	}
}
