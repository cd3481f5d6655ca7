/*
 * Turns the weather service's JSON text into a Weather and throws JSONException for null input, a
 * missing key or an empty weather array, so callers handle a single exception type. The
 * temperature is only narrowed from double to float.
 */
package com.taldero.locks5;

import com.taldero.locks5.model.Weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a current-weather answer: name, sys.country, weather[0].icon and main.temp (kelvin).
 */
public class JSONWeatherParser {

	public static Weather getWeather(String data) throws JSONException {
		if (data == null)
			throw new JSONException("no data");
		JSONObject jObj = new JSONObject(data);
		Weather weather = new Weather();
		weather.location.city = jObj.getString("name");
		weather.location.country = jObj.getJSONObject("sys").getString("country");
		weather.currentCondition.icon = jObj.getJSONArray("weather").getJSONObject(0)
				.getString("icon");
		weather.temperature.temp = (float) jObj.getJSONObject("main").getDouble("temp");
		return weather;
	}
}
