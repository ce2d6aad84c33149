/*
 * Shows one asset photo full size. The constructor's arguments pick the gallery, the asset folder,
 * the title and the photo-name array. onCreate builds the asset path from these values and the
 * position extra, then decodes the photo into R.id.photo. Up leads back to the owning gallery
 * class, and only when the app's theme is named "material".
 */
package com.syverex.aniversariofilho;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Gallery216699's detail screen: the photo that the "index_position" extra names, large. */
public class Gallery216699_Content extends AndromoActivity
{
	private final String gallery;
	private final String folder;
	private final int titleId;
	private final int photoFilesId;

	public Gallery216699_Content() {
		// Android creates activities through the no-argument constructor, so each gallery's detail
		// class supplies its own values here.
		this("Gallery216699", "gallery_0", R.string.Gallery216699_activity_title, R.array.Gallery216699_photo_files);
	}

	/** For the detail screens of the other galleries: the gallery's class name, asset folder, title and photos. */
	protected Gallery216699_Content(String gallery, String folder, int titleId, int photoFilesId) {
		this.gallery = gallery;
		this.folder = folder;
		this.titleId = titleId;
		this.photoFilesId = photoFilesId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This comes after super.onCreate, which installs the action bar that this title goes on.
		setToolbarTitle(titleId);

		// A missing extra gives 0, the first photo. A position past the end of the array throws
		// ArrayIndexOutOfBoundsException.
		int position = getIntent().getIntExtra("index_position", 0);
		// For example, in the tests position 1 gives "Gallery216699/gallery_0/foto_2.jpg".
		String path = gallery + "/" + folder + "/" + getResources().getStringArray(photoFilesId)[position];
		try {
			InputStream input = getAssets().open(path);
			try {
				((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(input));
			} finally {
				// The stream is closed even if decoding throws.
				input.close();
			}
		} catch (IOException e) {
			// On a failed open or close the view is left as the layout made it. A stream that does
			// not decode gives a null bitmap, which shows nothing.
			e.printStackTrace();
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Content";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return new AndromoActivity.StyleChecker().hasStyle(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The parent is the gallery class of the same package, so Up from Gallery225126_Content
		// returns to Gallery225126.
		return new String[] { "com.syverex.aniversariofilho." + gallery };
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}
}
