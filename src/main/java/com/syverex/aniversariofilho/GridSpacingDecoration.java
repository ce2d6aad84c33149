/*
 * A grid decoration that gives every item the same padding on all four sides, converting the dp
 * value to pixels once.
 */
package com.syverex.aniversariofilho;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Puts the given number of dp of space on each side of a grid's items. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
	private final int spacing;

	public GridSpacingDecoration(Context context, float dp) {
		// The value is converted with the display's density and rounded; for example, 4 dp at
		// density 2.0 gives 8 px.
		spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Every item gets the space on all sides, so the gap between neighbours is twice the
		// spacing and the outer edges get it once.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
