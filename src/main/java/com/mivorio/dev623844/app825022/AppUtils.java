/*
 * Gives the largest size a decoded photo needs on this screen.
 */
package com.mivorio.dev623844.app825022;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AppUtils
{
	/**
	 * @return the longer side of the screen in pixels, the largest size a loaded photo needs
	 */
	public static int getMaxImageSize()
	{
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// Uses the system display metrics, so a 1080×1920 screen gives 1920 whichever way it is
		// turned.
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}
}
