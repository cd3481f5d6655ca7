/*
 * Unbound background service that registers two receivers: lockScreenReeiver for screen on and
 * off, and DateTimeChangeReceiver for minute ticks and time-zone changes. On a tick, if
 * "weatherdrm" is true and "weatherdrmrp" is 1, it queries the weather client by the stored city
 * name and resets the flag to 0. MyBroadcastReceiver sets that flag back to 1. Results arrive in
 * gotWeatherInfo, which writes the Celsius temperature and an icon name to the "weather"
 * preferences. Both receivers registered in onCreate are unregistered in onDestroy.
 */
package com.taldero.locks5;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.Toast;

import selcukreceiver.lockScreenReeiver;

import zh.wang.android.apis.yweathergetter4a.WeatherInfo;
import zh.wang.android.apis.yweathergetter4a.YahooWeather;
import zh.wang.android.apis.yweathergetter4a.YahooWeatherExceptionListener;
import zh.wang.android.apis.yweathergetter4a.YahooWeatherInfoListener;

public class MyService extends Service
implements YahooWeatherInfoListener, YahooWeatherExceptionListener{

	Intent myIntent ;
	Context context;
	BroadcastReceiver mReceiver;
	BroadcastReceiver rcvr;
	String isimsehir;
	String icon_name;
	
	 /**
	  * Single weather client shared by every query; onCreate sets this service as its exception
	  * listener.
	  */
	 private YahooWeather mYahooWeather = YahooWeather.getInstance(5000, 5000, true);


	/**
	 * Inner, non-static class so it can call the service's getSharedPreferences and
	 * searchByPlaceName directly.
	 */
	public class DateTimeChangeReceiver extends BroadcastReceiver {

		public static final String PREF_KILIT = "kilit";
		public boolean wasScreenOn = true;

		
		@Override
		public void onReceive(Context arg0, Intent intent) {
			
			if(intent.getAction().equals(Intent.ACTION_TIME_TICK)
                     || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)){
	                   SharedPreferences sharedweather = getSharedPreferences("weather", MODE_PRIVATE);
	                   boolean dr = sharedweather.getBoolean("weatherdrm", false);
	                   SharedPreferences.Editor editdurum = sharedweather.edit();
	                   if(dr)
	                    {
	                   int mrp = sharedweather.getInt("weatherdrmrp", 0);
	 
	                   // The flag is a one-shot request: after one query, later ticks do nothing
	                   // until MyBroadcastReceiver sets it to 1 again.
	                   if(mrp==1)
	                   {
	                   // Falls back to "newyork" when no city has been stored.
	                   String isimsehir = sharedweather.getString("weatsehfile", "newyork");
	                   searchByPlaceName(isimsehir);
	                   editdurum.putInt("weatherdrmrp", 0);
	                   editdurum.commit();
	                   }

	                 }
					}
			
		}

	}


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		rcvr = new DateTimeChangeReceiver();
		// Time ticks reach only receivers registered in code, which is why this receiver is
		// registered here rather than declared statically.
		registerReceiver(rcvr, filter);
		
		 mYahooWeather.setExceptionListener(this);
	     // Kept for gotWeatherInfo and the toasts in onDestroy.
	     context = this.getApplicationContext();
		stopForeground(true);
		IntentFilter filter1 = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter1.addAction(Intent.ACTION_SCREEN_OFF);
		
		 mReceiver = new lockScreenReeiver();
		registerReceiver(mReceiver, filter1);
		



		super.onCreate();
	}

	
	 private void searchByGPS() {

         mYahooWeather.setNeedDownloadIcons(true);
         mYahooWeather.setSearchMode(YahooWeather.SEARCH_MODE.GPS);
         // Queries by device location instead of a city name; results reach gotWeatherInfo the
         // same way.
         mYahooWeather.queryYahooWeatherByGPS(getApplicationContext(), this);
    }
	 
	 private void searchByPlaceName(String isimsehir) {
         mYahooWeather.setNeedDownloadIcons(true);
         mYahooWeather.setSearchMode(YahooWeather.SEARCH_MODE.PLACE_NAME);
         mYahooWeather.queryYahooWeatherByPlaceName(getApplicationContext(), isimsehir, this);
    }

@Override
public void onStart(Intent intent, int startId) {
super.onStart(intent, startId);



}



@Override
public void onDestroy() {
 
     // Unregistering both receivers here pairs with their registration in onCreate; unregistering
     // a receiver that is not registered throws IllegalArgumentException.
     unregisterReceiver(mReceiver);
     unregisterReceiver(rcvr);
     
 	Toast.makeText(context, "durdu.", Toast.LENGTH_LONG).show();

     super.onDestroy();

	Toast.makeText(context, "durakladi.", Toast.LENGTH_LONG).show();
     
 }





/**
 * The three failure callbacks are empty, so a failed query leaves the stored weather unchanged;
 * the tick has already reset the flag.
 */
@Override
public void onFailFindLocation(Exception e) {
	
}

@Override
public void onFailConnection(Exception e) {
	
}

@Override
public void onFailParsing(Exception e) {
	
}



@Override
public void gotWeatherInfo(WeatherInfo weatherInfo) {

     // A null result is ignored and writes nothing.
     if (weatherInfo != null) {
    	 
    	 SharedPreferences shw = context.getSharedPreferences("weather", MODE_PRIVATE);
      	 final SharedPreferences.Editor edit = shw.edit(); 
         // Saved under "weathericon" although it holds the temperature text, e.g. 21 becomes
         // "21°C".
         edit.putString("weathericon", weatherInfo.getCurrentTempC() + "\u00b0C");
	     edit.commit();
	     edit.putInt("weatherdrmrp", 0);
	     edit.commit();
         if (weatherInfo.getCurrentConditionIcon() != null) {
             
        	 icon_name= weatherInfo.getCurrentConditionIconURL();
        	 // Keeps characters from index 31 up to the last four; for a 40-character URL that is
        	 // indexes 31 to 35, five characters. URLs shorter than 35 characters throw.
        	 icon_name = (String) icon_name.subSequence(31, icon_name.length()-4);
        	 edit.putString("wicon", icon_name);
        	 edit.commit();
         }
     }
}
	
}
