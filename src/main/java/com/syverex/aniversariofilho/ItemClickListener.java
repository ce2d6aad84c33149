/*
 * Callback with the zero-based grid position of the tapped photo.
 */
package com.syverex.aniversariofilho;

/** Told by a gallery's grid which photo was tapped. */
public interface ItemClickListener
{
	void openDetail(int position);
}
