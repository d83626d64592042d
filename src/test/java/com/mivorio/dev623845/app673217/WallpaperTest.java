/*
 * Tests of the photo actions. With WRITE_EXTERNAL_STORAGE granted, Set as wallpaper copies the
 * asset into Pictures/Halloween Wallpaper and starts a chooser over ACTION_ATTACH_DATA with a
 * content Uri. Without the permission, it is requested or a rationale is shown first. When no
 * activity can be started, the WallpaperManager is set directly. A long press opens the context
 * menu, and Amazon devices lose the wallpaper entry. read and asset give whole byte arrays, which
 * ShareTest reuses.
 */
package com.mivorio.dev623845.app673217;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	static byte[] read(InputStream in) throws Exception {
		// Reads byte by byte until -1; the try closes the passed stream on every path.
		try (InputStream stream = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b; (b = stream.read()) != -1; )
				bytes.write(b);
			return bytes.toByteArray();
		}
	}

	static byte[] asset(Gallery176456_Content activity, int index) throws Exception {
		// The index matches the pager's, so page 2's bytes come from the third entry of
		// photo_files.
		String name = activity.getResources().getStringArray(R.array.Gallery176456_photo_files)[index];
		return read(activity.getAssets().open("Gallery176456/gallery_673217_623845_176456/" + name));
	}

	private static ListView longPressPhoto(Gallery176456_Content activity) {
		// performLongClick returns true only if a listener handled it, here the context menu the
		// page registered.
		assertTrue(GalleryTest.currentPage(activity).findViewById(R.id.photo).performLongClick());
		// The context menu shows as the latest framework AlertDialog, whose list items are the
		// MenuItems themselves.
		return ((android.app.AlertDialog)ShadowDialog.getLatestDialog()).getListView();
	}

	private static File wallpaperDir() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Halloween Wallpaper");
	}

	private static Gallery176456_Content startGranted(Integer index) {
		// Granting before the activity starts lets the menu action skip the permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		return GalleryTest.start(index).get();
	}

	private static void assertSetAsChooser(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
		assertEquals("content", target.getData().getScheme());
		assertEquals("image/*", target.getType());
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOffersTheChooser() throws Exception {
		Gallery176456_Content activity = startGranted(2);
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertSetAsChooser(shadowOf(activity).getNextStartedActivity());
		assertArrayEquals(asset(activity, 2), Files.readAllBytes(new File(wallpaperDir(), "wallpaper.png").toPath()));

		// A second copy of the same page does not overwrite the first; it is saved under the next
		// free name, wallpaper1.png.
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertSetAsChooser(shadowOf(activity).getNextStartedActivity());
		assertArrayEquals(asset(activity, 2), Files.readAllBytes(new File(wallpaperDir(), "wallpaper1.png").toPath()));
	}

	@Test
	public void permissionIsRequestedFirstAndTheResultDecides() throws Exception {
		Gallery176456_Content activity = GalleryTest.start(1).get();
		ShadowActivity shadow = shadowOf(activity);
		shadow.clickMenuItem(R.id.set_as_wallpaper);
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		// Request code 2 is what onRequestPermissionsResult must be given back below.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
		// Robolectric records the request as a started ACTION_REQUEST_PERMISSIONS activity; no
		// chooser follows, so the action waits for the answer.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
		assertNull(shadow.getNextStartedActivity());

		// A denial starts nothing; the later grant with the same code runs the pending action for
		// page 1.
		activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadow.getNextStartedActivity());
		activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertSetAsChooser(shadow.getNextStartedActivity());
		assertArrayEquals(asset(activity, 1), Files.readAllBytes(new File(wallpaperDir(), "wallpaper.png").toPath()));
	}

	@Test
	public void rationaleDialogAsksAgainOnOk() {
		Gallery176456_Content activity = GalleryTest.start(null).get();
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		// With a rationale due, the screen shows the dialog instead of requesting straight away.
		assertNull(shadowOf(activity).getLastRequestedPermission());

		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request), ((TextView)dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutChooserTheWallpaperIsSetDirectlyAndToastedOnBroadcast() throws Exception {
		// checkActivities makes startActivity throw when nothing resolves the intent, so the
		// screen takes its other path and sets the WallpaperManager bitmap itself.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery176456_Content activity = startGranted(0);
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// No toast yet, because it waits for the WALLPAPER_CHANGED broadcast.
		assertNull(ShadowToast.getLatestToast());

		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		// A second broadcast adds no toast, so only the first change is announced.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void longPressOpensTheContextMenuWhoseEntriesAct() {
		Gallery176456_Content activity = startGranted(1);
		ListView entries = longPressPhoto(activity);
		// Two entries, set as wallpaper and then share, on a device that is not restricted.
		assertEquals(2, entries.getCount());
		assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(ShadowDialog.getLatestDialog()).getTitle());

		shadowOf(entries).performItemClick(0);
		assertSetAsChooser(shadowOf(activity).getNextStartedActivity());
		shadowOf(longPressPhoto(activity)).performItemClick(1);
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
	}

	@Test
	public void restrictedDeviceOffersNoWallpaperEntry() {
		// ShadowBuild changes Build.MANUFACTURER before the activity starts, so FeatureCheck sees
		// a restricted device when the menus are built; Robolectric resets it after the test.
		ShadowBuild.setManufacturer("Amazon");
		Gallery176456_Content activity = GalleryTest.start(null).get();
		assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		ListView entries = longPressPhoto(activity);
		assertEquals(1, entries.getCount());
		// The one entry left is share; the list item is the MenuItem, so its title is compared.
		assertEquals(activity.getString(R.string.photo_context_menu_share), ((MenuItem)entries.getItemAtPosition(0)).getTitle());
	}
}
