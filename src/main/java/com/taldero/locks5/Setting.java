/*
 * Runs the lock-screen settings screen: it loads the preference layout, wires each preference to a
 * listener, and stores the choices in several private preference files. The lock checkbox starts
 * or stops MyService, and the weather-repeat choice schedules a repeating broadcast to
 * MyBroadcastReceiver. The wallpaper choice records an index and may open another activity. A city
 * typed into a dialog goes to the YahooWeather client, whose callback fills the shared fields
 * sehir, sicaklik, icon_name and bmp; showalert then displays them, and its OK button saves them.
 * An interstitial ad is requested only when a connectivity check passes.
 */
package com.taldero.locks5;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taldero.locks5.model.Weather;

import java.util.Calendar;

import org.json.JSONException;

import unnamed.LogCatBroadcaster;

import zh.wang.android.apis.yweathergetter4a.WeatherInfo;
import zh.wang.android.apis.yweathergetter4a.YahooWeather;
import zh.wang.android.apis.yweathergetter4a.YahooWeatherExceptionListener;
import zh.wang.android.apis.yweathergetter4a.YahooWeatherInfoListener;

/**
 * Acts as both the result listener and the error listener of YahooWeather, so queries made with
 * this activity report back here through gotWeatherInfo or one of the onFail methods.
 */
public class Setting extends PreferenceActivity implements
		YahooWeatherInfoListener, YahooWeatherExceptionListener {
	/**
	 * Public names of the preference files and the keys inside them; renaming a value leaves data
	 * saved under the old name unread.
	 */
	public static final String PREF_NAME = "setfile1";
	public static final String PREF_SETM = "setmie";
	public static final String PREF_WEATER = "weather";

	public static final String PREF_RENKSTR = "renkcode1";
	public static final String PREF_RENK = "renkfile1";

	public static final String PREF_LUNCSTR = "launcher1";
	public static final String PREF_LAUNCHER = "launcher";

	public static final String PREF_WALP = "walpfile";
	public static final String PREF_WALLP_HANGISI = "walphangisi";
	public static final String PREF_WALLP = "walpsecimi";
	public static final String PREF_BLUR = "blure";

	public static final String PREF_WEATHER = "weatfile";
	/**
	 * PREF_WEATHER_REPEAT, PREF_WEATER_DRM, PREF_WEATER_ICON, PREF_WEATHER_SEHIR and PREF_ICON are
	 * keys written into the file named PREF_WEATER; PREF_WEATER_ICON holds the temperature text
	 * and PREF_ICON the trimmed icon name.
	 */
	public static final String PREF_WEATHER_REPEAT = "weatrepfile";
	public static final String PREF_WEATER_RP = "weatherdrmrp";
	public static final String PREF_WEATER_DRM = "weatherdrm";
	public static final String PREF_WEATER_ICON = "weathericon";
	public static final String PREF_WEATHER_SEHIR = "weatsehfile";

	public static final String PREF_ICON = "wicon";
	public static final String PREF_LOCK = "lock";
	/**
	 * One preference file per field, each opened in onCreate with a matching long-lived editor;
	 * every write is followed by commit, which saves synchronously.
	 */
	SharedPreferences sharedpreferences, sharedrenkcode, sharedlauncher,
			sharedlauncherapp, sharewallp, shareweather;
	CheckBoxPreference setlock, setweather;
	SharedPreferences.Editor myeditor, myeditorrenk, myeditorlaunch,
			editorlauncherapp, editorwallp, editorweather;

	/**
	 * Called when the activity is first created.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// Each key passed to findPreference below must exist in this XML, otherwise findPreference
		// returns null and the listener setup throws.
		addPreferencesFromResource(R.xml.settings);

		// mYahooWeather is set by its field initializer, which runs before onCreate, so it is
		// ready here.
		mYahooWeather.setExceptionListener(this);
		// When offline, only a toast appears and mInterstitial stays null; the ad listener is
		// attached only when the ad object exists.
		if (!new CheckConnectivity().checkNow(getApplicationContext())) {
			connectivityMessage("Check Network Connection.");
		} else {
			mInterstitial = new InterstitialAd(Setting.this);
			mInterstitial.setAdUnitId(getResources().getString(
					R.string.ad_unit_id));
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitial.loadAd(adRequest);
			mInterstitial.setAdListener(new InterstitialAdListener(Setting.this));
		}
		// These are rebuilt on each onCreate, but the same intents and request code 0 make the
		// system treat them as equal to earlier ones, so a cancel here also removes alarms set in
		// a previous session.
		serviceIntent = new Intent(this, MyService.class);
		weatherIntent = new Intent(this, MyBroadcastReceiver.class);
		cal = Calendar.getInstance();
		servicePendingIntent = PendingIntent.getService(Setting.this, 0,
				serviceIntent, 0);
		weatherPendingIntent = PendingIntent.getBroadcast(Setting.this, 0,
				weatherIntent, 0);
		// alarm and alm both hold the system alarm service; alarm is used with the lock service
		// intent, alm with the weather broadcast.
		alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		sharedpreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		sharedrenkcode = getSharedPreferences(PREF_RENK, MODE_PRIVATE);
		sharedlauncher = getSharedPreferences(PREF_LUNCSTR, MODE_PRIVATE);
		sharedlauncherapp = getSharedPreferences(PREF_LAUNCHER, MODE_PRIVATE);
		sharewallp = getSharedPreferences(PREF_WALP, MODE_PRIVATE);
		shareweather = getSharedPreferences(PREF_WEATER, MODE_PRIVATE);
		myeditor = sharedpreferences.edit();
		myeditorrenk = sharedrenkcode.edit();
		myeditorlaunch = sharedlauncher.edit();
		editorlauncherapp = sharedlauncherapp.edit();
		editorwallp = sharewallp.edit();
		editorweather = shareweather.edit();
		// The change listeners save their values into other files and return false, so the
		// framework does not store the checkbox state itself.
		setlock = (CheckBoxPreference) findPreference("setlock");
		setweather = (CheckBoxPreference) findPreference("setweather");
		setlock.setOnPreferenceChangeListener(new LockChangeListener());
		setweather
				.setOnPreferenceChangeListener(new WeatherChangeListener());
		Preference preference = findPreference("wallpaper");
		preference.setOnPreferenceClickListener(new WallpaperClickListener());
		// The summary shows the saved city, or the default text until a city has been saved.
		weatherbut = findPreference("weatherena");
		weatherbut.setSummary(shareweather.getString(PREF_WEATHER_SEHIR,
				"Your City Name"));
		weatherbut.setOnPreferenceClickListener(new WeatherClickListener());
		Preference preference1 = findPreference("anakilit");
		preference1.setOnPreferenceClickListener(new SettingsClickListener());
		weather_rep = findPreference("weather_repeat");
		weather_rep
				.setOnPreferenceClickListener(new WeatherRepeatClickListener());
	}

	private YahooWeather mYahooWeather = YahooWeather
			.getInstance(5000, 5000, true);

	private String city_name;
	Intent serviceIntent;
	Intent weatherIntent;
	PendingIntent servicePendingIntent;
	PendingIntent weatherPendingIntent;
	AlarmManager alarm;
	AlarmManager alm;
	Calendar cal;
	String[] walpsecimi = new String[] { "Set Default System Wallpaper",
			"Set Galaxy S5 Wallpaper" };
	Bitmap bmp;
	Preference weatherbut;
	Preference weather_rep;
	private String icon_name;
	private String sehir;
	private String sicaklik;
	private InterstitialAd mInterstitial;

	/**
	 * Fetches weather for two string parameters off the main thread, then, back on the main
	 * thread, fills the shared fields and opens showalert.
	 */
	private class JSONWeatherTask extends AsyncTask<String, Void, Weather> {

		@Override
		protected Weather doInBackground(String... params) {
			Weather weather = new Weather();
			// params[0] and params[1] go straight to getWeatherData; executing with fewer than two
			// arguments throws ArrayIndexOutOfBoundsException.
			String data = ((new WeatherHttpClient()).getWeatherData(
					params[0], params[1]));

			try {
				// On JSONException the bare Weather made above is returned, and no icon is
				// fetched.
				weather = JSONWeatherParser.getWeather(data);
				System.out.println("Weather [" + weather + "]");
				// Let's retrieve the icon
				weather.iconData = ((new WeatherHttpClient())
						.getImage(weather.currentCondition.getIcon()));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return weather;

		}

		@Override
		protected void onPostExecute(Weather weather) {
			super.onPostExecute(weather);
			// Without icon data the fields keep what they held, so the dialog and toast show
			// earlier values, or null on a first run.
			if (weather.iconData != null && weather.iconData.length > 0) {
				bmp = BitmapFactory.decodeByteArray(weather.iconData, 0,
						weather.iconData.length);
				icon_name = weather.currentCondition.getIcon();
				sehir = weather.location.getCity() + ","
						+ weather.location.getCountry();
				// Math.round yields a whole number, so the text has no decimals; for example 300.0
				// gives 24.85, which rounds to 25°C.
				sicaklik = Math.round(weather.temperature.getTemp() - 275.15)
						+ "°C";

			}
			showalert(sicaklik, sehir);

			Toast.makeText(getApplicationContext(), sehir + " : " + sicaklik,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the interstitial as soon as it has loaded, so the ad appears over the settings screen
	 * without any user action.
	 */
	class InterstitialAdListener extends ToastAdListener {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			if (mInterstitial.isLoaded()) {
				mInterstitial.show();
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);

		}

		InterstitialAdListener(Context context1) {
			super(context1);
		}
	}

	/**
	 * Takes no action; an AlertDialog button dismisses its dialog on its own after the click.
	 */
	class IgnoreDialogListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {

		}
	}

	/**
	 * Saves the same three values as SaveWeatherListener and updates the summary the same way;
	 * only the toast text comes from a different string resource.
	 */
	class SaveCityWeatherListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {

			// The temperature text is stored under PREF_WEATER_ICON, and the city name under
			// PREF_WEATHER_SEHIR, which onCreate reads back for the summary.
			editorweather.putString(PREF_WEATER_ICON, sicaklik);
			editorweather.commit();
			// Keeps characters from index 31 up to four before the end; a 40-character name keeps
			// indexes 31 to 35, which is five characters. icon_name must be at least 35 characters
			// long or subSequence throws.
			icon_name = (String) icon_name.subSequence(31,
					icon_name.length() - 4);
			editorweather.putString(PREF_ICON, icon_name);
			editorweather.commit();
			editorweather.putString(PREF_WEATHER_SEHIR, cityName);
			editorweather.commit();
			Toast.makeText(getApplicationContext(),
					getString(R.string.common_google_play_services_unsupported_date_text),
					Toast.LENGTH_LONG).show();
			weatherbut.setSummary(cityName);
			dialog.dismiss();
		}

		private final String cityName;

		SaveCityWeatherListener(String s) {
			cityName = s;
		}
	}

	class CancelDialogListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {

		}
	}

	class SaveWeatherListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {

			// Reads sicaklik and icon_name at click time, so they hold whatever the last weather
			// result set.
			editorweather.putString(PREF_WEATER_ICON, sicaklik);
			editorweather.commit();
			// Same trim as in SaveCityWeatherListener: drops the first 31 and the last 4
			// characters, so icon_name needs at least 35 characters.
			icon_name = (String) icon_name.subSequence(31,
					icon_name.length() - 4);
			editorweather.putString(PREF_ICON, icon_name);
			editorweather.commit();
			editorweather.putString(PREF_WEATHER_SEHIR, cityName);
			editorweather.commit();
			Toast.makeText(getApplicationContext(),
					getString(R.string.cityweatersaved), Toast.LENGTH_LONG)
					.show();
			weatherbut.setSummary(cityName);
			dialog.dismiss();
		}

		private final String cityName;

		SaveWeatherListener(String s) {
			cityName = s;
		}
	}

	/**
	 * Holds the Dialog it closes, for buttons inside a custom view, where a click does not dismiss
	 * the dialog by itself.
	 */
	class CancelClickListener implements View.OnClickListener {

		public void onClick(View view) {
			Toast.makeText(getApplicationContext(),
					"Change weather settings has been canceled.",
					Toast.LENGTH_LONG).show();
			dialog.dismiss();
		}

		private final Dialog dialog;

		CancelClickListener(Dialog dialog) {
			this.dialog = dialog;
		}
	}

	class OkClickListener implements View.OnClickListener {

		public void onClick(View view) {
			Toast.makeText(getApplicationContext(), "tamam",
					Toast.LENGTH_LONG).show();
			dialog.dismiss();
		}

		private final Dialog dialog;

		OkClickListener(Dialog dialog) {
			this.dialog = dialog;
		}
	}

	class SecondCancelClickListener implements View.OnClickListener {

		public void onClick(View view) {
			Toast.makeText(getApplicationContext(),
					"Change weather settings has been canceled.",
					Toast.LENGTH_LONG).show();
			dialog.dismiss();
		}

		private final Dialog dialog;

		SecondCancelClickListener(Dialog dialog) {
			this.dialog = dialog;
		}
	}

	class ThirdCancelClickListener implements View.OnClickListener {

		public void onClick(View view) {
			Toast.makeText(getApplicationContext(),
					"Change weather settings has been canceled.",
					Toast.LENGTH_LONG).show();
			dialog.dismiss();
		}

		private final Dialog dialog;

		ThirdCancelClickListener(Dialog dialog) {
			this.dialog = dialog;
		}
	}

	/**
	 * Builds the weather confirmation dialog from the temperature and place texts. bmp must
	 * already hold the icon.
	 */
	public void showalert(String temperature, String place) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.cityweater));
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.wetdiloggost, null);
		TextView sehir = (TextView) view.findViewById(R.id.sehirtextdialog);
		ImageView bulut = (ImageView) view.findViewById(R.id.bulutgosterdialog);
		TextView derece = (TextView) view.findViewById(R.id.derecegosterdialog);
		sehir.setText(place);
		derece.setText(temperature);
		bulut.setImageBitmap(bmp);
		builder.setView(view);
		// Cancel only closes the dialog; nothing is saved.
		builder.setNeutralButton("Cancel", new CancelDialogListener());
		// OK saves the shown place as the city, together with the current sicaklik and icon_name.
		builder.setPositiveButton("OK", new SaveWeatherListener(place));
		builder.show();
	}

	/**
	 * Asks for a city; OK passes the typed text to searchByPlaceName, whose result arrives later
	 * in gotWeatherInfo.
	 */
	private void showdlogweather() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.cityweater));
		View view = LayoutInflater.from(Setting.this).inflate(
				R.layout.weather_dialog, null);
		EditText editText = (EditText) view
				.findViewById(R.id.weather_dialog_editTextcity);
		builder.setView(view);
		builder.setTitle(getString(R.string.weatsetting));
		builder.setNeutralButton("Cancel", new CancelWeatherListener());
		builder.setPositiveButton("OK", new CityOkListener(editText));
		builder.show();
	}

	private void searchByGPS() {
		// Icon download is switched on so gotWeatherInfo can take the bitmap, and the search mode
		// is set before each query because gotWeatherInfo reads it.
		mYahooWeather.setNeedDownloadIcons(true);
		mYahooWeather
				.setSearchMode(YahooWeather.SEARCH_MODE.GPS);
		mYahooWeather.queryYahooWeatherByGPS(getApplicationContext(), this);
	}

	private void searchByPlaceName(String s) {
		mYahooWeather.setNeedDownloadIcons(true);
		mYahooWeather
				.setSearchMode(YahooWeather.SEARCH_MODE.PLACE_NAME);
		// Returns before any result; errors go to the onFail callbacks below, which show nothing.
		mYahooWeather.queryYahooWeatherByPlaceName(getApplicationContext(), s, this);
	}

	public void connectivityMessage(String s) {
		// The toast is created empty, then centered and given its text.
		Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText(s);
		toast.show();
	}

	class CityOkListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// The text is sent as typed, so an empty field still starts a search.
			city_name = cityInput.getText().toString();

			searchByPlaceName(city_name);
			dialog.dismiss();
		}

		private final EditText cityInput;

		CityOkListener(EditText edittext) {
			cityInput = edittext;
		}
	}

	class CancelWeatherListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			String s1 = getString(R.string.weatsettingcancel);
			Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG)
					.show();
			dialog.dismiss();
		}
	}

	class WeatherRepeatClickListener implements
			Preference.OnPreferenceClickListener {

		public boolean onPreferenceClick(Preference preference) {
			showDialogweatwerrepeat();
			return false;
		}
	}

	/**
	 * Preselects the stored index, which is 0 when nothing is saved; the saved indexes 0, 1 and 2
	 * follow the order of the options.
	 */
	public void showDialogweatwerrepeat() {
		CharSequence[] options = { getString(R.string.radio_birsaat),
				getString(R.string.radio_ucsaat),
				getString(R.string.radio_altisaat) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.lockscreen_wallp));
		int i = shareweather.getInt(PREF_WEATHER_REPEAT, 0);
		builder.setSingleChoiceItems(options, i, new RepeatChoiceListener(
				options));
		builder.show();
	}

	class RepeatChoiceListener implements DialogInterface.OnClickListener {

		/**
		 * The branch is chosen by comparing label text, not by which, so two labels with equal
		 * text would both run.
		 */
		public void onClick(DialogInterface dialog, int which) {
			if (getString(R.string.radio_birsaat).equals(options[which])) {
				editorweather.putInt(PREF_WEATHER_REPEAT, 0);
				editorweather.commit();
				// Cancelling first drops the earlier weather schedule; the first broadcast comes
				// 10 seconds from now and then repeats every hour.
				alm.cancel(weatherPendingIntent);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				cal.add(Calendar.SECOND, 10);
				alm.setRepeating(AlarmManager.RTC_WAKEUP,
						cal.getTimeInMillis(), AlarmManager.INTERVAL_HOUR,
						weatherPendingIntent);
				dialog.dismiss();

			}
			if (getString(R.string.radio_ucsaat).equals(options[which])) {
				editorweather.putInt(PREF_WEATHER_REPEAT, 1);
				editorweather.commit();
				alm.cancel(weatherPendingIntent);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				cal.add(Calendar.SECOND, 10);
				// The interval is 3 × 3,600,000 = 10,800,000 ms.
				alm.setRepeating(AlarmManager.RTC_WAKEUP,
						cal.getTimeInMillis(), 3 * AlarmManager.INTERVAL_HOUR,
						weatherPendingIntent);
				dialog.dismiss();
			}
			if (getString(R.string.radio_altisaat).equals(options[which])) {
				editorweather.putInt(PREF_WEATHER_REPEAT, 2);
				editorweather.commit();
				alm.cancel(weatherPendingIntent);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				cal.add(Calendar.SECOND, 10);
				// The interval is 6 × 3,600,000 = 21,600,000 ms.
				alm.setRepeating(AlarmManager.RTC_WAKEUP,
						cal.getTimeInMillis(), 6 * AlarmManager.INTERVAL_HOUR,
						weatherPendingIntent);
				dialog.dismiss();
			}

		}

		private final CharSequence[] options;

		RepeatChoiceListener(CharSequence[] options) {
			this.options = options;
		}

	}

	class WeatherClickListener implements Preference.OnPreferenceClickListener {

		public boolean onPreferenceClick(Preference preference) {
			showdlogweather();
			return false;
		}
	}

	class SettingsClickListener implements Preference.OnPreferenceClickListener {

		public boolean onPreferenceClick(Preference preference) {

			// Opens the system settings screen by its action string.
			startActivity(new Intent("android.settings.SETTINGS"));
			return false;
		}
	}

	class WallpaperClickListener implements Preference.OnPreferenceClickListener {

		public boolean onPreferenceClick(Preference preference) {
			showDialog();
			return false;
		}
	}

	public void showDialog() {
		CharSequence[] options = { getString(R.string.lockscreen_wallp_system),
				getString(R.string.lockscreen_wallp_online),
				getString(R.string.lockscreen_wallp_gallery) };
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
		localBuilder.setTitle(getString(R.string.lockscreen_wallp));
		// Preselects the saved index: 0 for system, 1 for online and 2 for gallery, matching the
		// option order.
		int i = sharewallp.getInt(PREF_WALLP_HANGISI, 0);
		localBuilder.setSingleChoiceItems(options, i,
				new WallpaperChoiceListener(options));
		localBuilder.show();

	}

	class WallpaperChoiceListener implements DialogInterface.OnClickListener {

		/**
		 * Index 0 only saves the choice; indexes 1 and 2 also open WallpaperAct or
		 * GallCropActivity so an image can be picked.
		 */
		public void onClick(DialogInterface dialog, int which) {
			if (getString(R.string.lockscreen_wallp_system).equals(
					options[which])) {
				editorwallp.putInt(PREF_WALLP_HANGISI, 0);
				editorwallp.commit();
				dialog.dismiss();

			}
			if (getString(R.string.lockscreen_wallp_online).equals(
					options[which])) {
				editorwallp.putInt(PREF_WALLP_HANGISI, 1);
				editorwallp.commit();
				startActivity(new Intent(Setting.this, WallpaperAct.class));
				dialog.dismiss();
			}
			if (getString(R.string.lockscreen_wallp_gallery).equals(
					options[which])) {

				editorwallp.putInt(PREF_WALLP_HANGISI, 2);
				editorwallp.commit();
				startActivity(new Intent(Setting.this, GallCropActivity.class));
				dialog.dismiss();
			}

		}

		private final CharSequence[] options;

		WallpaperChoiceListener(CharSequence[] options) {
			this.options = options;
		}

	}

	/**
	 * Uses the same index mapping as WallpaperChoiceListener but matches other string resources,
	 * so only a list built from those labels triggers a branch.
	 */
	class WallpaperPickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {

			if (getString(R.string.abc_action_menu_overflow_description)
					.equals(choice[which])) {

				editorwallp.putInt(PREF_WALLP_HANGISI, 0);
				editorwallp.commit();
				dialog.dismiss();

			}
			if (getString(R.string.abc_action_mode_done).equals(choice[which])) {

				editorwallp.putInt(PREF_WALLP_HANGISI, 1);
				editorwallp.commit();
				startActivity(new Intent(Setting.this, WallpaperAct.class));
				dialog.dismiss();
			}
			if (getString(R.string.abc_activity_chooser_view_see_all).equals(
					choice[which])) {

				editorwallp.putInt(PREF_WALLP_HANGISI, 2);
				editorwallp.commit();
				startActivity(new Intent(Setting.this, GallCropActivity.class));
				dialog.dismiss();
			}

		}

		private final CharSequence[] choice;

		WallpaperPickListener(CharSequence[] choice) {
			this.choice = choice;
		}

	}

	class WeatherChangeListener implements
			Preference.OnPreferenceChangeListener {

		/**
		 * Returning false keeps the framework from saving the new value; the box is set by hand
		 * and the state is written as PREF_WEATER_DRM in the weather file.
		 */
		public boolean onPreferenceChange(Preference preference, Object obj) {
			if (obj instanceof Boolean) {
				boolean flag = (Boolean) obj;
				if (flag) {
					setweather.setChecked(true);
					editorweather.putBoolean(PREF_WEATER_DRM, true);
					editorweather.commit();

				} else {
					setweather.setChecked(false);
					editorweather.putBoolean(PREF_WEATER_DRM, false);
					editorweather.commit();
				}

			}
			return false;
		}
	}

	class LockChangeListener implements Preference.OnPreferenceChangeListener {

		/**
		 * Turning on starts MyService; turning off stops it and cancels any alarm set with
		 * servicePendingIntent. Either way the state is stored as PREF_SETM, and false is returned
		 * so the framework saves nothing itself.
		 */
		public boolean onPreferenceChange(Preference preference, Object obj) {
			if (obj instanceof Boolean) {
				boolean flag = (Boolean) obj;
				if (flag) {
					startService(serviceIntent);
					setlock.setChecked(true);
					myeditor.putBoolean(PREF_SETM, true);
					myeditor.commit();

				} else {
					setlock.setChecked(false);
					stopService(serviceIntent);
					alarm.cancel(servicePendingIntent);
					myeditor.putBoolean(PREF_SETM, false);
					myeditor.commit();
				}

			}
			return false;
		}
	}

	@Override
	public void gotWeatherInfo(WeatherInfo weatherInfo) {
		// A null result shows no dialog. The icon name is taken from each result; the bitmap is
		// replaced only when an icon arrived, so otherwise it keeps an earlier value.
		if (weatherInfo != null) {
			if (mYahooWeather.getSearchMode() == YahooWeather.SEARCH_MODE.GPS)
				sehir = "YOUR CURRENT LOCATION";
			sehir = weatherInfo.getTitle();
			// Keeps the title from index 17 to its end, so the title must have at least 17
			// characters.
			sehir = (String) sehir.subSequence(17, sehir.length());
			// The text is the value from getCurrentTempC with °C appended.
			sicaklik = weatherInfo.getCurrentTempC() + "°C";

			icon_name = weatherInfo.getCurrentConditionIconURL();
			if (weatherInfo.getCurrentConditionIcon() != null) {
				bmp = weatherInfo.getCurrentConditionIcon();
			}
			showalert(sicaklik, sehir);
		}
	}

	/**
	 * Location, connection and parsing failures take no action, so the user sees no dialog or
	 * message.
	 */
	@Override
	public void onFailFindLocation(Exception exception) {

	}

	@Override
	public void onFailConnection(Exception exception) {

	}

	@Override
	public void onFailParsing(Exception exception) {

	}

	@Override
	public void onBackPressed() {
		// finish is called before the default back handling, which would also finish the activity.
		finish();
		super.onBackPressed();
	}
}
