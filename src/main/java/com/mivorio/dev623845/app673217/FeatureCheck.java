/*
 * Reports whether the build's manufacturer is Amazon, ignoring case; a null manufacturer gives
 * false.
 */
package com.mivorio.dev623845.app673217;

import android.os.Build;

/**
 * Device facts that need no context, so field initializers can read them.
 */
public class FeatureCheck {
	/**
	 * Amazon's Fire devices keep the wallpaper to themselves.
	 */
	public static boolean isWallpaperRestricted() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
