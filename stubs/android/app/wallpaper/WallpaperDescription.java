package android.app.wallpaper;

/**
 * Stand-in for the host: Android 16's WallpaperDescription, which Robolectric 4.18.1's wallpaper
 * shadow names but SDK 35's android-all lacks, so WallpaperManager cannot load under Robolectric
 * without it. Nothing on SDK 35 creates or reads one.
 */
public final class WallpaperDescription
{
}
