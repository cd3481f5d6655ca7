/*
 * Shows a lock screen as a full-screen window drawn over other apps, with a clock, date, battery
 * level, optional weather city and icon, and a wallpaper background. onCreate inflates the layout,
 * looks up every view, registers receivers for time ticks, time-zone changes, screen-on and
 * battery changes, then calls goster to fill in the clock and add the window. Dragging the lock
 * handle or the camera icon upward past a threshold arms the shared dokun flag, and lifting the
 * finger while armed stops the service. onDestroy then unregisters the receivers, stops the dot
 * pulse and removes the window. A screen-on broadcast starts draw, which pulses the dots' alpha
 * every 30 ms, and draw1 slides a released handle back down in 5 ms steps.
 */
package com.taldero.locks5;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SbesLockService extends Service {
	SharedPreferences sharedlock;
	SharedPreferences.Editor myeditorlock;
	private LayoutInflater inflater;
	private RelativeLayout main;
	private RelativeLayout touchslideview;
	private RelativeLayout.LayoutParams layoutParams;
	public static final String PREF_KILIT = "kilit";  
	private Vibrator vibrater;
	Drawable wallpaperDrawable;
	private ViewGroup mView;
	ImageView backimage;
	TextView ledflash;
	ImageView bulut;
	ImageView batery;
	ImageView kamera;
	ImageView kilitsimge;
	ImageView kucuknokta;
	ImageView ortanokta;
	ImageView ok;
	ImageView dortnokta1;
	ImageView dortnokta2;
	ImageView dortnokta3;
	ImageView dortnokta4;
	ImageView dortnokta5;
	ImageView dortnokta6;
	TextView bataryayuzde;
	TextView seskis;
	int[] droidpos;
	TextView saat;
    TextView tarih; 
    TextView sehir;
    
    
    /**
     * Raw screen Y of the finger at ACTION_DOWN; each ACTION_MOVE measures its drag distance from
     * this value.
     */
    int lasty; 
    /**
     * How many pixels the slide handle sits above its starting top after release; draw1 counts it
     * down to zero to move the handle back.
     */
    int asagisayaci;
    /**
     * Position of the dragged view recorded at ACTION_DOWN; both listeners build their new margins
     * from it.
     */
    int touchviewleft;
    int touchviewtop;
    /**
     * Top of the slide handle at ACTION_UP, used to work out how far it was moved.
     */
    int touchviewtopson;
    int acik=0;
    int m_oldx = 0;
    int m_oldy = 0;
    int m_prevx = 0;
    int m_prevy = 0;
    int windowwidth; 
    int windowheight;
    String isimsehir;
    boolean akistut;
    /**
     * Set to 1 once the dragged view's top crosses the unlock line and back to 0 if it drops below
     * again; both touch listeners read and reset it on ACTION_UP.
     */
    int dokun=0;
    /**
     * Direction flags for the dot pulse: 0 means the matching alpha value is rising, 1 means it is
     * falling.
     */
    int dorttut1;
    int dorttut2;
    int dorttut3;
    int dorttut4;
    int dorttut5;
    int ikilitut1;
    /**
     * Alpha values for the dot pulse; onCreate starts them at different points of the cycle so the
     * dots fade out of step.
     */
    int ikili1;
    int dortlu1;
    int dortlu2;
    int dortlu3;
    int dortlu4;
    int dortlu5;
    String icon_name;
    int kameratop;
    int kamerasol;
    Context context;
    float bitmaporan;
    int tocput;
    
    
    private WindowManager wm;
	private WindowManager.LayoutParams params;
	/**
	 * handler drives the repeating dot pulse (draw) and handler1 drives the handle's slide back
	 * (draw1); they are separate so each can be cancelled on its own.
	 */
	private Handler handler = new Handler();
	private Runnable drawRunner = new DrawRunnable();
	private Handler handler1 = new Handler();
	private Runnable drawRunner1 = new Draw1Runnable();
	private BroadcastReceiver batteryInfoReceiver = new BatteryInfoReceiver();	
	private BroadcastReceiver dateTimeChangeReceiver;
	boolean inDragMode;	
	
	/**
	 * Returns null, so the service can only be started, not bound; a binding attempt still shows a
	 * short toast.
	 */
	@Override
	public IBinder onBind(Intent intent ) {
		Toast.makeText(this, "gelen : ", Toast.LENGTH_SHORT).show();
		return null;
	}
  

	/**
	 * The views must be looked up before the receivers are registered, because the receivers write
	 * to them. wm must be set before goster runs, since goster adds the window through it.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mView = (ViewGroup) inflater.inflate(R.layout.main1, null);
		sharedlock = getSharedPreferences("walpfile", MODE_PRIVATE);
		myeditorlock = sharedlock.edit();
		main = (RelativeLayout) mView.findViewById(R.id.layoutdroid);
		kilitsimge = (ImageView) mView.findViewById(R.id.kilitresim);
		touchslideview = (RelativeLayout) mView.findViewById(R.id.touch_slide_view);
		dortnokta1=(ImageView) mView.findViewById(R.id.dortnokta1);
		dortnokta2=(ImageView) mView.findViewById(R.id.dortnokta2);
		dortnokta3=(ImageView) mView.findViewById(R.id.dortnokta3);
		dortnokta4=(ImageView) mView.findViewById(R.id.dortnokta4);
		dortnokta5=(ImageView) mView.findViewById(R.id.dortnokta5);
		dortnokta6=(ImageView) mView.findViewById(R.id.dortnokta6);
		kucuknokta=(ImageView) mView.findViewById(R.id.kucuknoktaview);
		ortanokta=(ImageView) mView.findViewById(R.id.ortanoktaview);
		ok=(ImageView) mView.findViewById(R.id.buyuknoktaview);
		bulut=(ImageView) mView.findViewById(R.id.bulutView1);
		backimage=(ImageView)mView.findViewById(R.id.backimage);
		saat = (TextView) mView.findViewById(R.id.saatview);
	    tarih = (TextView) mView.findViewById(R.id.tarihview);
	    sehir = (TextView) mView.findViewById(R.id.sehirTextView1);
	    bataryayuzde=(TextView)mView.findViewById(R.id.batteryTextView1);
	    batery=(ImageView)mView.findViewById(R.id.batteryView1);
	    kamera=(ImageView)mView.findViewById(R.id.kameraimage);
		kamera.setBackgroundResource(R.drawable.cameraicon);
		
		// The thin Roboto face is loaded from the app's assets and applied to the clock, date,
		// city and battery text.
		Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		saat.setTypeface(font);
		tarih.setTypeface(font,Typeface.BOLD);
		sehir.setTypeface(font,Typeface.BOLD);
		bataryayuzde.setTypeface(font,Typeface.BOLD);
	    
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(Intent.ACTION_TIME_TICK);
	    intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
	    dateTimeChangeReceiver = new DateTimeChangeReceiver();
	    registerReceiver(dateTimeChangeReceiver, intentFilter);
		kamera.setVisibility(View.GONE);
		kucuknokta.setVisibility(View.GONE);
		ortanokta.setVisibility(View.GONE);
		ok.setVisibility(View.GONE);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering here delivers the current
		// level at once and the battery text is filled without waiting for a change.
		registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// A system-alert window laid out in the whole screen and drawn opaque; this is what lets
		// the lock screen sit over other apps.
		params= new WindowManager.LayoutParams(
				 	WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,			
				 	WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
	                PixelFormat.OPAQUE);
		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The display height is the base of the unlock line used by both touch listeners and of
		// the bottom margin in draw1.
		windowwidth = wm.getDefaultDisplay().getWidth();
		windowheight = wm.getDefaultDisplay().getHeight();
		get_walp();
		context=this.getApplicationContext();
			touchslideview.setOnTouchListener(new SlideTouchListener());
			kamera.setOnTouchListener(new CameraTouchListener());
		goster();
	
		// Pulse state: every dot starts out rising. Each start value is a multiple of 10, which
		// draw needs so that its values land exactly on the turning points.
		dorttut1=0;
		dorttut2=0;
		dorttut3=0;
		dorttut4=0;
		dorttut5=0;
	    ikilitut1=0;
	    
		ikili1=0;
		dortlu1=50;
	    dortlu2=100;
	    dortlu3=150;
	    dortlu4=200;
	    dortlu5=240;
	    
	    
		
		// Weather is shown only when the "weatherdrm" flag is true. The icon is the drawable named
		// "r" plus the stored code, so the default "32" looks up drawable r32.
		SharedPreferences wallpaperoptionsweather = getSharedPreferences("weather", MODE_PRIVATE);
    	boolean onaygetir = wallpaperoptionsweather.getBoolean("weatherdrm", false);
    	
    	if (onaygetir == true) {
    		isimsehir = wallpaperoptionsweather.getString("weathericon", "No Set Weather");
    		icon_name= wallpaperoptionsweather.getString("wicon", "32");
    		sehir.setText(isimsehir);
    		
    				        			
    				        			int res = getResources().getIdentifier("r" + icon_name, "drawable", getPackageName());
    				        			
    				        			bulut.setImageResource(res);
					
    		
    	}
		
		
		

	}
	@Override
    public void onDestroy() {
        // Both receivers are unregistered and the dot pulse is stopped before the overlay view is
        // removed.
        super.onDestroy();
        unregisterReceiver(batteryInfoReceiver);
        unregisterReceiver(dateTimeChangeReceiver);
        handler.removeCallbacks(drawRunner);
        // Removes the window that goster added.
        wm.removeView(mView);
    }
	/**
	 * Picks the background. It starts from the system wallpaper and swaps in Wallp1.jpg from
	 * external storage only when "walphangisi" is 1 or 2 and the file exists; 0 or any other value
	 * keeps the system wallpaper. It also sets vibrater, which the touch listeners need before
	 * their first move.
	 */
	public void get_walp(){
		SharedPreferences sharedpref = getSharedPreferences("walpfile", MODE_PRIVATE);
		wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
		vibrater = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); 
		int sec = sharedpref.getInt("walphangisi", 0);
		boolean online, gallery;
		online = (sec == 1);
		gallery = (sec == 2);
		if (sec != 0 && (online | gallery)) {
				File wallFile = new File("" + Environment.getExternalStorageDirectory() + "/S5Lockscreen_images/Wallp1.jpg");
				if (wallFile.exists()) {
					// load saved wallpaper								
						final Bitmap bitmap = BitmapFactory.decodeFile(wallFile.getAbsolutePath());
						wallpaperDrawable = new BitmapDrawable(this.getResources(), bitmap);						
				}
		}
	}
	

	/**
	 * Fills in the clock and date right away, because ACTION_TIME_TICK only arrives once a minute.
	 * It then reloads the background and adds mView to the window manager. The formats give
	 * 24-hour "HH:mm" and a weekday, full month name and day.
	 */
	@SuppressLint("NewApi")
	public void goster(){
		Calendar cal = Calendar.getInstance();
	    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	    SimpleDateFormat sdf2 = new SimpleDateFormat("EEE, MMMM dd");
		Log.v("", "Receiver registered.");
   		 String timeString = sdf.format(cal.getTime());
   		 String dateString = sdf2.format(cal.getTime());
   		 saat.setText(timeString);
		 tarih.setText(dateString);

   		 get_walp();
   		backimage.setImageDrawable(wallpaperDrawable);
	
	   wm.addView(mView, params);
	
	
	}
	/**
	 * Unlocks by stopping the service; the overlay only disappears once onDestroy later removes
	 * the window.
	 */
	public void gosterme(){
		 stopSelf();
		 
}
	/**
	 * Drags the lock handle straight up. Returning true consumes every event, so this listener
	 * keeps receiving the MOVE and UP events of the gesture.
	 */
	class SlideTouchListener implements OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		
		public boolean onTouch(View v, MotionEvent event) {
			layoutParams= (RelativeLayout.LayoutParams) v.getLayoutParams();
			switch (event.getAction()) {
			
				// Records the starting finger and view positions and shows the lock picture while
				// the handle is held.
				case MotionEvent.ACTION_DOWN: {
					m_oldy = (int) event.getY();
					m_oldx = (int) event.getX();
					lasty = (int) event.getRawY();
					touchviewtop=v.getTop();
					touchviewleft=v.getLeft();
					kilitsimge.setBackgroundResource(android.R.color.transparent);
		    		kilitsimge.setBackgroundResource(R.drawable.lock);
					break;
				}
				// If the handle was armed, this vibrates, clears the icon and stops the service.
				// Otherwise it measures how far the handle moved up: a start top of 1200 and a
				// release top of 1050 give asagisayaci 150, and draw1 then walks it back.
				case MotionEvent.ACTION_UP: {
					
					if(dokun==1){						
						dokun=0;
						vibrater.vibrate(30);
		    			kilitsimge.setImageDrawable(null);
		    			gosterme();
					}else{					
					kilitsimge.setBackgroundResource(android.R.color.transparent);					
					touchviewleft=v.getLeft();
					touchviewtopson=v.getTop();
					asagisayaci=touchviewtop-touchviewtopson;
					// animate the handle back to where it started, if it was moved
					if(asagisayaci>0)handler1.postDelayed(drawRunner1, 5);
        }
					
					break;	  
				
				
				}
				
				// Only upward drags (diffY below 0) move the handle. The unlock line is
				// windowheight minus windowheight/32*10, with the division done first: a height of
				// 1920 gives 1920/32 = 60, times 10 = 600, so the line is at 1320.
				case MotionEvent.ACTION_MOVE: 
				{
					int y = (int) event.getRawY();
					int diffY = y - lasty;										
				    if(diffY<0){
				    	// maxy is true while the finger's raw Y is still below the line. The new
				    	// margins, which shift the top up by the drag distance, are applied only
				    	// when maxy is false.
				    	boolean maxy = y > (windowheight-(windowheight/32*10));						
					    MarginLayoutParams margin = new MarginLayoutParams(v.getLayoutParams());						
					    margin.setMargins(touchviewleft, touchviewtop+diffY, 0, 0-diffY);						
					    layoutParams = new RelativeLayout.LayoutParams(margin);											    		
					    if(maxy==false) v.setLayoutParams(layoutParams);
						
						// The else-if disarms when the handle drops back below the line, so the
						// vibration and the lock/unlock icon swap happen once per crossing, not on
						// every move event.
						if(((touchslideview.getTop()<=(windowheight-(windowheight/32*10)) & dokun==0))){	
						vibrater.vibrate(30);
		    			kilitsimge.setBackgroundResource(android.R.color.transparent);
		    			kilitsimge.setImageResource(R.drawable.unlock);
						dokun=1;		    			
					}else if (((touchslideview.getTop()>(windowheight-(windowheight/32*10)) & dokun==1))) {
						vibrater.vibrate(30);
		    			kilitsimge.setBackgroundResource(android.R.color.transparent);
		    			kilitsimge.setImageResource(R.drawable.lock);
						dokun=0;
						}
				    }
					break;
				}// ACTION_MOVE
				
				
				
			}

			return true;

		}
		
	
	
	}
	
	/**
	 * Same upward drag and unlock line as the slide handle, but applied to the camera icon. An
	 * armed release opens the camera app instead of only unlocking.
	 */
	class CameraTouchListener implements OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			layoutParams= (RelativeLayout.LayoutParams) v.getLayoutParams();
			switch (event.getAction()) {
			
				case MotionEvent.ACTION_DOWN: {
					m_oldy = (int) event.getY();
					m_oldx = (int) event.getX();
					lasty = (int) event.getRawY();
					touchviewtop=kamera.getTop();
					touchviewleft=kamera.getLeft();
					
					
		    		
		    		// The single-value ObjectAnimator runs from the current rotation to To. A
		    		// press spins the icon to 360, and a press while it already rests at 360 spins
		    		// it back to 0, so the spin direction alternates.
		    		float From =0;
		    		float To;
		    		if (v.getRotation()==360) {
						To=From;
						} else {
							To = 360;
						}
		    		
		    		ObjectAnimator animation = ObjectAnimator.ofFloat(v, "rotation", To);
		    		animation.setDuration(500);
		    		animation.start();
		    		
					break;
				}
				case MotionEvent.ACTION_UP: {
					
					// stopSelf only asks for the service to stop, so the camera launch below still
					// runs in this same call.
					if(dokun==1){						
						dokun=0;
						vibrater.vibrate(30);
		    			gosterme();
		    			
		    			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		    			
		    			try {
							// launch the main activity of the app that handles image capture
							ResolveInfo info = context.getPackageManager().resolveActivity(cameraIntent, 0);
							final Intent cameraInt = new Intent();

							if (info != null) {
								cameraInt.setComponent(new ComponentName(
										info.activityInfo.packageName,
										info.activityInfo.name));
								cameraInt.setAction(Intent.ACTION_MAIN);
								cameraInt.addCategory(Intent.CATEGORY_LAUNCHER);				
								cameraInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								
					startActivity(cameraInt);
							}

						} catch (Exception e) {
						}

					}
					else{
					// If the icon was released before it was armed, it jumps straight back to its
					// recorded position, with no animation as the slide handle has.
					MarginLayoutParams margin = new MarginLayoutParams(kamera.getLayoutParams());												
					margin.setMargins( touchviewleft, touchviewtop, 0, 0);
					layoutParams = new RelativeLayout.LayoutParams(margin);	
					
					kamera.setLayoutParams(layoutParams);
					
					}
					break;
				
				
				}
				
				case MotionEvent.ACTION_MOVE: 
				{
					int y = (int) event.getRawY();
					int diffY = y - lasty;										
				    if(diffY<0){
				    	boolean maxy = y > (windowheight-(windowheight/32*10));						
					    MarginLayoutParams margin = new MarginLayoutParams(v.getLayoutParams());						
					    margin.setMargins(touchviewleft, touchviewtop+diffY, 0, 0-diffY);						
					    layoutParams = new RelativeLayout.LayoutParams(margin);		
					    
					    if(maxy==false) kamera.setLayoutParams(layoutParams);
						
						if(((kamera.getTop()<=(windowheight-(windowheight/32*10)) & dokun==0))){	
						vibrater.vibrate(30);		    			
						dokun=1;		    			
					}else if (((kamera.getTop()>(windowheight-(windowheight/32*10)) & dokun==1))) {
						vibrater.vibrate(30);		    			
						dokun=0;
						}
				    }
					break;
				}// ACTION_MOVE
				
				
				
			}

			return true;

		}
		
	
	
	}
    	
	

	// pulses the dots' alpha up and down between 10 and 250
	private void draw() {
		// Clears any pending post first. Each SCREEN_ON posts drawRunner again, and without this
		// the repeating chains would multiply and speed up the pulse.
		this.handler.removeCallbacks(this.drawRunner);
	 
		// Each value moves by 10 per tick and turns only on an exact 250 or 10. ikili1, starting
		// at 0, rises for 25 ticks and falls for 24, a cycle of about 1.5 s at 30 ms per tick. A
		// start value that isn't a multiple of 10 would never turn.
		if(ikilitut1==0){
			ikili1=ikili1+10;}else{
			ikili1=ikili1-10;
			if(ikili1==10){
			ikilitut1=0;
			}
			
		}
		if(ikili1==250){
			ikilitut1=1;
			}
		
		if(dorttut1==0){
		dortlu1=dortlu1+10;}else{
		dortlu1=dortlu1-10;
		if(dortlu1==10){
		dorttut1=0;
		}		
	}
		if(dortlu1==250){
		dorttut1=1;
	}
		
		if(dorttut2==0){
			dortlu2=dortlu2+10;}else{
			dortlu2=dortlu2-10;
			if(dortlu2==10){
			dorttut2=0;
			}
			
		}
			if(dortlu2==250){
			dorttut2=1;
			}
			
	
			if(dorttut3==0){
				dortlu3=dortlu3+10;}else{
				dortlu3=dortlu3-10;
				if(dortlu3==10){
				dorttut3=0;
				}
				
			}
			if(dortlu3==250){
				dorttut3=1;
				}
			
			if(dorttut4==0){
				dortlu4=dortlu4+10;}else{
				dortlu4=dortlu4-10;
				if(dortlu4==10){
				dorttut4=0;
				}
				
			}
			if(dortlu4==250){
				dorttut4=1;
				}
			
			if(dorttut5==0){
				dortlu5=dortlu5+10;}else{
				dortlu5=dortlu5-10;
				if(dortlu5==10){
				dorttut5=0;
				}
			
			}
			if(dortlu5==250){
			dorttut5=1;
			}
			// Some views share a value: kucuknokta follows dortnokta1, ortanokta follows
			// dortnokta3, and ok follows dortnokta5, so each pair fades together.
			dortnokta6.setAlpha(ikili1);
		dortnokta5.setAlpha(dortlu1);
		dortnokta4.setAlpha(dortlu2);
		dortnokta3.setAlpha(dortlu3);
		dortnokta2.setAlpha(dortlu4);
		dortnokta1.setAlpha(dortlu5);
		kucuknokta.setAlpha(dortlu5);
		ortanokta.setAlpha(dortlu3);
		ok.setAlpha(dortlu1);
		// Reposts itself, so the pulse never stops on its own; onDestroy removes the callback.
		this.handler.postDelayed(this.drawRunner, 30);
	
	
	}
	/**
	 * Moves the handle back toward its starting top by 10 px per 5 ms step while at least 10 px
	 * remain, then by 1 px. 155 steps through 145 … 15, 5, then 4 … 0; 150 reaches 0 straight from
	 * 10. At 0 the top margin equals touchviewtop again and no further step is posted.
	 */
	private void draw1() {
		this.handler1.removeCallbacks(this.drawRunner1);
		MarginLayoutParams margin;
		if(asagisayaci>=10){
		asagisayaci=asagisayaci-10;
		margin = new MarginLayoutParams(touchslideview.getLayoutParams());												
		margin.setMargins( touchviewleft, touchviewtop-asagisayaci, 0, windowheight-asagisayaci);
		}else {
		asagisayaci=asagisayaci-1;
		margin = new MarginLayoutParams(touchslideview.getLayoutParams());												
		margin.setMargins( touchviewleft, touchviewtop-asagisayaci, 0, windowheight-asagisayaci);
		}
		
		layoutParams = new RelativeLayout.LayoutParams(margin);
		touchslideview.setLayoutParams(layoutParams);
		if(asagisayaci>0)this.handler1.postDelayed(this.drawRunner1, 5);
		else this.handler1.removeCallbacks(this.drawRunner1);
		
	}
	
	/**
	 * Forwards handler posts to draw so that the same runnable instance can be removed with
	 * removeCallbacks.
	 */
	class DrawRunnable implements Runnable {
		public void run() {
			SbesLockService.this.draw();
		}

	}
	
	class Draw1Runnable implements Runnable {
		public void run() {
			SbesLockService.this.draw1();
		}

	}
	


	/**
	 * Starts the given view Animation on dortnokta4 when run; the two classes below do the same
	 * for dortnokta5 and dortnokta6.
	 */
	class Dot4AnimationRunnable implements Runnable {

		private final Animation animation;

		@Override
		public void run() {
			dortnokta4.startAnimation(this.animation);
		}

		Dot4AnimationRunnable(final Animation pAnimation) {
			this.animation = pAnimation;
		}
	}
	  

	
	class Dot5AnimationRunnable implements Runnable {

		private final Animation animation;

		@Override
		public void run() {
			dortnokta5.startAnimation(this.animation);
		}

		Dot5AnimationRunnable(final Animation pAnimation) {
			this.animation = pAnimation;
		}
	}
	
	class Dot6AnimationRunnable implements Runnable {

		private final Animation animation;

		@Override
		public void run() {
			dortnokta6.startAnimation(this.animation);
		}

		Dot6AnimationRunnable(final Animation pAnimation) {
			this.animation = pAnimation;
		}
	}
	  
	
	
	/**
	 * On each minute tick or time-zone change, this refreshes the clock, date and weather the same
	 * way onCreate does. On screen-on, it starts the dot pulse after 10 ms, which is the only
	 * place the pulse is started.
	 */
	public class DateTimeChangeReceiver extends BroadcastReceiver {
		
		public static final String PREF_KILIT = "kilit";
		public boolean wasScreenOn = true;
		
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK) || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)){
		    	
			
			    	Calendar cal = Calendar.getInstance();
			    	
				    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				    SimpleDateFormat sdf2 = new SimpleDateFormat("EEE, MMMM dd");
					
		    		 Log.v("", "Receiver registered.");
		    		 String timeString = sdf.format(cal.getTime());
		    		 String dateString = sdf2.format(cal.getTime());
		    		 tarih.setText(dateString);
		    		 saat.setText(timeString);
		    		 SharedPreferences wallpaperoptionsweather = getSharedPreferences("weather", MODE_PRIVATE);
		        	boolean onaygetir = wallpaperoptionsweather.getBoolean("weatherdrm", false);
		        	
		        	if (onaygetir == true) {
		        		isimsehir = wallpaperoptionsweather.getString("weathericon", "No Set Weather");
		        		icon_name= wallpaperoptionsweather.getString("wicon", "32");
		        		sehir.setText(isimsehir);
		        		
		        				        			
		        				        			int res = getResources().getIdentifier("r" + icon_name, "drawable", getPackageName());
		        				        			
		        				        			bulut.setImageResource(res);
							
		        		
		        	}		  
			}
		    
		    if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
		    	handler.postDelayed(drawRunner, 10);
			}	
	    }
		

	

}

	
	class BatteryInfoReceiver2 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			int level = intent.getIntExtra("level", 0);
			
			// batarya: 
			
			if(level<=100){
				batery.setImageResource(R.drawable.b9);
			}
			if(level<=90){
				batery.setImageResource(R.drawable.b8);
			}
			if(level<=80){
				batery.setImageResource(R.drawable.b7);
			}
			if(level<=70){
				batery.setImageResource(R.drawable.b6);
			}
			if(level<=60){
				batery.setImageResource(R.drawable.b5);
			}
			if(level<=50){
			batery.setImageResource(R.drawable.b4);
			}
			if(level<=40){
				batery.setImageResource(R.drawable.b3);
			}
			if(level<=30){
				batery.setImageResource(R.drawable.b2);
			}
			if(level<=20){
				batery.setImageResource(R.drawable.b1);
			}
			if(level<=10){
				batery.setImageResource(R.drawable.b0);
			}
			

		 
			bataryayuzde.setText(level + "%");
		}

	}

	 /**
	  * Every matching test overwrites the image, so the lowest matching bracket wins: a level of
	  * 45 passes the checks down to 50, ends on b4 and fails at 40. A level above 100 leaves the
	  * image unchanged. The text shows the raw "level" extra with a percent sign, and a missing
	  * extra reads as 0%.
	  */
	 class BatteryInfoReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				
				int level = intent.getIntExtra("level", 0);
				
				// batarya: 
				
				if(level<=100){
					batery.setImageResource(R.drawable.b9);
				}
				if(level<=90){
					batery.setImageResource(R.drawable.b8);
				}
				if(level<=80){
					batery.setImageResource(R.drawable.b7);
				}
				if(level<=70){
					batery.setImageResource(R.drawable.b6);
				}
				if(level<=60){
					batery.setImageResource(R.drawable.b5);
				}
				if(level<=50){
				batery.setImageResource(R.drawable.b4);
				}
				if(level<=40){
					batery.setImageResource(R.drawable.b3);
				}
				if(level<=30){
					batery.setImageResource(R.drawable.b2);
				}
				if(level<=20){
					batery.setImageResource(R.drawable.b1);
				}
				if(level<=10){
					batery.setImageResource(R.drawable.b0);
				}
				

			 
				bataryayuzde.setText(level + "%");
			}

		}
	/**
	 * On screen-off, calls goster, which refreshes the clock and background and adds the lock
	 * window.
	 */
	public class LockReceiver extends BroadcastReceiver {
		
		public static final String PREF_KILIT = "kilit";
		public boolean wasScreenOn = true;
		
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
		    goster();
			
			}
	    }

	}
	
}
