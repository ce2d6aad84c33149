/*
 * Reuses the detail screen for the photo array in the gallery_2 folder, with Up leading to
 * Gallery225126.
 */
package com.syverex.aniversariofilho;

/** Gallery225126's detail screen: the photo that the "index_position" extra names, large. */
public class Gallery225126_Content extends Gallery216699_Content
{
	public Gallery225126_Content() {
		super("Gallery225126", "gallery_2", R.string.Gallery225126_activity_title, R.array.Gallery225126_photo_files);
	}
}
