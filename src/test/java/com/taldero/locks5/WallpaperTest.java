/*
 * Robolectric tests of each way to the lock wallpaper: the source dialog in Setting,
 * WallpaperAct's online grid, SetActivity's download and crop, and GallCropActivity's gallery
 * pick. The last two end in the same Wallp1.jpg file. @Before routes HTTP through WebStandIn, and
 * settle() waits for downloads before views are checked. The file is deleted before and after
 * every test, so finding it proves the current test wrote it.
 */
package com.taldero.locks5;

import static com.taldero.locks5.TestSupport.click;
import static com.taldero.locks5.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * The same absolute path that GallCropActivity writes to.
	 */
	private static final File WALLPAPER = new File("/sdcard/S5Lockscreen_images/Wallp1.jpg");
	private Context app;

	@Before
	public void useWeb() throws Exception {
		TestSupport.useWebStandIn();
		app = RuntimeEnvironment.getApplication();
		WALLPAPER.delete();
	}

	@After
	public void removeWallpaper() {
		WALLPAPER.delete();
		// Removes the folder as well, once the file is gone.
		WALLPAPER.getParentFile().delete();
	}

	@Test
	public void sourceChoiceIsStoredAndOpensItsPicker() {
		Setting setting = Robolectric.setupActivity(Setting.class);
		// Choice 0 is expected to open nothing, 1 WallpaperAct and 2 GallCropActivity, and each
		// choice is stored under walpfile/walphangisi.
		Class<?>[] opens = { null, WallpaperAct.class, GallCropActivity.class };
		for (int choice = 0; choice < 3; choice++) {
			click(setting, "wallpaper");
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			dialog.getListView().performItemClick(null, choice, choice);
			assertEquals(choice, app.getSharedPreferences("walpfile", 0).getInt("walphangisi", -1));
			// getNextStartedActivity consumes the intent, so each pass only sees the activity its
			// own choice started.
			Intent started = shadowOf(setting).getNextStartedActivity();
			if (opens[choice] == null)
				assertNull(started);
			else
				assertEquals(opens[choice].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void onlineGridShowsThumbnailsAndATapOpensThatWallpaper() throws Exception {
		WallpaperAct act = Robolectric.setupActivity(WallpaperAct.class);
		GridView grid = (GridView) act.findViewById(R.id.walpgrid);
		// Waits for the thumbnail downloads before the grid cells are read.
		settle();
		assertEquals(Data.colorvitrin.length, grid.getAdapter().getCount());
		Drawable thumbnail = ((ImageView) grid.getChildAt(0)).getDrawable();
		assertEquals(150, ((BitmapDrawable) thumbnail).getBitmap().getWidth());

		// Positions are 0-based while the file numbers start at 1, so position 122 is expected to
		// send the URL ending in 01(123).jpg to SetActivity under gonderilen.
		grid.performItemClick(null, 122, 122);
		Intent started = shadowOf(act).getNextStartedActivity();
		assertEquals(SetActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://www.wallpaper-host.example/sawson/01/01(123).jpg",
				started.getStringExtra("gonderilen"));
	}

	@Test
	public void offlineGridOnlyTellsToConnect() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		WallpaperAct act = Robolectric.setupActivity(WallpaperAct.class);
		assertEquals("Check Network Connection.", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the next check prove that the tap itself shows the message
		// again.
		ShadowToast.reset();
		((GridView) act.findViewById(R.id.walpgrid)).performItemClick(null, 0, 0);
		assertNull(shadowOf(act).getNextStartedActivity());
		assertEquals("Check Network Connection.", ShadowToast.getTextOfLatestToast());
	}

	private static Bitmap shown(Activity activity) {
		CropImageView crop = (CropImageView) activity.findViewById(R.id.CropImageView);
		// Reaches the crop view's inner ImageView through the library's own id.
		Drawable drawable = ((ImageView) crop.findViewById(com.edmodo.cropper.R.id.ImageView_image))
				.getDrawable();
		// null means no image has been loaded; any loaded drawable is taken to be a
		// BitmapDrawable.
		return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
	}

	private static void rotateAndSetLockWallpaper(Activity activity) throws Exception {
		Bitmap before = shown(activity);
		activity.findViewById(R.id.Button_rotate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A 90-degree turn swaps width and height, which both checks confirm.
		assertEquals(before.getHeight(), shown(activity).getWidth());
		assertEquals(before.getWidth(), shown(activity).getHeight());

		activity.findViewById(R.id.Button_lock_walp).performClick();
		assertTrue(activity.isFinishing());
		// Saving must finish the activity and leave a JPEG that ImageIO can decode.
		assertTrue(ImageIO.read(WALLPAPER).getWidth() > 0);
	}

	private SetActivity openSetActivity(String url) throws Exception {
		Intent intent = new Intent(app, SetActivity.class).putExtra("gonderilen", url);
		// setup runs create, start and resume with the URL as the gonderilen extra.
		SetActivity act = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
		settle();
		// The newest dialog is expected to be a ProgressDialog that was dismissed once the
		// download ended, successful or not.
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		return act;
	}

	@Test
	public void downloadedWallpaperIsScaledRotatedAndWritten() throws Exception {
		SetActivity act = openSetActivity("http://www.wallpaper-host.example/sawson/01/01(7).jpg");
		int screen = act.getResources().getDisplayMetrics().widthPixels;
		// The shown bitmap is expected to be three screen widths wide; on a 480-pixel screen that
		// gives 1440 by floor(1200 * 1440 / 1600) = 1080.
		assertEquals(3 * screen, shown(act).getWidth());
		assertEquals((int) Math.floor(1200 * (3.0 * screen / 1600)), shown(act).getHeight());
		rotateAndSetLockWallpaper(act);
	}

	@Test
	public void failedDownloadLeavesTheViewEmptyAndSavesNothing() throws Exception {
		SetActivity act = openSetActivity("http://www.wallpaper-host.example/sawson/01/missing");
		// A failed download leaves no image. Rotating and saving then must neither write the file
		// nor close the activity.
		assertNull(shown(act));
		act.findViewById(R.id.Button_rotate).performClick();
		act.findViewById(R.id.Button_lock_walp).performClick();
		assertFalse(WALLPAPER.exists());
		assertFalse(act.isFinishing());
	}

	@Test
	public void galleryPickIsShownRotatedAndWritten() throws Exception {
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The content resolver shadow returns this 400 by 300 JPEG when onActivityResult opens the
		// picked Uri.
		shadowOf(app.getContentResolver()).registerInputStream(picked,
				new ByteArrayInputStream(jpeg.toByteArray()));

		GallCropActivity act = Robolectric.setupActivity(GallCropActivity.class);
		Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers an OK result for the recorded pick intent to the activity's onActivityResult.
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		shadowOf(Looper.getMainLooper()).idle();
		// A width of 400 shows the gallery image is displayed at its own size.
		assertEquals(400, shown(act).getWidth());
		rotateAndSetLockWallpaper(act);
	}

	@Test
	public void cancelledGalleryPickCloses() {
		GallCropActivity act = Robolectric.setupActivity(GallCropActivity.class);
		Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
		// A cancelled result with no data takes the early finish branch.
		shadowOf(act).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertTrue(act.isFinishing());
	}
}
