// Stand-in for the weather library yweathergetter4a (not served by any registry here).
package zh.wang.android.apis.yweathergetter4a;

public interface YahooWeatherExceptionListener {

	void onFailConnection(Exception e);

	void onFailParsing(Exception e);

	void onFailFindLocation(Exception e);
}
