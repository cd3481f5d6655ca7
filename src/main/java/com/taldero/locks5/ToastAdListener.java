/*
 * Ad listener base that keeps a context and gives every ad event an empty body, so subclasses
 * override only the events they need; WallpaperAct's interstitial listener extends it.
 */
package com.taldero.locks5;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ToastAdListener extends AdListener {

    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLeftApplication() {
      
    }

    @Override
    public void onAdClosed() {
       
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Each listed error code falls into an empty case, so every load failure is silently
        // ignored.
        switch (errorCode) {
          
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
              
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
             
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                
                break;
        }
       
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
       
    }
}
