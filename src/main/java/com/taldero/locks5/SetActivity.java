/*
 * Downloads one image from the URL in the "gonderilen" extra, shows it in a crop view, and saves
 * the cropped area as a JPEG file when the lock-wallpaper button is pressed. onCreate starts
 * GetXMLTask, which fetches and decodes the image off the UI thread while a progress dialog is
 * shown. Its onPostExecute scales wide images and fills mybmp. Rotate and save act only once mybmp
 * is set. The save listener writes a fixed file on external storage and then finishes the
 * activity. The aspect-ratio fields survive recreation through the saved-instance bundle.
 */
package com.taldero.locks5;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import unnamed.LogCatBroadcaster;

public class SetActivity extends Activity  {

	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    Context context=this;
	private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
   
	
	private ProgressDialog simpleWaitDialog;
    File file;
    private static int ROTATE_NINETY_DEGREES = 90;
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 2;
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
    private String gelen1;
    Bitmap croppedImage,mybmp;
    CropImageView cropImageView;
    /**
     * Width-to-height ratio, set only for square or landscape images; integer division makes a
     * 1000x600 image give 1.
     */
    float bitmaporan;
    public String TAG;

   
  
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(ASPECT_RATIO_X, mAspectRatioX);
        bundle.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Initialize aspect ratio if previously set
        mAspectRatioX = bundle.getInt(ASPECT_RATIO_X);
        mAspectRatioY = bundle.getInt(ASPECT_RATIO_Y);
    }

   
	public void onCreate(Bundle savedInstanceState) {
	   
		LogCatBroadcaster.start(this);
      
		super.onCreate(savedInstanceState);
		
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	     	setContentView(R.layout.activity_set);
        // Requires extras: started without them, getExtras() returns null and this line throws.
        gelen1 = getIntent().getExtras().getString("gonderilen");
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
    	ViewGroup container = (ViewGroup) findViewById(R.id.mylayout);
    	setFont(container,tf);
    	
    	cropImageView = (CropImageView) findViewById(R.id.CropImageView);
    		
    		// onPostExecute runs only after onCreate returns, so the views and listeners set below
    		// are ready when the image arrives.
    		new GetXMLTask().execute(gelen1);

    	cropImageView.setAspectRatio(2, 2);
    	
    	Button Button_rotate = (Button) findViewById(R.id.Button_rotate);
    	Button_rotate.setOnClickListener(new RotateClickListener());

    	Button Button_crop = (Button) findViewById(R.id.Button_crop);
    	// Cropping happens inside the lock-wallpaper listener instead, so this button is hidden.
    	Button_crop.setVisibility(View.GONE);
    	Button Button_lock_walp = (Button) findViewById(R.id.Button_lock_walp);

    	

    	
    	Button_lock_walp.setOnClickListener(new LockWallpaperListener());

	}
	
	/**
	 * Walks the view tree depth-first and sets tf on every TextView, recursing into nested groups.
	 * EditText and Button are TextView subclasses, so the first test already covers them.
	 */
	public void setFont(ViewGroup group, Typeface tf) {
		int count = group.getChildCount();
		View v;
		for (int i =0;i< count; i++) {
			v = group.getChildAt(i);
            if(v instanceof TextView || v instanceof EditText || v instanceof Button ){
				((TextView) v).setTypeface(tf);
            }
			else if(v instanceof ViewGroup)
				setFont((ViewGroup) v,tf);
		}
	}

	class RotateClickListener implements View.OnClickListener {

        @Override 
        public void onClick(View v) {
        	
        	// Ignored until the download has produced a bitmap.
        	if (mybmp == null) return;
            cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
            
        }
        
    }
	
	class LockWallpaperListener implements View.OnClickListener {

        @Override 
        public void onClick(View v) {
            
        	if (mybmp == null) return;
        	croppedImage = cropImageView.getCroppedImage();
        	
        	// Creates the folder if absent; an existing file is deleted so the new image replaces
        	// it.
        	final File dir = new File("/sdcard/S5Lockscreen_images");
            dir.mkdirs();
            final File file = new File(dir, "Wallp1.jpg");
            if (file.exists())
                file.delete();
            // try-with-resources closes the stream on both success and failure.
            try (final FileOutputStream out = new FileOutputStream(file)) {
                // Quality 30 out of 100 trades detail for a smaller file. A write failure is
                // logged and shown, and the activity stays open.
                croppedImage.compress(Bitmap.CompressFormat.JPEG, 30, out);
                out.flush();
            } catch (final Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Wallpaper could not be saved.", Toast.LENGTH_LONG).show();
                return;
            }
        	
        	
    		// Reached only after a successful write.
    		finish();
            
        }
    }

	
    /**
     * Takes seconds, e.g. 3 becomes 3000 ms. After that time, PostDelayRunnable dismisses the
     * dialog and finishes the activity.
     */
    public void delay(int delay){

       this.runOnUiThread(new DelayRunnable(delay*1000));
    }

    class DelayRunnable implements Runnable{

        private final int millisecond;

        DelayRunnable(int millisecond){
            this.millisecond = millisecond;
        }


        @Override
        public void run() {

            // Created inside runOnUiThread, so the handler posts to the main thread's looper.
            Handler handler = new Handler();
            handler.postDelayed(new PostDelayRunnable(), this.millisecond);
        }

        class PostDelayRunnable implements Runnable{
        	
        	
            @Override
            public void run() {

                simpleWaitDialog.dismiss();

                finish();
            }
        }
    }
    
    /**
     * Uses croppedImage, which stays null until the lock-wallpaper button has been pressed;
     * IOException is only logged.
     */
    private void setwallp(){
		
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		
		try {
			wallpaperManager.setBitmap(croppedImage);
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		
	}
    /**
     * Downloads the given URLs in turn and returns the bitmap of the last one.
     */
    private class GetXMLTask extends AsyncTask<String, Void, Bitmap> {
    	
    	
        // Doesn't run on UI thread
        protected Bitmap doInBackground(String... urls) {
            Bitmap map = null;
            // Earlier results are discarded; with no URLs the result is null.
            for (int i = 0; i < urls.length; i++) {
                map = downloadImage(urls[i]);
            }
            return map;
        }

       @Override
    	protected void onPreExecute() {

    		    Log.i("Async-Example", "onPreExecute Called");
    		        
    		    	// Kept in a field so onPostExecute and PostDelayRunnable can dismiss it.
    		    	simpleWaitDialog = ProgressDialog.show(SetActivity.this,"Wait","Downloading Image");
    		   
    		        
    		}
        
        // Sets the Bitmap returned by doInBackground
        protected void onPostExecute(Bitmap result) {
        	// A failed download leaves the crop view empty and only closes the dialog; Rotate and
        	// the lock-wallpaper button then do nothing.
        	if (result == null) {
        		simpleWaitDialog.dismiss();
        		return;
        	}
        	DisplayMetrics metrics = new DisplayMetrics();
        	getWindowManager().getDefaultDisplay().getMetrics(metrics);
        	
        	int wd=metrics.widthPixels;
        	int h = result.getHeight();
            int w = result.getWidth();
            
            // Square or landscape images are rescaled to three times the screen width, keeping
            // proportions. On a 1080-pixel screen, a 2000x1000 image gets d = 1.62 and becomes
            // 3240x1620. Portrait images are used as they are.
            if(w>=h){
            if(w==h)
            	bitmaporan=1;
            
            	else{
            		bitmaporan=w/h;
            }
                double d = ((double) (wd*3) / w);
                int nh = (int) Math.floor(h * d);
            	
            	mybmp = Bitmap.createScaledBitmap(result, (wd*3), nh, true);
            	
            }
            else{
            	
            	mybmp = result;
            }
            
            
             cropImageView.setImageBitmap(mybmp);


            simpleWaitDialog.dismiss();
            
        }

        // Creates Bitmap from InputStream and returns it
        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            InputStream stream = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution.
            bmOptions.inSampleSize = 1;

            try {
                stream = getHttpConnection(url);
                bitmap = BitmapFactory.
                        decodeStream(stream, null, bmOptions);
                // After a non-200 response or connection error the stream is null; decodeStream
                // then yields null and no close is needed.
                if (stream != null)
                    stream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return bitmap;
        }

        // Makes HttpURLConnection and returns InputStream
        private InputStream getHttpConnection(String urlString)
                throws IOException {
            InputStream stream = null;
            URL url = new URL(urlString);
            // A malformed URL or a failed open throws IOException, which is caught in
            // downloadImage.
            URLConnection connection = url.openConnection();

            try {
                // A non-HTTP URL fails this cast; the exception is caught and null is returned.
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                // Only a 200 response yields a stream; any other code returns null.
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return stream;
        }
    }
    
	
    
    }
