/*
 * Reuses GalleryTest's helpers to wait for Glide and to reach the current page. GraphicsMode
 * NATIVE makes Robolectric render real pixels, so drawing the decor view produces an actual image.
 * It asserts nothing; only an exception, such as a missing target directory or a non-numeric
 * index, fails it.
 */
package com.mivorio.dev623845.app673217;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the manifest's launcher activity as Android would, with -Dindex=N as the
 * index_position extra, prints what the screen shows and writes target/screenshot.png.
 * Left out of the plain test run; run it with -Dtest=StartGallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGallery {
	@Test
	public void start() throws Exception {
		// Resolves the manifest's MAIN/LAUNCHER activity; it returns null when the manifest
		// declares none.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		if (System.getProperty("index") != null)
			intent.putExtra("index_position", Integer.parseInt(System.getProperty("index")));
		Gallery176456_Content activity = Robolectric.buildActivity(Gallery176456_Content.class, intent).setup().get();
		GalleryTest.waitForPhoto(activity);

		View page = GalleryTest.currentPage(activity);
		System.out.println("Bar title: " + activity.getSupportActionBar().getTitle());
		System.out.println("Page " + activity.viewPager.getCurrentItem() + " of " + activity.pagerAdapter.getCount());
		System.out.println("Photo title: " + ((TextView)page.findViewById(R.id.photo_title)).getText());
		System.out.println("Caption: " + ((TextView)page.findViewById(R.id.photo_caption)).getText());
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++)
			System.out.println("Menu: " + menu.getItem(i).getTitle());

		View root = activity.getWindow().getDecorView();
		// createBitmap throws if either size is zero, so this depends on setup() having laid out
		// the window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream fails if target does
		// not exist there.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}
}
