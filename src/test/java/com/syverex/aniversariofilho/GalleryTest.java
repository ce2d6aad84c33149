/*
 * Drives both galleries from their launcher entries through AppStarter. It covers titles and Up,
 * thumbnail loading and the cache, tap to detail and back, the long-press menu, the wallpaper
 * paths (saving, the chooser, the direct fallback and the permission request) and sharing through
 * FileAssetProvider. A LegacyMediaStore registered before each test records the rows the app
 * inserts and the cursors it opens. Expected pictures come from decoding the same assets, so both
 * galleries are checked by the centre colour or by exact bytes.
 */
package com.syverex.aniversariofilho;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** What the app does, run in both galleries from their launcher entries. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is the folder the app saves wallpapers into. The tests read the saved files from it and
	 * clean it up after each gallery.
	 */
	private final File wallpapers = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FELIZ ANIVERSÁRIO FILHO");

	/**
	 * The device's MediaStore as an app that targets API 28 sees it, where a row is made from the
	 * file's _data path. Robolectric's own one follows scoped storage, which refuses _data.
	 */
	public static final class LegacyMediaStore extends ContentProvider
	{
		/**
		 * Every inserted row is kept in order, and the last one is what the wallpaper checks read.
		 */
		final List<ContentValues> rows = new ArrayList<>();
		/**
		 * Every cursor handed out is kept, so the tests can check that the app closed it.
		 */
		final List<Cursor> cursors = new ArrayList<>();
		@Override public boolean onCreate() { return true; }
		/**
		 * The cursor is always empty, with the requested columns, so each lookup the app makes
		 * finds no existing row.
		 */
		@Override public Cursor query(Uri uri, String[] columns, String selection, String[] arguments, String order) { cursors.add(new MatrixCursor(columns)); return cursors.get(cursors.size() - 1); }
		/**
		 * The new id is the row count, so the third insert gives .../3. The wallpaper check
		 * compares the chooser's data with this.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return ContentUris.withAppendedId(uri, rows.size()); }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String selection, String[] arguments) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] arguments) { return 0; }
	}

	private LegacyMediaStore mediaStore;

	@Before
	public void setUpMediaStore() {
		// Registering under MediaStore.AUTHORITY sends the app's MediaStore calls here. @Before
		// makes a fresh, empty instance for every test.
		mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
	}

	/** The galleries, started from the launcher, with their thumbnails loaded. */
	private List<AndromoActivity> galleries() throws Exception {
		List<AndromoActivity> galleries = new ArrayList<>();
		for (Intent intent : AppStarter.launcherIntents()) {
			AndromoActivity gallery = AppStarter.launch(intent);
			AppStarter.loadedThumbnails(gallery);
			galleries.add(gallery);
		}
		// The manifest must declare exactly two launcher entries.
		assertEquals(2, galleries.size());
		return galleries;
	}

	private static String photo(AndromoActivity gallery, int position) {
		String name = gallery.getLocalClassName();
		// Positions are zero-based and file names one-based, so position 2 of Gallery225126 gives
		// "Gallery225126/gallery_2/foto_3.jpg". Any gallery other than Gallery216699 maps to
		// gallery_2.
		return name + (name.equals("Gallery216699") ? "/gallery_0/" : "/gallery_2/") + "foto_" + (position + 1) + ".jpg";
	}

	private byte[] bytes(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// try-with-resources closes the stream, so the provider and asset streams passed in are
		// never left open.
		try (InputStream in = input) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				output.write(buffer, 0, n);
			}
		}
		return output.toByteArray();
	}

	private int photoColor(String asset) throws IOException {
		return AppStarter.colorOf(BitmapFactory.decodeStream(app.getAssets().open(asset)));
	}

	/** Long-presses a thumbnail and returns the context menu that shows. */
	private AlertDialog contextMenu(AndromoActivity gallery, int position) {
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		// performLongClick returns true only if a listener handled the press.
		assertTrue(grid.findViewHolderForAdapterPosition(position).itemView.performLongClick());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Chooses the entry of a thumbnail's context menu that has the given group. */
	private void choose(AndromoActivity gallery, int position, int group) {
		AlertDialog menu = contextMenu(gallery, position);
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			// Group 1 is the wallpaper entry and group 3 the share entry, as
			// longPressOffersWallpaperAndShare checks.
			if (((MenuItem) items.getItem(i)).getGroupId() == group) {
				shadowOf(menu).clickOnItem(i);
				// The click's follow-up work is posted to the main thread, so it is run before the
				// caller inspects the results.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no entry of group " + group);
	}

	private Intent chosen(AndromoActivity gallery, String action) {
		// getNextStartedActivity removes the intent from the queue, so each call checks a new
		// start.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, intent.getAction());
		return intent;
	}

	@Test
	public void startShowsTitleAndUpLeadsToFirstGallery() throws Exception {
		for (AndromoActivity gallery : galleries()) {
			ActionBar bar = gallery.getSupportActionBar();
			int title = gallery instanceof Gallery216699 ? R.string.Gallery216699_activity_title : R.string.Gallery225126_activity_title;
			assertEquals(app.getString(title), bar.getTitle());
			// Both galleries must show Up.
			assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
			assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
			// The Up target is Gallery216699, the first gallery, from either gallery.
			assertEquals(Gallery216699.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void gridShowsEachPhotoAndRebindsFromCache() throws Exception {
		for (AndromoActivity gallery : galleries()) {
			List<ImageView> thumbnails = AppStarter.loadedThumbnails(gallery);
			// The grid must show all four photos, and each thumbnail must be square.
			assertEquals(4, thumbnails.size());
			for (int i = 0; i < 4; i++) {
				assertEquals(photoColor(photo(gallery, i)), AppStarter.colorOf(thumbnails.get(i)));
				assertEquals(thumbnails.get(i).getWidth(), thumbnails.get(i).getHeight());
			}
			RecyclerView grid = gallery.findViewById(R.id.recycler);
			RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
			// Position 2 is already cached from the first load, so the bind must show its picture
			// at once and leave no tag waiting for a task.
			grid.getAdapter().bindViewHolder(holder, 2);
			ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
			assertNull(thumbnail.getTag());
			assertEquals(photoColor(photo(gallery, 2)), AppStarter.colorOf(thumbnail));
		}
	}

	@Test
	public void tapOpensThePhotoAndUpReturns() throws Exception {
		for (AndromoActivity gallery : galleries()) {
			for (int position : new int[] {1, 3}) {
				RecyclerView grid = gallery.findViewById(R.id.recycler);
				grid.findViewHolderForAdapterPosition(position).itemView.performClick();
				Intent intent = shadowOf(gallery).getNextStartedActivity();
				// Each gallery's detail class is its own name plus "_Content", so Gallery216699
				// opens Gallery216699_Content.
				assertEquals(gallery.getClass().getName() + "_Content", intent.getComponent().getClassName());
				assertEquals(position, intent.getIntExtra("index_position", -1));
				AndromoActivity detail = AppStarter.launch(intent);
				assertEquals(photoColor(photo(gallery, position)), AppStarter.colorOf(detail.findViewById(R.id.photo)));
				assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
				// Up from the detail screen returns to the gallery it came from.
				assertEquals(gallery.getClass().getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void longPressOffersWallpaperAndShare() throws Exception {
		for (AndromoActivity gallery : galleries()) {
			AlertDialog menu = contextMenu(gallery, 2);
			assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
			ListAdapter items = menu.getListView().getAdapter();
			assertEquals(2, items.getCount());
			MenuItem wallpaper = (MenuItem) items.getItem(0), share = (MenuItem) items.getItem(1);
			assertEquals(app.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
			assertEquals(1, wallpaper.getGroupId());
			assertEquals(app.getString(R.string.photo_context_menu_share), share.getTitle().toString());
			// The share entry is second, with group 3 and item id 2.
			assertEquals(3, share.getGroupId());
			assertEquals(2, share.getItemId());
		}
	}

	@Test
	public void wallpaperIsSavedAndOfferedToTheChooser() throws Exception {
		// With the permission already granted, the rationale and request steps are skipped.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		for (AndromoActivity gallery : galleries()) {
			// A second save into the same folder must not overwrite the first: after
			// "wallpaper.jpg" comes "wallpaper1.jpg".
			String[] names = {"wallpaper.jpg", "wallpaper1.jpg"};
			int[] positions = {1, 3};
			for (int i = 0; i < 2; i++) {
				choose(gallery, positions[i], 1);
				File saved = new File(wallpapers, names[i]);
				assertArrayEquals(bytes(app.getAssets().open(photo(gallery, positions[i]))), bytes(new FileInputStream(saved)));
				Intent attach = chosen(gallery, Intent.ACTION_ATTACH_DATA);
				ContentValues row = mediaStore.rows.get(mediaStore.rows.size() - 1);
				// The MediaStore row must point at the saved file, and the chooser's data must be
				// the URI with that row's id.
				assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
				assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaStore.rows.size()), attach.getData());
				// The app must close the cursor from its MediaStore lookup.
				assertTrue(mediaStore.cursors.get(mediaStore.cursors.size() - 1).isClosed());
			}
			// File.delete removes only an empty directory, so the files go first.
			for (File file : wallpapers.listFiles()) {
				file.delete();
			}
			// A copy that fails is reported and nothing is offered.
			assertTrue(wallpapers.delete() && wallpapers.createNewFile());
			choose(gallery, 1, 1);
			assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(gallery).getNextStartedActivity());
			// The plain file is removed so that the next gallery can create the folder again.
			wallpapers.delete();
		}
	}

	@Test
	public void wallpaperIsSetWhereNoActivityTakesTheChooser() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// nothing resolves. Starting the chooser then fails, and the app sets the wallpaper
		// itself.
		shadowOf(app).checkActivities(true);
		for (AndromoActivity gallery : galleries()) {
			// Toasts left over from the previous gallery are cleared, so the null check below sees
			// only this gallery's.
			ShadowToast.reset();
			choose(gallery, 3, 1);
			Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
			assertEquals(photoColor(photo(gallery, 3)), AppStarter.colorOf(wallpaper));
			// No toast appears until the system reports the change.
			assertNull(ShadowToast.getLatestToast());
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			// The WALLPAPER_CHANGED broadcast is what produces the success toast.
			assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			// Only the first change after a set is reported; a later broadcast shows nothing.
			assertNull(ShadowToast.getLatestToast());
		}
	}

	@Test
	public void wallpaperAsksForThePermissionFirst() throws Exception {
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		for (AndromoActivity gallery : galleries()) {
			shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
			choose(gallery, 1, 1);
			// When a rationale is due, the dialog comes before any permission request.
			assertNull(shadowOf(gallery).getLastRequestedPermission());
			android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
			rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
			// The rationale's positive button must request exactly the storage permission, with
			// request code 2.
			assertEquals(2, request.requestCode);
			assertArrayEquals(storage, request.requestedPermissions);
			// The result is delivered directly, as the system would; a denial must leave no file
			// and no MediaStore row.
			gallery.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_DENIED});
			assertFalse(new File(wallpapers, "wallpaper.jpg").exists());
			assertTrue(mediaStore.rows.isEmpty());

			shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
			choose(gallery, 1, 1);
			// Without a rationale the app asks at once, giving a new request object with the same
			// code.
			assertNotSame(request, shadowOf(gallery).getLastRequestedPermission());
			assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
			gallery.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_GRANTED});
			// After a grant the save goes ahead. The file is deleted and the rows are cleared so
			// that the next gallery starts from "wallpaper.jpg" again.
			assertTrue(new File(wallpapers, "wallpaper.jpg").delete());
			chosen(gallery, Intent.ACTION_ATTACH_DATA);
			// The chooser's intent has already been consumed by chosen above, so the next
			// gallery's checks start with an empty queue.
			mediaStore.rows.clear();
		}
	}

	@Test
	public void shareStreamsThePhotoThroughTheProvider() throws Exception {
		for (AndromoActivity gallery : galleries()) {
			for (int position : new int[] {1, 3}) {
				choose(gallery, position, 3);
				Uri stream = chosen(gallery, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
				// The type comes from FileAssetProvider.getType, which reads the ".jpg" extension.
				assertEquals("image/jpeg", app.getContentResolver().getType(stream));
				assertArrayEquals(bytes(app.getAssets().open(photo(gallery, position))), bytes(app.getContentResolver().openInputStream(stream)));
			}
		}
		// The asset name points at a file that the gallery folder does not hold, so the provider
		// must throw FileNotFoundException rather than return a stream.
		Uri missing = Uri.parse("content://com.syverex.aniversariofilho.provider.FileAssetProvider/Gallery216699/gallery_0/none.jpg");
		assertThrows(FileNotFoundException.class, () -> app.getContentResolver().openInputStream(missing));
	}
}
