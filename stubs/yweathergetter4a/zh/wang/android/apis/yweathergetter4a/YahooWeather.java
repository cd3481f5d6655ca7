// Stand-in for the weather library yweathergetter4a (not served by any registry here). It asks
// the weather service GET http://weather.yahooapis.com/forecast?q=<place> off the main thread and
// answers the listeners on the main thread: 200 with {"title", "temp", "code"} gives a WeatherInfo,
// 404 onFailFindLocation, an I/O error onFailConnection, JSON that doesn't parse onFailParsing.
package zh.wang.android.apis.yweathergetter4a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches one weather report for a place name or the last known GPS or network location; a
 * QueryTask downloads and parses the JSON off the main thread, optionally fetches the condition
 * icon, and answers on the main thread. The task's stored failure picks the exception callback: a
 * 404 means location not found, a JSON error parsing, and anything else connection. One shared
 * instance keeps the settings; getInstance overwrites its timeouts on every call and ignores its
 * third argument.
 */
public class YahooWeather {

	public enum SEARCH_MODE {
		GPS, PLACE_NAME
	}

	static final String FORECAST_URL = "http://weather.yahooapis.com/forecast?q=";
	static final String ICON_URL = "http://l.yimg.com/a/i/us/we/52/";

	private static YahooWeather sInstance;

	private int mConnectTimeout;
	private int mReadTimeout;
	private boolean mNeedDownloadIcons;
	private SEARCH_MODE mSearchMode = SEARCH_MODE.PLACE_NAME;
	private YahooWeatherExceptionListener mExceptionListener;

	public static synchronized YahooWeather getInstance(int connectTimeout, int readTimeout,
			boolean unused) {
		if (sInstance == null)
			sInstance = new YahooWeather();
		sInstance.mConnectTimeout = connectTimeout;
		sInstance.mReadTimeout = readTimeout;
		return sInstance;
	}

	public void setSearchMode(SEARCH_MODE mode) {
		mSearchMode = mode;
	}

	public SEARCH_MODE getSearchMode() {
		return mSearchMode;
	}

	public void setNeedDownloadIcons(boolean need) {
		mNeedDownloadIcons = need;
	}

	public void setExceptionListener(YahooWeatherExceptionListener listener) {
		mExceptionListener = listener;
	}

	public void queryYahooWeatherByPlaceName(Context context, String placeName,
			YahooWeatherInfoListener listener) {
		new QueryTask(listener, mNeedDownloadIcons).execute(placeName);
	}

	public void queryYahooWeatherByGPS(Context context, YahooWeatherInfoListener listener) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) {
			if (mExceptionListener != null)
				mExceptionListener.onFailFindLocation(new Exception("no last known location"));
			return;
		}
		new QueryTask(listener, mNeedDownloadIcons)
				.execute(location.getLatitude() + "," + location.getLongitude());
	}

	private byte[] fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(mConnectTimeout);
		connection.setReadTimeout(mReadTimeout);
		try {
			if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
				throw new FileNotFoundException(url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	private class QueryTask extends AsyncTask<String, Void, WeatherInfo> {

		private final YahooWeatherInfoListener mListener;
		private final boolean mWithIcon;
		private Exception mFailure;

		QueryTask(YahooWeatherInfoListener listener, boolean withIcon) {
			mListener = listener;
			mWithIcon = withIcon;
		}

		@Override
		protected WeatherInfo doInBackground(String... query) {
			try {
				String body = new String(fetch(FORECAST_URL + URLEncoder.encode(query[0], "UTF-8")),
						"UTF-8");
				JSONObject json = new JSONObject(body);
				WeatherInfo info = new WeatherInfo();
				info.mTitle = json.getString("title");
				info.mCurrentTempC = json.getInt("temp");
				info.mCurrentConditionIconURL = ICON_URL + json.getString("code") + ".gif";
				if (mWithIcon) {
					byte[] icon = fetch(info.mCurrentConditionIconURL);
					info.mCurrentConditionIcon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
				}
				return info;
			} catch (Exception e) {
				mFailure = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(WeatherInfo info) {
			if (info != null) {
				mListener.gotWeatherInfo(info);
			} else if (mExceptionListener != null) {
				if (mFailure instanceof FileNotFoundException)
					mExceptionListener.onFailFindLocation(mFailure);
				else if (mFailure instanceof JSONException)
					mExceptionListener.onFailParsing(mFailure);
				else
					mExceptionListener.onFailConnection(mFailure);
			}
		}
	}
}
