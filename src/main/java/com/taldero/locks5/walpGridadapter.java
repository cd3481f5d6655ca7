/*
 * Feeds a grid with thumbnails from one of Data's URL arrays, which the constructor picks by
 * folder number. getView reuses or builds a 150 by 150 center-cropped ImageView, tags it with its
 * URL and starts a ThumbnailTask. That task downloads and decodes the image on a background thread
 * and sets it on the main thread only if the view's tag still matches. Every getView call starts
 * its own download.
 */
package com.taldero.locks5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Adapter of WallpaperAct's grid. Folder 1 shows Data.colorvitrin, 2 Data's carvitrin and 3
 * Data.dogavitrin; each item is a thumbnail's URL, downloaded off the main thread.
 */
public class walpGridadapter extends BaseAdapter {

	private final Context context;
	private final String[] urls;

	public walpGridadapter(Context context, int folder) {
		this.context = context;
		// Folder 2 reads carvitrin from a new Data instance. Any number other than 2 or 3,
		// including 0, falls back to colorvitrin.
		if (folder == 2)
			urls = new Data().carvitrin;
		else if (folder == 3)
			urls = Data.dogavitrin;
		else
			urls = Data.colorvitrin;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so item clicks get the array index as their id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// AbsListView.LayoutParams are in pixels, so each cell is 150 by 150 pixels whatever
			// the screen density.
			imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Clearing the old picture keeps a recycled view blank while its new URL loads. The tag
		// lets the finished task check whether it is still wanted.
		imageView.setImageBitmap(null);
		imageView.setTag(urls[position]);
		new ThumbnailTask(imageView, urls[position]).execute();
		return imageView;
	}

	class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

		private final ImageView imageView;
		private final String url;

		ThumbnailTask(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream stream = new URL(url).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download yields null, and onPostExecute then sets null, which leaves
				// the cell blank.
				return null;
			}
		}

		/**
		 * Runs on the main thread. For example, a view tagged with URL A that was recycled to URL
		 * B before A finished drops A's bitmap here and keeps waiting for B's.
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A recycled view may show another URL by now.
			if (url.equals(imageView.getTag()))
				imageView.setImageBitmap(bitmap);
		}
	}
}
