package com.mivorio.dev623845.app673217;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Test
	public void shareOffersTheCurrentPhotoThroughTheFileProvider() throws Exception {
		// Pages 0 and 1 each start a fresh activity, and start clears the FileProvider cache
		// between them.
		for (int index = 0; index < 2; index++) {
			Gallery176456_Content activity = GalleryTest.start(index).get();
			shadowOf(activity).clickMenuItem(R.id.share);
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));

			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("image/*", share.getType());
			assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());

			assertArrayEquals(WallpaperTest.asset(activity, index), WallpaperTest.read(activity.getContentResolver().openInputStream(stream)));
		}
	}

	@Test
	public void shareDoesNothingWhenThePrivateCopyFails() throws Exception {
		Gallery176456_Content activity = GalleryTest.start(0).get();
		File filesDir = activity.getFilesDir();
		for (File file : filesDir.listFiles())
			file.delete();
		// A plain file now sits where the files directory was, so copying the photo into it fails.
		assertTrue(filesDir.delete() && filesDir.createNewFile());

		shadowOf(activity).clickMenuItem(R.id.share);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
