/*
 * Robolectric tests of the weather settings and refresh: the weather checkbox, the city lookup and
 * its confirm dialog, the refresh-interval alarm, and the alarm-then-tick refresh. In that
 * refresh, the alarm raises weatherdrmrp and MyService stores new weather on the next minute tick.
 * @Before routes HTTP through WebStandIn and opens Setting. Each test starts with empty
 * preferences, which emptyOrUnknownCityOpensNoDialogAndStoresNothing relies on.
 */
package com.taldero.locks5;

import static com.taldero.locks5.TestSupport.click;
import static com.taldero.locks5.TestSupport.press;
import static com.taldero.locks5.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zh.wang.android.apis.yweathergetter4a.WeatherInfo;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	private Context app;
	private SharedPreferences weather;
	private Setting setting;

	@Before
	public void openSettings() throws Exception {
		TestSupport.useWebStandIn();
		app = RuntimeEnvironment.getApplication();
		weather = app.getSharedPreferences("weather", 0);
		setting = Robolectric.setupActivity(Setting.class);
	}

	@Test
	public void weatherCheckboxStoresTheFlag() {
		// Each click toggles weather/weatherdrm, first to true and then back to false.
		click(setting, "setweather");
		assertTrue(weather.getBoolean("weatherdrm", false));
		click(setting, "setweather");
		assertFalse(weather.getBoolean("weatherdrm", true));
	}

	private AlertDialog askCity(String typed) throws Exception {
		// Opens the city dialog, types the name, presses OK and waits for the lookup. The dialog
		// is returned so callers can check that no newer dialog appeared.
		click(setting, "weatherena");
		AlertDialog cityDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) cityDialog.findViewById(R.id.weather_dialog_editTextcity)).setText(typed);
		press(cityDialog, AlertDialog.BUTTON_POSITIVE);
		settle();
		return cityDialog;
	}

	@Test
	public void cityIsLookedUpConfirmedAndSaved() throws Exception {
		// For New York the confirm dialog is expected to show "New York, NY", "21°C" and a bitmap
		// icon.
		askCity("New York");
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New York, NY",
				((TextView) confirm.findViewById(R.id.sehirtextdialog)).getText().toString());
		assertEquals("21°C",
				((TextView) confirm.findViewById(R.id.derecegosterdialog)).getText().toString());
		assertTrue(((ImageView) confirm.findViewById(R.id.bulutgosterdialog))
				.getDrawable() instanceof BitmapDrawable);

		// Confirming stores the temperature text, icon code "32" and city. It also updates the
		// summary and shows the cityweatersaved toast.
		press(confirm, AlertDialog.BUTTON_POSITIVE);
		assertEquals("21°C", weather.getString("weathericon", null));
		assertEquals("32", weather.getString("wicon", null));
		assertEquals("New York, NY", weather.getString("weatsehfile", null));
		assertEquals("New York, NY", setting.findPreference("weatherena").getSummary());
		assertEquals(app.getString(R.string.cityweatersaved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resultWithoutIconStillSavesItsIconCode() throws Exception {
		// Only getTitle and getCurrentConditionIconURL are overridden; every other method keeps
		// WeatherInfo's behaviour.
		WeatherInfo london = new WeatherInfo() {
			public String getTitle() {
				return "Yahoo! Weather - London, UK";
			}

			public String getCurrentConditionIconURL() {
				return "http://l.yimg.com/a/i/us/we/52/26.gif";
			}
		};
		// Called directly, so no network is involved. The title's text after the dash is expected
		// to become the city, and the icon URL's file number 26 the wicon code.
		setting.gotWeatherInfo(london);
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("26", weather.getString("wicon", null));

		// After New York is saved with wicon "32", the London result must still replace both the
		// code and the city.
		askCity("New York");
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		setting.gotWeatherInfo(london);
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("26", weather.getString("wicon", null));
		assertEquals("London, UK", weather.getString("weatsehfile", null));
	}

	@Test
	public void emptyOrUnknownCityOpensNoDialogAndStoresNothing() throws Exception {
		// An empty name and an unknown one must each leave the city dialog as the newest dialog.
		for (String typed : new String[] { "", "Atlantis" }) {
			AlertDialog cityDialog = askCity(typed);
			assertSame(cityDialog, ShadowAlertDialog.getLatestAlertDialog());
		}
		// Nothing at all may be written to the weather file.
		assertTrue(weather.getAll().isEmpty());
	}

	@Test
	public void cancellingTheCityDialogSaysSo() {
		click(setting, "weatherena");
		// The neutral button cancels and is expected to show the weatsettingcancel toast.
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(app.getString(R.string.weatsettingcancel), ShadowToast.getTextOfLatestToast());
	}

	private ShadowAlarmManager.ScheduledAlarm chooseInterval(int choice) {
		click(setting, "weather_repeat");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Picking a row schedules the refresh alarm.
		dialog.getListView().performItemClick(null, choice, choice);
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(
				(AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// Exactly one alarm must remain, even after several earlier choices, so each new choice
		// replaces the previous alarm.
		assertEquals(1, alarms.size());
		return alarms.get(0);
	}

	@Test
	public void refreshIntervalStoresTheChoiceAndLeavesOneRepeatingAlarm() {
		long[] hours = { 1, 3, 6 };
		for (int choice = 0; choice < 3; choice++) {
			long before = System.currentTimeMillis();
			ShadowAlarmManager.ScheduledAlarm alarm = chooseInterval(choice);
			assertEquals(choice, weather.getInt("weatrepfile", -1));
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			// Choices 0, 1 and 2 map to 1, 3 and 6 hours; for example, choice 1 gives 3 * 3600000
			// = 10800000 ms.
			assertEquals(hours[choice] * 3600000L, alarm.getIntervalMs());
			// The first alarm fires at least 10 seconds after the choice.
			assertTrue(alarm.getTriggerAtMs() >= before + 10000);
			assertEquals(MyBroadcastReceiver.class.getName(), shadowOf(alarm.operation)
					.getSavedIntent().getComponent().getClassName());
		}
		// Reopening the dialog must show the last stored choice, 2, as checked.
		click(setting, "weather_repeat");
		assertEquals(2, ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView()
				.getCheckedItemPosition());
	}

	@Test
	public void alarmRaisesTheFlagAndTheMinuteTickStoresTheWeather() throws Exception {
		weather.edit().putBoolean("weatherdrm", true).commit();
		ShadowAlarmManager.ScheduledAlarm alarm = chooseInterval(0);
		Robolectric.setupService(MyService.class);

		// Fires the alarm's PendingIntent. With weather on and the default connected network, the
		// receiver is expected to set weatherdrmrp to 1.
		alarm.operation.send();
		settle();
		assertEquals(1, weather.getInt("weatherdrmrp", 0));

		// With MyService running, the minute tick is expected to fetch and store the weather and
		// then clear the flag to 0.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		settle();
		assertEquals(0, weather.getInt("weatherdrmrp", -1));
		assertEquals("21°C", weather.getString("weathericon", null));
		assertEquals("32", weather.getString("wicon", null));
	}

	@Test
	public void alarmChangesNothingOfflineOrWithWeatherOff() throws Exception {
		ShadowAlarmManager.ScheduledAlarm alarm = chooseInterval(0);
		alarm.operation.send();
		settle();
		// With weather off, the flag stays 0 or is never written, since getInt's default is also
		// 0.
		assertEquals(0, weather.getInt("weatherdrmrp", 0));

		weather.edit().putBoolean("weatherdrm", true).commit();
		// Weather on but offline must leave the flag unchanged as well.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		alarm.operation.send();
		settle();
		assertEquals(0, weather.getInt("weatherdrmrp", 0));
	}
}
