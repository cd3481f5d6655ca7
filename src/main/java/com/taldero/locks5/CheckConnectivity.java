/*
 * Reports whether the device is online by asking the ConnectivityManager for its active network;
 * no active network, or one that is not yet connected, gives false.
 */
package com.taldero.locks5;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class CheckConnectivity {

	public Boolean checkNow(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
