/*
 * When CheckConnectivity reports a connection and "weatherdrm" is true in the "weather"
 * preferences, sets "weatherdrmrp" to 1. MyService's minute-tick receiver then sees that flag,
 * starts a weather query and resets the flag to 0.
 */
package com.taldero.locks5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class MyBroadcastReceiver extends BroadcastReceiver {

	SharedPreferences.Editor editdurum;
	SharedPreferences sharedweather;

	@Override
	public void onReceive(Context context, Intent intent) {
		
        if(new CheckConnectivity().checkNow(context)){
        	
        	sharedweather = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
			editdurum = sharedweather.edit();
			
            boolean dr = sharedweather.getBoolean("weatherdrm", false);
            if(dr){
	    	editdurum.putInt("weatherdrmrp", 1);
	    	editdurum.commit();
	    	}
	    	
                                 
    	}
        
        	
	}

}
