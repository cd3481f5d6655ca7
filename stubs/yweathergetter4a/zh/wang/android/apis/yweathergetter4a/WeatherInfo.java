// Stand-in for the weather library yweathergetter4a (not served by any registry here): one
// report as the weather service's JSON gives it.
package zh.wang.android.apis.yweathergetter4a;

import android.graphics.Bitmap;

public class WeatherInfo {

	String mTitle;
	int mCurrentTempC;
	String mCurrentConditionIconURL;
	Bitmap mCurrentConditionIcon;

	public String getTitle() {
		return mTitle;
	}

	public int getCurrentTempC() {
		return mCurrentTempC;
	}

	public String getCurrentConditionIconURL() {
		return mCurrentConditionIconURL;
	}

	/** Null unless icons were wanted when the query was made. */
	public Bitmap getCurrentConditionIcon() {
		return mCurrentConditionIcon;
	}
}
