/*
 * Decodes one asset in two passes on AsyncTask's background thread. The first pass reads only the
 * bounds, to choose a power-of-two sample size that fits the view's layout width. onPostExecute
 * then runs on the main thread, caches the drawable and shows it only if the view's tag still
 * equals this asset path. Views that are rebound to another photo while loading are therefore left
 * alone.
 */
package com.syverex.aniversariofilho;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset to a thumbnail off the main thread, puts it in the BitmapCache and shows it on the
 * view while the view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable>
{
	private final ImageView imageView;
	private final String assetPath;
	private final Resources resources;
	private final int size;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
		resources = imageView.getResources();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// A missing layout, or a MATCH_PARENT or WRAP_CONTENT width (both negative), gives a size
		// of 0 or less, and the photo is then decoded at full size.
		size = params != null ? params.width : 0;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... unused) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The bounds-only pass allocates no pixels. decode opens the asset again each time
			// because the first stream has been consumed.
			decode(options);
			// The largest power of two that keeps the shorter side at least the thumbnail's size.
			options.inSampleSize = 1;
			int shorter = Math.min(options.outWidth, options.outHeight);
			// For example, a 1000×800 photo with a size of 200 has a shorter side of 800. 800/2 =
			// 400 ≥ 200 gives 2, and 800/4 = 200 ≥ 200 gives 4. 800/8 = 100 stops the loop, so the
			// result is about 250×200. Unreadable bounds leave outWidth at -1, so the loop does
			// not run.
			while (size > 0 && shorter / (options.inSampleSize * 2) >= size) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(options);
			return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		InputStream input = resources.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(input, null, options);
		} finally {
			input.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// A failed decode leaves the cache and the view unchanged.
		if (drawable == null) {
			return;
		}
		// The drawable is cached even when the view has moved on, so the next bind of this path is
		// a cache hit.
		BitmapCache.getInstance(imageView.getContext()).put(assetPath, drawable);
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clearing the tag means a second task for the same path that finishes later leaves
			// the view alone.
			imageView.setTag(null);
		}
	}
}
