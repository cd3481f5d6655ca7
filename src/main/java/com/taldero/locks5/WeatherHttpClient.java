/*
 * Builds request URLs for the weather service and its icon images, and reads each whole response
 * into memory through the shared read helper. Any exception is printed and turned into null.
 */
package com.taldero.locks5;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the weather service's JSON for a place, and a condition icon's image bytes. Either
 * returns null when the request fails.
 */
public class WeatherHttpClient {

	private static String BASE_URL = "http://api.openweathermap.org/data/2.5/weather?q=";
	private static String IMG_URL = "http://openweathermap.org/img/w/";

	public String getWeatherData(String location, String lang) {
		try {
			// The place is URL-encoded as UTF-8 (for example "London, UK" becomes London%2C+UK),
			// and the response bytes are decoded as UTF-8.
			return new String(read(BASE_URL + URLEncoder.encode(location, "UTF-8") + "&lang="
					+ lang), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] getImage(String code) {
		try {
			return read(IMG_URL + code + ".png");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private byte[] read(String url) throws Exception {
		InputStream is = new URL(url).openStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		// Reads 4096-byte chunks until the stream returns -1; an empty body gives an empty array.
		for (int n; (n = is.read(chunk)) != -1;)
			buffer.write(chunk, 0, n);
		is.close();
		return buffer.toByteArray();
	}
}
