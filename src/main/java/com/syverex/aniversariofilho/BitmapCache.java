/*
 * A process-wide LRU cache of thumbnails, measured in bytes. A miss in getBitmap starts the
 * caller's ImageLoadTask, which puts the result back here once the decode is done.
 */
package com.syverex.aniversariofilho;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** The app's one cache of thumbnails, by asset path, an eighth of the app's memory at most. */
public final class BitmapCache
{
	private static BitmapCache instance;
	private final LruCache<String, BitmapDrawable> cache;

	private BitmapCache(int maxBytes) {
		cache = new LruCache<String, BitmapDrawable>(maxBytes) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				// Sizes are counted in bytes, so maxBytes is a byte budget.
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// For example, a memory class of 64 MB gives 64 × 1024 × 1024 / 8 = 8388608 bytes. The
			// first caller's context fixes the size for the life of the process.
			instance = new BitmapCache(am.getMemoryClass() * 1024 * 1024 / 8);
		}
		return instance;
	}

	/** Returns the cached thumbnail, or starts the task that loads it and returns null. */
	public BitmapDrawable getBitmap(String path, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			// An AsyncTask can run only once, so each call that misses needs a new task.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
