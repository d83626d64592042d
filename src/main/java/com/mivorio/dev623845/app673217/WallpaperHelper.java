/*
 * Two SDK-level checks and a launcher for the system wallpaper picker, read together to choose how
 * a photo is made the wallpaper.
 */
package com.mivorio.dev623845.app673217;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How a photo reaches the wallpaper on this device when the "Set as" chooser is not enough.
 */
public class WallpaperHelper {
	/**
	 * The "Set as" chooser takes the photo through its MediaStore content Uri from Gingerbread on.
	 */
	public static boolean supportsChooser() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Before KitKat the system's own wallpaper picker is used; later devices take the photo
	 * directly.
	 */
	public static boolean hasFallback() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}

	public static void openFallback(Activity activity) {
		// The intent carries no photo, so the user chooses the image again inside the picker.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
