/*
 * Shows a grid of bundled image assets listed in a string-array resource, and lets the user open
 * one in a detail screen or, from a long-press context menu, set it as wallpaper or share it.
 * onCreate sizes square columns from the display, builds a PhotoAdapter that loads thumbnails
 * through a shared bitmap cache, and registers a receiver for wallpaper-change broadcasts. Each
 * context menu item carries the adapter position as its item id and the action as its group id,
 * and onContextItemSelected decodes both. Setting a wallpaper first checks the external-storage
 * write permission. It then either streams the asset straight to WallpaperManager, or copies it to
 * a public Pictures folder, registers it with MediaStore and offers a "set as" chooser. The
 * wallpaperPending flag links a direct wallpaper request to the receiver that reports success.
 */
package com.syverex.aniversariofilho;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts both as the screen and as the ItemClickListener that every view holder calls when a
 * thumbnail is tapped.
 */
public class Gallery216699 extends AndromoActivity implements ItemClickListener
{
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Set to 2 when the wallpaper action is chosen, so the rationale dialog requests permission
	 * with the same code that onRequestPermissionsResult checks.
	 */
	int requestCode;
	/**
	 * Remembers the chosen position while the permission request is pending, because the result
	 * callback receives no position of its own.
	 */
	private int pendingPosition;
	/**
	 * -1 means not yet fetched; onCreate fills it once from AppIdProvider.
	 */
	int sourceId = -1;
	private int lastPosition = -1;
	/**
	 * True only between a direct setStream call and either its failure or the first
	 * wallpaper-changed broadcast, so the success toast belongs to this screen's own request.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Both are derived in onCreate from the display size and stay 0 if the recycler view is
	 * missing from the layout.
	 */
	private int columnWidth = 0, columnCount = 0;

	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
	 */
	private int layoutType = 1;
	/**
	 * Static so the static nested PhotoViewHolder can read it when deciding which menu entries to
	 * offer.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	private static AndromoActivity.StyleChecker helper = new AndromoActivity.StyleChecker();

	private Uri exportImage(int position, boolean forWallpaper)
	{
		String path = null;
		Uri uri = null;
		File file = null;
		
		path = getAssetPath(position);
		
		if (path == "") {
			return null;
		}
		
		uri = Uri.parse(path);
		if (uri == null) {
			return null;
		}
		
		String fileName = uri.getLastPathSegment();
		// Keeps the dot with the extension, so "cake.png" yields ".png" and the name and extension
		// can be joined directly.
		String fileExt = fileName.substring(fileName.lastIndexOf("."));
		
		String exportFileName = null;
		String exportFileExt = null;
		
		if (forWallpaper) {
			if (fileName != null && !"".equals(fileName)) {
				exportFileName = "wallpaper";
				exportFileExt = fileName.substring(fileName.lastIndexOf("."));
			}
			else {
				exportFileName = "wallpaper";
				exportFileExt = ".jpg";
			}
		}
		else {
			if (fileName != null && !"".equals(fileName)) {
				exportFileName = fileName;
				exportFileExt = fileExt;
			}
			else {
				exportFileName = "image";
				exportFileExt = ".jpg";
			}
		}
		
		// From API 8 on, the platform's public Pictures directory is used; older builds assemble
		// the same folder path under the external storage root by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			file = new File(android.os.Environment.
					getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), java.io.File.separator + "FELIZ ANIVERS\u00c1RIO FILHO");
		}
		else
		{
			file = new File(android.os.Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" + java.io.File.separator + "FELIZ ANIVERS\u00c1RIO FILHO");
		}	
		
		// mkdirs creates any missing parent folders, so the copy below has a directory to write
		// into.
		if (!file.exists())
			file.mkdirs();
		
		path = file.getAbsolutePath();
		if (path != null) {
			path = uniqueFileName(path, exportFileName, exportFileExt);
		}
		
		file = null;
		if (path != null) {
			uri = Uri.parse(path);
			if (uri != null) {
				file = new File(uri.getPath()); 
			}
		}
		else {
			uri = null;
		}
		if (file != null) {
			try {
				copyAssetToFile(getResources().getAssets().openFd(getAssetPath(position)), file);
				// The scan request lets the media store index the new file, which findMediaUri
				// later looks up.
				sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			}
			catch (IOException e) {
				e.printStackTrace();
				// Removes the partial copy so a broken file is not left behind in the public
				// folder.
				file.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return uri;
	}

	/**
	 * Looks up the MediaStore row whose DATA column equals the file's absolute path and builds a
	 * content Uri from its _ID. If no row exists but the file does, it inserts a row holding just
	 * the path and returns the new Uri. Otherwise it returns null. The finally block closes the
	 * cursor on every return path.
	 */
	private static Uri findMediaUri(Context context, final File file)
	{
		final String filePath = file.getAbsolutePath();
		final Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[] {filePath}, null);
		try {
			if (cursor != null && cursor.moveToFirst())
			{
				final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
			else if (file.exists())
			{
				final ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Streams the asset into outFile in 8 KB chunks until read returns -1, which marks the end of
	 * the stream. Any IOException is printed and rethrown so the caller can clean up. Both streams
	 * are closed in the finally block.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outFile) throws IOException
	{
		InputStream input = null;
		OutputStream output = null;
		
		try {
			byte[] buffer;
			int numRead;
			
			buffer = new byte[8192];
			input = new BufferedInputStream(assetFileDescriptor.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(outFile));
			
			while(true) {
				numRead = input.read(buffer);
				if (numRead == -1) {
					break;
				}
				output.write(buffer, 0, numRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	private static String uniqueFileName(final String dirName, final String fileNameBase, final String fileNameExtension)
	{
		final String fileName;
		final File dir = new File(dirName);
		// appends an increasing counter to the base name until no such file exists
		String candidateName = fileNameBase + fileNameExtension;
		for (int counter = 0; ; counter++, candidateName = fileNameBase + counter + fileNameExtension)
		{
			if (!new File(dir, candidateName).exists())
			{
				fileName = candidateName;
				break;
			}
		}
		
		return "file://" + dirName + java.io.File.separator + fileName;
	}
	
	/**
	 * Maps a grid position to an asset path under the gallery folder. Positions come from the
	 * adapter, which counts a different array (photo_index_files), so the two arrays are indexed
	 * in parallel. An empty entry yields "", which callers treat as "nothing to do".
	 */
	private String getAssetPath(int position) {
		final String assetName = getResources().getStringArray(R.array.Gallery216699_photo_files)[position];
		if ("".equals(assetName)) {
			return "";
		}
		return "Gallery216699/gallery_0/" + assetName;
	}
	
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		String path = null;
		
		// Below API 9, unless WallpaperHelper prefers a chooser, the asset stream is written
		// straight to the wallpaper. Otherwise the image is exported and handed to a "set as"
		// chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
			path = getAssetPath(position);
			if (path != "") {
				try {
					// Set before setStream so that the broadcast the change triggers finds the
					// flag already true.
					wallpaperPending = true;
					InputStream input = getResources().getAssets().open(path);
					try {
						WallpaperManager.getInstance(this).setStream(input);
					} finally {
						input.close();
					}
					getActivityTitleForAnalytics();
				}
				catch (IOException e) {
					// Cleared on failure so that a later, unrelated wallpaper change does not show
					// a success toast.
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		openSetAsChooser(position);
		
	}
	
	private void openSetAsChooser(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		String path = null;
		
		path = getAssetPath(position);
		if (path == "") {
			return;
		}

		// The guard above means wallpaperEnabled is true here, so the export is always named
		// "wallpaper" plus the asset's extension.
		final Uri fileUri = exportImage(position, wallpaperEnabled);
		final Uri mediaUri = findMediaUri(this, new File(fileUri.getPath()));
		
		// The chooser is offered only when the exported file has a MediaStore content Uri;
		// otherwise the method ends silently.
		if (mediaUri != null) {
			final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(mediaUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// Grants the chosen app access to the content Uri, since it reads the image from
			// another process.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivityTitleForAnalytics();
			
			try {
				startActivity(chooser);
			} catch (ActivityNotFoundException e) {
				// When no activity handles the chooser, WallpaperHelper gets the first chance to
				// handle it. Otherwise the asset stream is set directly as the wallpaper.
				if (WallpaperHelper.isFallbackAvailable()) {
					WallpaperHelper.showFallback(this);
					return;
				}
				try {
					String assetName = path;
					if (assetName != "") {
						try {
							wallpaperPending = true;
							InputStream input = getResources().getAssets().open(assetName);
							try {
								WallpaperManager.getInstance(
										this).setStream(input);
							} finally {
								input.close();
							}
							getActivityTitleForAnalytics();
						} catch (IOException ioe) {
							wallpaperPending = false;
							Toast.makeText(
									this,
									R.string.failed_to_set_wallpaper,
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (NullPointerException ex) {
				}
			}
		}	

	}
	
	@Override
	public final void openDetail(int position) {
		try {
			Class<?> clazz = Class.forName("com.syverex.aniversariofilho.Gallery216699_Content");
			Intent intent = new Intent(this, clazz);
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
	
	/**
	 * Inner, non-static class, so it reads and clears the enclosing activity's wallpaperPending
	 * flag. Broadcasts that arrive while the flag is false are ignored.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Binds one thumbnail per entry of photo_index_files. Each image is sized to the column width
	 * passed in and loaded through the shared BitmapCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private BitmapCache thumbnailCache = null;
		int fileArrayId = R.array.Gallery216699_photo_index_files;
		Resources resources;
		String[] fileNames;
		private int thumbnailSize = 0;
		private ItemClickListener clickListener;

		public PhotoAdapter(Context context, int columnWidth, ItemClickListener itemClickListener) {
			inflater = LayoutInflater.from(context);
			thumbnailCache = BitmapCache.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(fileArrayId);
			thumbnailSize = columnWidth;
			clickListener = itemClickListener;
		}

		@Override
		public int getItemCount() {
			return fileNames.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ImageLoadTask imageLoadTask = null;
			BitmapDrawable result;

			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			
			if (photoViewHolder != null) {
				if (photoViewHolder.thumbnail != null) {
					// The cache key, the view tag and the load task all use the same asset path,
					// so a recycled view can be matched to the image it should show.
					String fileName = "Gallery216699/gallery_0/" + fileNames[position];
					imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, fileName);
					photoViewHolder.thumbnail.setTag(fileName);
					// A non-null result is a cache hit and is shown at once, and the tag is
					// cleared. A null result leaves the tag holding the path, with the
					// ImageLoadTask already handed to the cache.
					result = this.thumbnailCache.getBitmap(fileName, imageLoadTask);
					if (result != null) {
						photoViewHolder.thumbnail.setImageDrawable(result);
						photoViewHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, this.clickListener);
		}

		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener listener;

			public PhotoViewHolder(View itemView, int width, ItemClickListener itemClickListener) {
				super(itemView);

				this.listener = itemClickListener;
				itemView.setOnClickListener(this);

				// The long-press menu is registered only when at least one of its two actions is
				// enabled, so an empty menu is never shown.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Width is used for both sides, which makes every thumbnail a square one
					// column wide.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				}
			}

			@Override
			public final void onClick(View view) {
				if (listener != null) {
					// getAdapterPosition can be NO_POSITION (-1) while the holder is being laid
					// out; the value is passed on unchanged.
					final int position = getAdapterPosition();
					listener.openDetail(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the item id of each entry below. Group 1 means wallpaper
				// and group 3 means share, matching the switch in onContextItemSelected.
				final int p = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (wallpaperEnabled) {
					menu.add(1, p, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, p, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return helper.hasStyle(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery216699_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, filter);

		if (sourceId == -1) {
			sourceId = AppIdProvider.getId(this);
		}
		
		setToolbarTitle(R.string.Gallery216699_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			int minColumnCount = 3;
			// The width is first capped at a third of the shorter side; for a 1920x1080 display
			// that gives min(640, 360) = 360.
			columnWidth = Math.min(display.getWidth() / minColumnCount, display.getHeight() / minColumnCount);

			// The test below is true only when the width is not an exact multiple of columnWidth.
			// With 1920 / 360 = 5.33, the count rises to 6.
			columnCount = display.getWidth() / columnWidth;

			if (columnCount < (double) display.getWidth() / columnWidth) {
				columnCount++;
			}

			// The width is then spread evenly over the rounded-up count: 1920 / 6 = 320, so six
			// columns fill the display with no gap.
			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, columnWidth, this);
			
			if (layoutType == 1) {
				// Spacing applies only to the grid; the linear list is left undecorated.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			
			recyclerView.setAdapter(adapter);
		}

		// Loads the banner into contentAdLayout at creation and again when the base class signals
		// a delayed ad load.
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate; leaving the receiver registered after destroy
		// would leak it.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		switch (requestCode) {
		// Code 2 is the wallpaper request made from onContextItemSelected. When permission is
		// granted, the stored pendingPosition is retried; when it is denied or cancelled, nothing
		// happens.
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingPosition);
			}

			return;
		}

		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Decodes the adapter position that onCreateContextMenu stored as the item id.
		int position = item.getItemId();
		// The menu item id carries the adapter position set in onCreateContextMenu. RecyclerView
		// reports NO_POSITION when the holder has no position, so those items go to the superclass.
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		Intent intent = null;
		// The group id selects the action: 1 sets the wallpaper, 3 shares, and 2 does nothing.
		switch(item.getGroupId()) {
		case 1: {
			if (wallpaperEnabled) {
				requestCode = 2;
				pendingPosition = position;
				if (ContextCompat.checkSelfPermission(
							this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Show an explanation to the user *asynchronously* -- don't block
						// this thread waiting for the user's response! After the user
						// sees the explanation, try again to request the permission.
						String message = getString(R.string.file_save_permission_request);
						// One listener serves both dialog buttons, but only the positive button
						// requests the permission; cancel leaves the choice unsaved apart from
						// pendingPosition.
						DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
							{
								@Override
								public final void onClick(DialogInterface dialog, int buttonNumber)
								{
									if (buttonNumber == DialogInterface.BUTTON_POSITIVE)
									{
										ActivityCompat.requestPermissions(Gallery216699.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												requestCode);
									}
								}
							};
						new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).create().show();
					}
					else {
						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
					}
				}
				else {
					// Permission is already held, so the wallpaper is set right away without a
					// round trip.
					setAsWallpaper(position);
				}
			}
		}
		// Case 1 has no break, so after it runs control falls into this break, and both groups end
		// by returning true.
		case 2: {
			break;
		}
		case 3: {
			if (shareEnabled) {
				if (shareEnabled) {
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					String assetName = getAssetPath(position);
					if (assetName != "") {
						// Shares the asset through the app's file asset content provider rather
						// than a copied file. The MIME type is declared as image/jpeg whatever the
						// asset's extension.
						Uri assetUri = Uri.parse("content://com.syverex.aniversariofilho.provider.FileAssetProvider/" + assetName);
						intent.putExtra(Intent.EXTRA_STREAM, assetUri);
						intent = Intent.createChooser(intent, getString(R.string.share_using));
					}
					else {
						intent = null;
					}
				}
				else {
					intent = null;
				}
				if (intent != null) {
					startActivity(intent); 
				}
			}
			break;
		}
		default: {
			return super.onContextItemSelected(item);
		}
		}
		// Reached for groups 1, 2 and 3, marking the item as handled so the superclass does not
		// process it again.
		return true;
	}


}
