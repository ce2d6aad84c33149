/*
 * Runs as a JUnit class under Robolectric, or through main. launcherIntents asks the package
 * manager for this package's MAIN/LAUNCHER activities. launch drives each one through its
 * start-up. loadedThumbnails pumps the main looper until the asynchronous thumbnail loads have
 * reached the grid. GalleryTest reuses these helpers, and colorOf reduces a picture to its centre
 * pixel so that it can be compared with an asset.
 */
package com.syverex.aniversariofilho;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here, as a launcher would: each MAIN/LAUNCHER activity
 * of the manifest, and prints what its screen shows. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStarter
{
	public static void main(String[] args) {
		// Each failure's trace is printed, and the exit code is 0 only if every test passed.
		Result result = JUnitCore.runClasses(AppStarter.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The launcher's entries: an intent for each MAIN/LAUNCHER activity that the manifest declares. */
	static List<Intent> launcherIntents() {
		Context context = RuntimeEnvironment.getApplication();
		// setPackage limits the query to this app's own manifest entries.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<Intent> intents = new ArrayList<>();
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
			// Each entry is a copy of the MAIN intent, made explicit with the resolved class, and
			// carries NEW_TASK as a launcher's intent does.
			intents.add(new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		return intents;
	}

	/** Starts the screen that an intent names, through its whole start-up. */
	static AndromoActivity launch(Intent intent) throws ClassNotFoundException {
		// asSubclass throws ClassCastException if the named activity is not an AndromoActivity.
		Class<? extends AndromoActivity> screen =
				Class.forName(intent.getComponent().getClassName()).asSubclass(AndromoActivity.class);
		// setup() takes the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the grid's thumbnails have loaded (ten seconds at most), and returns them. */
	static List<ImageView> loadedThumbnails(Activity activity) throws InterruptedException {
		RecyclerView grid = activity.findViewById(R.id.recycler);
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle runs the work posted to the main thread, including each ImageLoadTask's
			// onPostExecute. The sleep below lets the background decodes finish between passes.
			shadowOf(Looper.getMainLooper()).idle();
			List<ImageView> thumbnails = new ArrayList<>();
			boolean loaded = true;
			for (int i = 0; i < grid.getChildCount(); i++) {
				ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
				thumbnails.add(thumbnail);
				loaded &= thumbnail.getDrawable() != null;
			}
			// An empty grid counts as loaded at once. After ten seconds the thumbnails are
			// returned anyway, and callers check for a null drawable.
			if (loaded || System.currentTimeMillis() > end) {
				return thumbnails;
			}
			Thread.sleep(10);
		}
	}

	/** The colour at the centre of the picture an image view shows. */
	static int colorOf(ImageView view) {
		// This throws ClassCastException if the view shows something other than a BitmapDrawable.
		return colorOf(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	/** The colour at the centre of a bitmap. */
	static int colorOf(Bitmap bitmap) {
		// The mask drops the alpha byte, so 0xFF336699 gives 0x336699.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
	}

	@Test
	public void start() throws Exception {
		for (Intent intent : launcherIntents()) {
			AndromoActivity screen = launch(intent);
			ActionBar bar = screen.getSupportActionBar();
			// Up shows when AndromoActivity's onCreate set DISPLAY_HOME_AS_UP.
			boolean up = (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
			System.out.println(intent.getComponent().getShortClassName() + ": title \"" + bar.getTitle() + "\"" + (up ? ", Up" : ""));
			for (ImageView thumbnail : loadedThumbnails(screen)) {
				System.out.println(thumbnail.getDrawable() == null ? "  thumbnail not loaded"
						: String.format("  thumbnail %dx%d, colour #%06X", thumbnail.getWidth(), thumbnail.getHeight(), colorOf(thumbnail)));
			}
		}
	}
}
