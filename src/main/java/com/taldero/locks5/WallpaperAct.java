/*
 * Shows a grid of wallpaper thumbnails. A tap builds a download URL from the item's path and opens
 * SetActivity with it in the "gonderilen" extra. If the network is available at creation, an
 * interstitial ad is requested and shown as soon as it loads. The connected flag, set once in
 * onCreate, decides whether taps open SetActivity or only show a centered message.
 */
package com.taldero.locks5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.LogCatBroadcaster;

public class WallpaperAct extends Activity{
	
	boolean connected=false;
	private Intent intent;
	private Bundle bundle;
	private InterstitialAd mInterstitial;

	public void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(this);
        
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wallpact);
 
        GridView grid = (GridView) findViewById(R.id.walpgrid);
        
		// One Intent and Bundle are reused for every tap; each tap overwrites the extra.
		intent = new Intent(this, SetActivity.class);
		bundle = new Bundle();
		
 	    
         // Connectivity is checked once, at creation. Without it no interstitial is requested and
         // connected stays false, so later grid taps only show the message.
         if(!new CheckConnectivity().checkNow(getApplicationContext()))
         	connectivityMessage("Check Network Connection.");
         else
         {
        	 mInterstitial = new InterstitialAd( this );
     		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id1));
     		AdRequest adRequest = new AdRequest.Builder().build();
    		mInterstitial.loadAd(adRequest);
    		mInterstitial.setAdListener(new InterstitialListener(this));
    		connected=true;
         }
         
         grid.setAdapter( new walpGridadapter( this , 1 ) );
         grid.setOnItemClickListener(new ItemClickListener(grid));


    }
    class InterstitialListener extends ToastAdListener {
		InterstitialListener(Context context) {
			super(context);
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			// Shows the ad only if the load actually completed.
			if( mInterstitial.isLoaded() )
			{
				mInterstitial.show();
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
		}
	}
    class ItemClickListener implements AdapterView.OnItemClickListener {

        private final GridView gridView;

        ItemClickListener ( GridView gridView )
        {
            this.gridView = gridView;
        }

              
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final String item = (String) this.gridView.getItemAtPosition(position);
            // Takes the item from index 54, where the number after "01(" starts, up to five
            // characters before its end, e.g. "…/01kucuk/01(123).jpg" yields "123". Items shorter
            // than 59 characters throw.
            final int l = item.length() -5 ;
            final String r = (String) item.subSequence(54, l);
           StringBuilder sb=new StringBuilder();
            // For r = "123" this gives a URL ending in "/01/01(123).jpg".
            sb.append("http://www.wallpaper-host.example/sawson/01/01").append("(").append(r).append(")").append(".jpg");
            final String reqUrl = sb.toString();
            bundle.putString("gonderilen", reqUrl);
            intent.putExtras(bundle);
            
            
            if(connected)
           startActivity(intent);
            else
            	connectivityMessage("Check Network Connection.");
            
		}
    }
    
    /**
     * Builds the toast with empty text, sets the message, and centers it on screen.
     */
    public void connectivityMessage(String text){
		  Toast toast = Toast.makeText(getApplicationContext(), "",Toast.LENGTH_LONG);
		  toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
		  toast.setText(text);
		  
		  toast.show();
		  
		}
}
