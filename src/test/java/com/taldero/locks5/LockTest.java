/*
 * Robolectric tests of the lock flow. They cover turning the lock on in Setting, MyService's
 * receiver starting SbesLockService on screen off, and the overlay that service adds through the
 * window manager. They also check how the overlay reacts to minute ticks, screen on, slides and a
 * camera swipe. @Before stores a sticky battery level of 45 and saves the default time zone for
 * @After to restore. Most tests start through screenOff(), inspect overlays().get(0) and move the
 * paused main looper with idle() or idleFor.
 */
package com.taldero.locks5;

import static com.taldero.locks5.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import selcukreceiver.lockScreenReeiver;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

	private Context app;
	private TimeZone zone;

	@Before
	public void batteryAt45() {
		app = RuntimeEnvironment.getApplication();
		// Being sticky, the intent still reaches a battery receiver that is registered after this
		// point; the overlay test expects "45%" from it.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45));
		// Saved because minuteTickRefreshesAndScreenOnPulsesTheDots changes the JVM-wide default
		// zone.
		zone = TimeZone.getDefault();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static void idle() {
		// Runs every main-looper message that is due now; delayed messages wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<View> overlays() {
		// Robolectric's window manager shadow keeps each view added through addView, so the lock
		// overlay shows up here while it is on screen.
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	/** MyService runs; the screen goes off; the service that its receiver starts is created. */
	private ServiceController<SbesLockService> screenOff() {
		Robolectric.setupService(MyService.class);
		// lockScreenReeiver reacts to this broadcast by calling startService.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		// Robolectric only records startService. The assertion proves the receiver targeted
		// SbesLockService, and the service is then built from that same recorded intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SbesLockService.class.getName(), started.getComponent().getClassName());
		ServiceController<SbesLockService> lock = Robolectric.buildService(SbesLockService.class,
				started).create();
		// Runs whatever was posted to the main looper while the service was being created, before
		// the tests look at the overlay.
		idle();
		return lock;
	}

	private static String now(String pattern) {
		// Formats the current moment in the current default zone with the same pattern that the
		// overlay text is compared against.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static int resId(ImageView view) {
		// Returns the resource id that Robolectric recorded for the drawable, so it only works for
		// drawables made from a resource.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void lockCheckboxStartsAndStopsMyService() {
		Setting setting = Robolectric.setupActivity(Setting.class);
		SharedPreferences lock = app.getSharedPreferences("setfile1", 0);
		// The first click turns the lock on: MyService is started and setfile1/setmie becomes
		// true. The second click stops the service and stores false.
		click(setting, "setlock");
		assertEquals(MyService.class.getName(),
				shadowOf(setting).getNextStartedService().getComponent().getClassName());
		assertTrue(lock.getBoolean("setmie", false));
		click(setting, "setlock");
		assertEquals(MyService.class.getName(),
				shadowOf(setting).getNextStoppedService().getComponent().getClassName());
		assertFalse(lock.getBoolean("setmie", true));
	}

	private void saveLockWallpaper(int choice) throws Exception {
		// walpfile/walphangisi chooses the wallpaper source. These tests use 2 to show the saved
		// file and 0 for the system wallpaper.
		app.getSharedPreferences("walpfile", 0).edit().putInt("walphangisi", choice).commit();
		File saved = new File(Environment.getExternalStorageDirectory(),
				"S5Lockscreen_images/Wallp1.jpg");
		saved.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(saved)) {
			// The 90-pixel width marks this file, so a 90-wide bitmap on the overlay can only come
			// from it.
			Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private Drawable shownWallpaper() {
		return ((ImageView) overlays().get(0).findViewById(R.id.backimage)).getDrawable();
	}

	@Test
	public void screenOffShowsTheOverlayWithClockBatteryWeatherAndSavedWallpaper()
			throws Exception {
		app.getSharedPreferences("weather", 0).edit().putBoolean("weatherdrm", true)
				.putString("weathericon", "21°C").putString("wicon", "32").commit();
		saveLockWallpaper(2);

		screenOff();
		assertEquals(1, overlays().size());
		View overlay = overlays().get(0);
		assertEquals(now("HH:mm"), ((TextView) overlay.findViewById(R.id.saatview)).getText());
		assertEquals(now("EEE, MMMM dd"),
				((TextView) overlay.findViewById(R.id.tarihview)).getText());
		assertEquals("45%", ((TextView) overlay.findViewById(R.id.batteryTextView1)).getText());
		// Level 45 from batteryAt45 is expected to show as "45%" together with R.drawable.b4.
		assertEquals(R.drawable.b4, resId((ImageView) overlay.findViewById(R.id.batteryView1)));
		assertEquals("21°C", ((TextView) overlay.findViewById(R.id.sehirTextView1)).getText());
		// The stored wicon "32" is expected to select R.drawable.r32.
		assertEquals(R.drawable.r32, resId((ImageView) overlay.findViewById(R.id.bulutView1)));
		assertEquals(90, ((BitmapDrawable) shownWallpaper()).getBitmap().getWidth());
	}

	@Test
	public void systemChoiceKeepsTheSystemWallpaperOverASavedFile() throws Exception {
		saveLockWallpaper(0);
		screenOff();
		// The system wallpaper may be any drawable, so the test only rules out the 90-pixel bitmap
		// from the saved file.
		assertFalse(shownWallpaper() instanceof BitmapDrawable
				&& ((BitmapDrawable) shownWallpaper()).getBitmap().getWidth() == 90);
	}

	@Test
	public void minuteTickRefreshesAndScreenOnPulsesTheDots() {
		SharedPreferences weather = app.getSharedPreferences("weather", 0);
		weather.edit().putBoolean("weatherdrm", true).commit();
		ServiceController<SbesLockService> lock = screenOff();
		View overlay = overlays().get(0);

		// Picks a zone whose offset differs from the saved one: GMT+05:30 when the default sits at
		// offset 0, otherwise GMT. For example, 10:00 at offset 0 becomes 15:30, so the clock text
		// must change and the check proves the tick re-read the time.
		TimeZone.setDefault(TimeZone.getTimeZone(zone.getRawOffset() == 0 ? "GMT+05:30" : "GMT"));
		// The new values are stored before the tick, so matching text and icon afterwards show
		// that ACTION_TIME_TICK made the overlay re-read the weather file.
		weather.edit().putString("weathericon", "12°C").putString("wicon", "26").commit();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		assertEquals(now("HH:mm"), ((TextView) overlay.findViewById(R.id.saatview)).getText());
		assertEquals("12°C", ((TextView) overlay.findViewById(R.id.sehirTextView1)).getText());
		assertEquals(R.drawable.r26, resId((ImageView) overlay.findViewById(R.id.bulutView1)));

		ImageView dot = (ImageView) overlay.findViewById(R.id.dortnokta1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// After screen on, the dot's alpha is expected to leave 255 within 50 ms and keep changing
		// over the next 300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		int first = dot.getImageAlpha();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertNotEquals(255, first);
		assertNotEquals(first, dot.getImageAlpha());

		// Destroying the service must stop the pulse, so the alpha stays frozen through another
		// 300 ms.
		lock.destroy();
		int stopped = dot.getImageAlpha();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(stopped, dot.getImageAlpha());
	}

	private static void touch(View view, int action, int y) {
		// The touch lands at x = 10 and the given y. The event goes straight to this view, which
		// is how the GONE camera image still receives it in the camera test.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), action, 10, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// Idling lets whatever the touch handler posted run before the next step.
		idle();
	}

	private int unlockLine() {
		int height = RuntimeEnvironment.getApplication().getResources()
				.getDisplayMetrics().heightPixels;
		// The integer division happens first: an 800-pixel-high screen gives 800 - 25 * 10 = 550,
		// so y values below 550 are above the line.
		return height - height / 32 * 10;
	}

	@Test
	public void slidingPastTheLineUnlocks() {
		ServiceController<SbesLockService> lock = screenOff();
		View overlay = overlays().get(0);
		View handle = overlay.findViewById(R.id.touch_slide_view);
		int top = handle.getTop();
		// The handle must start below the line so that the slide can cross it.
		assertTrue(top > unlockLine());

		touch(handle, MotionEvent.ACTION_DOWN, top + 10);
		// This test sends two moves to 20 pixels above the line and expects the unlock image and a
		// 30 ms vibration. releasingUnarmedSlidesTheHandleBack sends one move and expects neither
		// an unlock nor a stop.
		touch(handle, MotionEvent.ACTION_MOVE, unlockLine() - 20);
		touch(handle, MotionEvent.ACTION_MOVE, unlockLine() - 20);
		assertEquals(R.drawable.unlock, resId((ImageView) overlay.findViewById(R.id.kilitresim)));
		assertEquals(30, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());

		// Releasing while armed makes the service stop itself, and destroying it must then remove
		// the overlay from the window manager.
		touch(handle, MotionEvent.ACTION_UP, unlockLine() - 20);
		assertTrue(shadowOf(lock.get()).isStoppedBySelf());
		lock.destroy();
		assertTrue(overlays().isEmpty());
	}

	@Test
	public void releasingUnarmedSlidesTheHandleBack() {
		ServiceController<SbesLockService> lock = screenOff();
		View handle = overlays().get(0).findViewById(R.id.touch_slide_view);
		int top = handle.getTop();

		touch(handle, MotionEvent.ACTION_DOWN, top + 10);
		// A single move lifts the handle without arming it. On release the handle is expected to
		// slide back to its start within 2 s while the service keeps running.
		touch(handle, MotionEvent.ACTION_MOVE, unlockLine() - 20);
		assertTrue(handle.getTop() < top);
		touch(handle, MotionEvent.ACTION_UP, unlockLine() - 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(top, handle.getTop());
		assertFalse(shadowOf(lock.get()).isStoppedBySelf());
	}

	@Test
	public void armedCameraReleaseUnlocksAndOpensTheCameraApp() {
		// Registers an activity for IMAGE_CAPTURE so the package manager can resolve a camera. The
		// launch is expected to go to that class with ACTION_MAIN and CATEGORY_LAUNCHER.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent("android.media.action.IMAGE_CAPTURE"), camera);
		ServiceController<SbesLockService> lock = screenOff();
		View kamera = overlays().get(0).findViewById(R.id.kameraimage);
		// The camera image starts out GONE, yet the touches that touch() dispatches directly still
		// reach it.
		assertEquals(View.GONE, kamera.getVisibility());

		// Pressing at y 400 and releasing at 300 makes a 100-pixel upward swipe, which is expected
		// to unlock and launch the camera.
		touch(kamera, MotionEvent.ACTION_DOWN, 400);
		touch(kamera, MotionEvent.ACTION_MOVE, 300);
		touch(kamera, MotionEvent.ACTION_UP, 300);
		assertTrue(shadowOf(lock.get()).isStoppedBySelf());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.example.camera.Capture", started.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void systemSettingsPreferenceOpensTheSettingsScreen() {
		Setting setting = Robolectric.setupActivity(Setting.class);
		// anakilit is expected to start the system settings screen by its action alone.
		click(setting, "anakilit");
		assertEquals("android.settings.SETTINGS",
				shadowOf(setting).getNextStartedActivity().getAction());
	}

	private boolean screenReceiverRegistered() {
		// Scans Robolectric's list of registered receivers for any lockScreenReeiver instance.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication())
				.getRegisteredReceivers())
			if (wrapper.broadcastReceiver instanceof lockScreenReeiver)
				return true;
		return false;
	}

	@Test
	public void stoppingMyServiceUnregistersItsScreenReceiverAndSaysSo() {
		// create alone registers the screen receiver. destroy must unregister it, and the second
		// of the two toasts shown overall must read "durakladi.".
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		assertTrue(screenReceiverRegistered());
		service.destroy();
		assertFalse(screenReceiverRegistered());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("durakladi.", ShadowToast.getTextOfLatestToast());
	}
}
