// Stand-in for the weather library yweathergetter4a (not served by any registry here).
package zh.wang.android.apis.yweathergetter4a;

public interface YahooWeatherInfoListener {

	void gotWeatherInfo(WeatherInfo weatherInfo);
}
