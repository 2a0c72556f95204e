/*
 * Reports whether apps may not set the wallpaper, judged only by the manufacturer name compared
 * without regard to case.
 */
package com.mivorio.dev623844.app825022;

import android.os.Build;

public final class DeviceInfo
{
	/**
	 * Amazon's Fire devices keep their own wallpaper and do not let apps set it.
	 */
	public static boolean isWallpaperDisabled()
	{
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
