/*
 * Shows a grid of photos bundled as app assets; tapping one opens a detail screen, and
 * long-pressing one opens a context menu that offers "set as wallpaper" and "share". PhotoAdapter
 * builds square thumbnails through a shared bitmap cache. Each context menu item carries the
 * adapter position as its item id, and onContextItemSelected reads that id back. Setting a
 * wallpaper first needs the storage-write permission, so the position is parked in pendingPosition
 * until onRequestPermissionsResult can resume. The asset is then copied to public Pictures
 * storage, registered in MediaStore and handed to an ACTION_ATTACH_DATA chooser, or it is written
 * straight through WallpaperManager. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast when the wallpaper changes while wallpaperPending is set.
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

public class Gallery225126 extends AndromoActivity implements ItemClickListener{
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_WALLPAPER = 2;
	/**
	 * Static and evaluated once when the class loads; PhotoViewHolder also reads it to decide
	 * whether to attach a context menu and which items to add.
	 */
	private static boolean canSetWallpaper = ! FeatureFlags.isWallpaperDisabled();
	private static boolean canShare = true;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Kept in a field so the rationale dialog's listener can reuse it when it later requests the
	 * permission.
	 */
	int permissionRequestCode;
	int themeColor = -1;
	/**
	 * Adapter position saved before a permission request, so the wallpaper action can resume once
	 * the user answers.
	 */
	private int pendingPosition;
	private int selectedIndex = -1;
	/**
	 * Set just before WallpaperManager.setStream so the receiver toasts only for a change this
	 * screen started; cleared after the toast or on an IO failure.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Thumbnail edge in pixels and grid column count, both computed in onCreate from the display
	 * size.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;
	private int layoutType = 1; // 0 = linear, 1 = grid

	private static AndromoActivity.StyleChecker helper = new AndromoActivity.StyleChecker();

	/**
	 * Reacts to ACTION_WALLPAPER_CHANGED; without the pending flag, wallpaper changes made by
	 * other apps would also produce the toast.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private Uri saveImage(int position, boolean isWallpaper){
		String photoPath = getPhotoPath(position);
		Uri destinationUri = null;
		File destinationFile = null;
		if(photoPath != ""){
			Uri photoUri = Uri.parse(photoPath);
			if(photoUri != null) {
				String filename = photoUri.getLastPathSegment();
				// The extension keeps its dot: "cake.png" gives ".png".
				String extension = filename.substring(filename.lastIndexOf("."));
				if(isWallpaper) {
					if (filename == null || "".equals(filename)) {
						filename = "wallpaper";
						extension = ".jpg";
					} else {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				}else{
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}
				File dir = null;
				// From API 8 the public Pictures directory comes from the platform; older devices
				// build the same path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),File.separator + "FELIZ ANIVERSÁRIO FILHO");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "FELIZ ANIVERSÁRIO FILHO");
				}
				if (!dir.exists()) {
					// mkdirs also creates any missing parent directories.
					dir.mkdirs();
				}
				String destinationUriStr = dir.getAbsolutePath();
				if (destinationUriStr != null){
					// If "wallpaper.jpg" already exists, this yields ".../wallpaper1.jpg".
					destinationUriStr = buildUniqueFileUri(destinationUriStr, filename, extension);
				}
				if(destinationUriStr != null) {
					destinationUri = Uri.parse(destinationUriStr);
					if (destinationUri != null) {
						destinationFile = new File(destinationUri.getPath());
					}
				}
				if(destinationFile != null) {
						try {
							// Any IOException from opening or copying the asset lands in the
							// catch, which removes the partial file.
							copyAsset(getResources().getAssets().openFd(photoPath), destinationFile);
							// The scan runs asynchronously, so findMediaUri may not find the row
							// yet and then inserts one itself.
							Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
							sendBroadcast(scanIntent);
						} catch (IOException e) {
							e.printStackTrace();
							destinationFile.delete();
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
				}
			}
		}
		return destinationUri;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content Uri. If no row exists but the file does, it inserts a row with that
	 * path; if neither exists it returns null. The finally block closes the cursor even on the
	 * early return.
	 */
	private static Uri findMediaUri(Context context, File outputFile){
		String filePath = outputFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		Uri mediaUri = null;
		try {
			if(cursor != null && cursor.moveToFirst()){
				int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						String.valueOf(imageId));
			} else if(!outputFile.exists()){
				return null;
			} else {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return mediaUri;
	}

	/**
	 * Tries base+extension, then base1, base2 and so on until no file with that name exists. With
	 * "wallpaper.jpg" and "wallpaper1.jpg" present, the counter reaches 2 and "wallpaper2.jpg" is
	 * used.
	 */
	private static String buildUniqueFileUri(final String destinationPath, final String baseFilename,
											 final String extension){
		final String initialFilename = baseFilename + extension;
		File destinationFile = new File(destinationPath, initialFilename);
		int counter = 0;
		// keep trying till something unique is found, if a file with the same name already exists
		while(destinationFile.exists()) {
			counter++;
			final String workingFilename = baseFilename + counter + extension;
			destinationFile = new File(destinationPath, workingFilename);
		}
		return "file://" + destinationPath + File.separator + destinationFile.getName();
	}

	/**
	 * Streams the asset into outputFile in 8 KB chunks. IOExceptions are logged and rethrown so
	 * the caller can clean up, and both streams are closed in finally.
	 */
	private static void copyAsset(final AssetFileDescriptor assetFileDescriptor, final File outputFile) throws IOException {
		InputStream input = null;
		OutputStream outputStream = null;
		try {
			final byte[] buffer = new byte[8192];
			input = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
			// read returns -1 at end of stream, which ends the loop.
			for (int bytesRead=input.read(buffer); bytesRead != -1; bytesRead=input.read(buffer)) {
				outputStream.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if(input != null) {
					input.close();
				}
				if(outputStream != null) {
					// Closing the buffered stream flushes its remaining bytes, so the file is
					// complete only after this call; a failure here is rethrown too.
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position to "Gallery225126/gallery_2/<name>" using the photo_files array, or returns
	 * "" when that entry is empty; callers compare against "". An index past the array end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int position){
		String photoFiles[] = getResources().getStringArray(R.array.Gallery225126_photo_files);
		String photoPath = "";
		if(!"".equals(photoFiles[position])){
			photoPath = "Gallery225126/gallery_2/";
			photoPath += photoFiles[position];
		}
		return photoPath;
	}

	/**
	 * On API 9 and up, or when WallpaperHelper prefers the chooser, this hands off to
	 * openSetAsChooser; otherwise it streams the asset straight into WallpaperManager.
	 */
	private void setAsWallpaper(int position){
		if (canSetWallpaper) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserPreferred()){
				openSetAsChooser(position);
			} else {
				String photoPath = getPhotoPath(position);
				if(photoPath != ""){
					try {
						// Set before setStream so the broadcast that setStream triggers finds the
						// flag already raised.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(photoPath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Saves a copy of the asset, resolves its MediaStore Uri and launches a chooser for
	 * ACTION_ATTACH_DATA with read and write grants. If no activity handles the chooser, it uses
	 * WallpaperHelper's fallback when one is available, else sets the wallpaper directly.
	 */
	private void openSetAsChooser(int position){
		if (canSetWallpaper) {
			String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				// canSetWallpaper is true here, so the copy is named "wallpaper" plus a counter.
				Uri savedImageUri = saveImage(position, canSetWallpaper);
				Uri mediaUri = findMediaUri(this, new File(savedImageUri.getPath()));
				if (mediaUri != null) {
					final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperIntent.setDataAndType(mediaUri, "image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");
					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					final Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chooser start in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException ex) {
						if(WallpaperHelper.isFallbackAvailable()){
							WallpaperHelper.showFallback(this);
						}else{
							try {
								if(photoPath != ""){
									try {
										wallpaperPending = true;
										InputStream is = getResources().getAssets().open(photoPath);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										try {
											wallpaperManager.setStream(is);
										} finally {
											is.close();
										}
										getActivityTitleForAnalytics();
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}catch (NullPointerException npe) {

							}

						}
					}
				}
			}
		}
	}

	@Override
	public final void openDetail(final int position) {
		try {
			Class<?> c = Class.forName("com.syverex.aniversariofilho.Gallery225126_Content");
			final Intent intent = new Intent(Gallery225126.this, c);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(Gallery225126.this, intent);
		} catch (ClassNotFoundException ignored) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery225126_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Parent navigation is offered only when the "material" style check passes.
		return helper.hasStyle(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		boolean result = false;
		final int id = item.getItemId();
		// getAdapterPosition returns NO_POSITION (-1) for a detached holder, so such items skip
		// the actions.
		if (id != RecyclerView.NO_POSITION) {
			final int groupId = item.getGroupId();
			switch (groupId) {
				case 1:	// Set as
					if (canSetWallpaper) {
						permissionRequestCode = PERMISSION_REQUEST_WALLPAPER;
						pendingPosition = item.getItemId();
						int permissionCheck = ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE);
						// Three paths: if already granted, act now; if a rationale should be
						// shown, show a dialog whose OK requests the permission; otherwise request
						// directly. Both requests answer in onRequestPermissionsResult.
						if(permissionCheck!=PackageManager.PERMISSION_GRANTED){
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								final String message =  getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener theListener =  new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int buttonId) {
										// Cancel dismisses the dialog without requesting, so the
										// wallpaper action is dropped.
										if (buttonId == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Gallery225126.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													permissionRequestCode);
										}
									}
								};
								new AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, theListener)
										.setNegativeButton(android.R.string.cancel, theListener)
										.create()
										.show();
							} else {
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										PERMISSION_REQUEST_WALLPAPER);
							}
						} else {
							setAsWallpaper(pendingPosition);
						}
					}
					result = true;
					break;
				case 2:	// handled without action
					result = true;
					break;
				case 3:	// Share
					if (canShare) {
						Intent sendIntent = null;
						if (canShare) {
							sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.setType("image/jpeg");
							String photoPath = getPhotoPath(id);
							if (photoPath != ""){
								// Points at the asset through the app's content provider
								// authority, and the receiving app reads it from the stream extra.
								photoPath = "content://com.syverex.aniversariofilho.provider.FileAssetProvider/" + photoPath;
								sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(photoPath));
								String title = getString(R.string.share_using);
								sendIntent = Intent.createChooser(sendIntent, title);
							} else {
								sendIntent = null;
							}
						}
						if (sendIntent != null) {
							startActivity(sendIntent);
						}
					}
					result = true;
					break;
				default:
					break;
			}
		}
		if (! result) {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
		if (themeColor == -1) {
			themeColor = AppIdProvider.getThemeColor(this);
		}
		setToolbarTitle(R.string.Gallery225126_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null){
			final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			final Display display = windowManager.getDefaultDisplay();
			// The shorter side sets the width. For 1080x1920: min(360, 640)=360, spanCount=3, no
			// round-up, columnWidth=360. For 1920x1080: min(640, 360)=360, 1920/360=5, 5<5.33 so
			// 6, columnWidth=320.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / columnWidth;
			// Rounds the column count up when the width does not divide evenly, so columns are
			// never wider than a third of the shorter side.
			if(spanCount < (double)display.getWidth()/columnWidth){
				spanCount ++;
			}
			columnWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			// layoutType is fixed at 1, so the grid branch runs.
			switch(layoutType){
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, columnWidth, this);
			if(layoutType == 1){
				// The spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
  public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(
			final int requestCode,
			final String[] permissions,
			final int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_WALLPAPER: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// pendingPosition was saved in onContextItemSelected before the request was
					// made.
					setAsWallpaper(pendingPosition);
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Reads the photo_index_files array, while the activity's actions index photo_files by the
	 * same adapter position, so the two arrays correspond by index.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter{

		private BitmapCache bitmapCache = null;
		String photoFiles[];
		Resources resources;
		int photoFilesArrayId = R.array.Gallery225126_photo_index_files;
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private ItemClickListener listener;

		public PhotoAdapter(final Context context, int thumbnailSize, ItemClickListener listener){
			this.inflater = LayoutInflater.from(context);
			bitmapCache = BitmapCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);
			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if(holder != null && holder.thumbnail != null) {
				final String photoPath = "Gallery225126/gallery_2/" + photoFiles[position];
				final ImageLoadTask imageLoadTask = new ImageLoadTask(holder.thumbnail, photoPath);
				holder.thumbnail.setTag(photoPath);
				final BitmapDrawable cachedImage = bitmapCache.getBitmap(photoPath, imageLoadTask);
				if (cachedImage != null) {
					holder.thumbnail.setImageDrawable(cachedImage);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, listener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener listener;


			/**
			 * The context menu listener is attached only if at least one action is enabled, and
			 * the thumbnail is sized square from thumbnailSize.
			 */
			public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View view) {
				// The position is forwarded unchecked and may be NO_POSITION for a detached
				// holder.
				if(listener != null){
					final int position = getAdapterPosition();
					listener.openDetail(position);
				}
			}

			/**
			 * Group ids 1 and 3 match the cases in onContextItemSelected, and each item id carries
			 * this holder's adapter position.
			 */
			public final void onCreateContextMenu(final ContextMenu menu,
												  final View view,
												  final ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
}
