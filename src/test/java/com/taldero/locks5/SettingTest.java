/*
 * Robolectric tests of Setting's first screen in both network states. Offline, it keeps its six
 * preferences, shows "Your City Name", shows a network toast and leaves mInterstitial null.
 * Online, it shows the city saved in the weather file, shows no toast and sets mInterstitial. Each
 * test gets a fresh application, so the second test runs with Robolectric's default connected
 * network.
 */
package com.taldero.locks5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void opensOfflineWithItsSixPreferencesAndTheNetworkMessage() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network is what CheckConnectivity.checkNow reports as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Setting setting = Robolectric.setupActivity(Setting.class);

		PreferenceScreen screen = setting.getPreferenceScreen();
		assertEquals(6, screen.getPreferenceCount());
		for (String key : new String[] { "setlock", "setweather", "wallpaper", "weatherena",
				"anakilit", "weather_repeat" })
			assertNotNull(key, setting.findPreference(key));
		assertEquals("Your City Name", setting.findPreference("weatherena").getSummary());
		assertEquals("Check Network Connection.", ShadowToast.getTextOfLatestToast());
		// Reads the private field by name through reflection.
		assertNull(ReflectionHelpers.getField(setting, "mInterstitial"));
	}

	@Test
	public void opensOnlineAskingForAnInterstitialAndShowsTheSavedCity() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("weather", 0).edit().putString("weatsehfile", "London, UK")
				.commit();
		Setting setting = Robolectric.setupActivity(Setting.class);

		assertEquals("London, UK", setting.findPreference("weatherena").getSummary());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNotNull(ReflectionHelpers.getField(setting, "mInterstitial"));
	}
}
