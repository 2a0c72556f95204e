/*
 * Checks for, and opens, the system's wallpaper chooser.
 */
package com.mivorio.dev623844.app825022;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The system's own wallpaper picker, the fallback when no "Set as" chooser can be started.
 */
public final class WallpaperSupport
{
	/**
	 * @return whether the system crops and sets a shared image as the wallpaper (WallpaperManager, API 5)
	 */
	public static boolean isSupported()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * @return whether an activity picks wallpapers on this device
	 */
	public static boolean isAvailable(Context context)
	{
		// resolveActivity gives null when no installed activity handles ACTION_SET_WALLPAPER.
		// Check this before calling launch, because startActivity would then throw
		// ActivityNotFoundException.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
	}

	public static void launch(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
