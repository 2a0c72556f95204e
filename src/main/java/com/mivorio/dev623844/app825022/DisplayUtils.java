/*
 * Converts density-independent sizes to whole pixels, rounding to the nearest; 16 dp at density 2
 * gives 32.
 */
package com.mivorio.dev623844.app825022;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils
{
	public static int dpToPx(Context context, float dp)
	{
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
}
