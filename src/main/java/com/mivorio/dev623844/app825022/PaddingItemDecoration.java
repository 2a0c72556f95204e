/*
 * Puts half the requested gap around every item and pads the RecyclerView by the same amount, so
 * the gaps between items equal the gaps at the edges.
 */
package com.mivorio.dev623844.app825022;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PaddingItemDecoration extends RecyclerView.ItemDecoration 
{
	private int padding;
	
	public PaddingItemDecoration(Context context, float padding) 
	{
		// Example: a 16 dp gap gives 8 dp per side, and two neighbours together make 16 dp.
		this.padding = DisplayUtils.dpToPx(context, padding / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) 
	{
		// Padding is applied only when the left padding differs, so it is not set again on every
		// item.
		if (parent.getPaddingLeft() != padding) 
		{
			parent.setPadding(padding, padding, padding, padding);
			// Disabling clipToPadding lets items scroll through the padded area.
			parent.setClipToPadding(false);
		}
		
		outRect.top = padding;
		outRect.bottom = padding;
		outRect.left = padding;
		outRect.right = padding;
	}
}
