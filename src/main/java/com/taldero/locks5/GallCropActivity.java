/*
 * Lets the user pick a gallery image, turn it in a square crop view and save the crop as the lock
 * wallpaper JPEG. onCreate wires the buttons and asks for a pick at once. onActivityResult then
 * loads the chosen image into cropImageView, or closes the activity when nothing usable came back.
 * The rotate and save listeners both work on whatever that view holds, so the save step writes the
 * rotated crop.
 */
package com.taldero.locks5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Asks the gallery for an image and shows it in the crop view. The lock-wallpaper button writes the
 * crop to the same fixed JPEG file as SetActivity and closes the activity.
 */
public class GallCropActivity extends Activity {

	/**
	 * Request code that onActivityResult checks, so only this pick's answer is treated as the
	 * chosen image.
	 */
	private static final int PICK_IMAGE = 1;
	private static int ROTATE_NINETY_DEGREES = 90;
	CropImageView cropImageView;
	Bitmap croppedImage;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		// A 2:2 ratio is the same as 1:1, so the crop window is square.
		cropImageView.setAspectRatio(2, 2);
		Button Button_rotate = (Button) findViewById(R.id.Button_rotate);
		Button_rotate.setOnClickListener(new RotateClickListener());
		Button Button_crop = (Button) findViewById(R.id.Button_crop);
		// Hidden because the lock-wallpaper button takes the crop itself before writing it.
		Button_crop.setVisibility(View.GONE);
		Button Button_lock_walp = (Button) findViewById(R.id.Button_lock_walp);
		Button_lock_walp.setOnClickListener(new LockWallpaperListener());

		// The pick starts as soon as the activity opens, and its answer comes back later to
		// onActivityResult under PICK_IMAGE.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing picked: there is nothing to crop.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			finish();
			return;
		}
		try {
			InputStream stream = getContentResolver().openInputStream(data.getData());
			// If the Uri cannot be opened or read, the activity closes the same way as for a
			// cancelled pick.
			cropImageView.setImageBitmap(BitmapFactory.decodeStream(stream));
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	class RotateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each press turns the shown image 90 degrees, which swaps its width and height, and
			// the crop read on save follows the turned image.
			cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
		}
	}

	class LockWallpaperListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			croppedImage = cropImageView.getCroppedImage();
			// A fixed absolute folder that SetActivity also writes to; mkdirs does nothing when
			// the folder already exists.
			final File dir = new File("/sdcard/S5Lockscreen_images");
			dir.mkdirs();
			final File file = new File(dir, "Wallp1.jpg");
			if (file.exists())
				file.delete();
			try (final FileOutputStream out = new FileOutputStream(file)) {
				// JPEG quality 30 on the 0–100 scale.
				croppedImage.compress(Bitmap.CompressFormat.JPEG, 30, out);
				out.flush();
			} catch (final Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Wallpaper could not be saved.", Toast.LENGTH_LONG).show();
				return;
			}
			// Reached only after the file is written; after a failure the toast shows and the
			// activity stays open, so the user can press again.
			finish();
		}
	}
}
