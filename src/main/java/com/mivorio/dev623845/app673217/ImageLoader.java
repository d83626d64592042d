package com.mivorio.dev623845.app673217;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One shared loader that puts asset photos into image views through Glide.
 */
public class ImageLoader {
	private static ImageLoader instance;

	private final Context context;

	private ImageLoader(Context context) {
		// Keeps the application context, so the shared instance never holds the first activity
		// passed in; the contexts of later calls are ignored.
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new ImageLoader(context);
		return instance;
	}

	public void displayAsset(String assetPath, ImageView view) {
		Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).into(view);
	}
}
