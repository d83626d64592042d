package android.app.wallpaper;

/**
 * Placeholder for the SDK 36 class that Robolectric's WallpaperManager shadow names and SDK 35
 * lacks; on the test class path only, so that WallpaperManager runs under Robolectric.
 */
public class WallpaperDescription {
}
