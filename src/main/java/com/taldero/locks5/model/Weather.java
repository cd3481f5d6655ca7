/*
 * Holds one parsed report in three nested parts that are created with the object, so
 * JSONWeatherParser can assign weather.location.city and the like directly. iconData stays null
 * until a caller sets it, and temp is 0 until it is assigned.
 */
package com.taldero.locks5.model;

/**
 * One weather report: the place, the current condition's icon code, the temperature in kelvin and
 * the icon's image bytes.
 */
public class Weather {

	public Location location = new Location();
	public CurrentCondition currentCondition = new CurrentCondition();
	public Temperature temperature = new Temperature();
	public byte[] iconData;

	public static class Location {
		public String city;
		public String country;

		public String getCity() {
			return city;
		}

		public String getCountry() {
			return country;
		}
	}

	public static class CurrentCondition {
		public String icon;

		public String getIcon() {
			return icon;
		}
	}

	public static class Temperature {
		public float temp;

		public float getTemp() {
			return temp;
		}
	}
}
