package android.app.wallpaper;

/**
 * Stand-in for the API 36 class that Robolectric 4.18.1's wallpaper shadow names in its methods:
 * without it WallpaperManager fails to load on SDK 35. Nothing on SDK 35 uses it.
 */
public final class WallpaperDescription
{
}
