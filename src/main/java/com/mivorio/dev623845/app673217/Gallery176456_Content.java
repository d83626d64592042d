/*
 * Shows a swipeable pager of photo assets listed in string-array resources, and lets the user
 * toggle captions, share the current photo or set it as wallpaper. Swipes and menu actions pass
 * the pager's current index to helpers that resolve the asset path, copy the asset to storage and
 * build a share or set-as intent. The caption flag is shared state: it is saved across recreation
 * and pushed to each live page through the adapter's weak-reference map. Setting wallpaper always
 * goes through a storage-permission check first, and a receiver for wallpaper-changed broadcasts
 * shows a toast when a pending direct set completes.
 */
package com.mivorio.dev623845.app673217;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery176456_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;

	int selectedIndex = -1;

	/**
	 * When true, onCreate moves the pager to the page index passed in the launch intent.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Evaluated once, when the activity is constructed; it gates the wallpaper menu entries and
	 * applyWallpaper.
	 */
	private boolean wallpaperEnabled = !FeatureCheck.isWallpaperRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
	 * while this activity exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set true just before a direct WallpaperManager.setStream call, so the receiver toasts only
	 * for wallpapers set that way; cleared on failure or after the toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Current caption visibility: starts from captionsEnabled, is overwritten from saved state in
	 * onCreate and onRestoreInstanceState, and is flipped by the captions menu item.
	 */
	private boolean captionsShown = captionsEnabled;

	/**
	 * Obtained in onCreate and handed to every page fragment the adapter builds.
	 */
	private ImageLoader imageLoader = null;

	private static MivorioActivity.SettingChecker helper = new MivorioActivity.SettingChecker();

	@Override
	protected String getActivityType() {
		return "Photo";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery176456_activity_title);
	}

	@Override
	protected boolean hasActivitySetting() {
		return helper.check(this, "none");
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Maps the two unpinned detail themes to their pinned counterparts; any other theme from the
	 * superclass passes through unchanged.
	 */
	@Override
	protected int getThemeResource() {
		int theme = super.getThemeResource();
		switch (theme) {
			case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
				return R.style.DetailOverrides_PinnedWithBackgroundImage;
			case R.style.DetailOverrides_UnpinnedNoImage:
				return R.style.DetailOverrides_PinnedNoImage;
		}

		return theme;
	}

	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Gallery176456_Content.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery176456_Content.this.wallpaperPending = false;
			}
		}
	}

	private static String buildUniqueFileUri(String dir, String filename, String extension) {
		String name = filename + extension;
		File file = new File(dir, name);
		int count = 0;
		while (file.exists()) {
			count++;
			name = filename + count + extension;
			file = new File(dir, name);
		}

		return "file://" + dir + File.separator + name;
	}

	/**
	 * Copies a page's asset into a subfolder of the public Pictures directory under a non-clashing
	 * name, then asks the media scanner to index it. Wallpaper copies are named "wallpaper" plus
	 * the asset's extension; others keep the asset's own name. An IOException during the copy is
	 * only logged, so the file URI is still returned; null comes back only when the position has
	 * no asset.
	 */
	private Uri copyPhotoToStorage(int position, boolean isWallpaper) {
		String asset_file = getPhotoAssetPath(position);

		if (!"".equals(asset_file)) {
			Uri photoUri = Uri.parse(asset_file);
			Uri picUri = null;
			File copy = null;

			if (photoUri != null) {
				String assetName = photoUri.getLastPathSegment();
				// The extension keeps its dot, e.g. ".jpg" from photo.jpg.
				String ext = assetName.substring(assetName.lastIndexOf("."));

				if (isWallpaper) {
					if (assetName != null && !"".equals(assetName)) {
						ext = assetName.substring(assetName.lastIndexOf("."));
						assetName = "wallpaper";
					} else {
						assetName = "wallpaper";
						ext = ".jpg";
					}
				} else {
					if (assetName == null ||
							"".equals(assetName)) {
						assetName = "image";
						ext = ".jpg";
					}
				}

				File wallpaperDir;

				// FROYO and later use the platform's public Pictures directory; older versions
				// build the same path under external storage by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),	File.separator + "Halloween Wallpaper");
				else
					wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Halloween Wallpaper");

				// Creates the folder tree on first use.
				if (!wallpaperDir.exists())
					wallpaperDir.mkdirs();

				String dirName = wallpaperDir.getAbsolutePath();

				String photo_uri = dirName;
				if (dirName != null)
					photo_uri = buildUniqueFileUri(dirName, assetName, ext);

				if (photo_uri != null) {
					picUri = Uri.parse(photo_uri);
					if (picUri != null)
						copy = new File(picUri.getPath());
				}

				if (copy != null)
				try {
					// AssetManager.openFd works only for assets stored uncompressed in the APK;
					// copyAssetToFile closes its streams when it finishes.
					copyAssetToFile(getResources().getAssets().openFd(asset_file), copy);

					// Add file to the media library
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, picUri);
					sendBroadcast(intent);
				} catch (IOException e) {
					e.printStackTrace();
				}

				return picUri;
			}
		}

		return null;
	}

	/**
	 * The bounds check lets onPageScrolled pass position + 1 on the last page without effect;
	 * instantiateItem hands back the adapter's fragment for that index.
	 */
	private void updateFragment(int index, boolean captionShown, boolean animate) {
		PhotoViewerFragment page;
		if (index >= 0 &&
			index < pagerAdapter.getCount() &&
			(page = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index)) != null)
			page.setCaptionShown(captionShown, animate);
	}

	/**
	 * Builds one PhotoViewerFragment per entry of the photo files array and records each
	 * instantiated fragment by position, so the captions toggle can reach pages that are alive but
	 * not visible.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references let destroyed fragments be collected; entries are cleared but never
		 * removed, so get() on a stored reference can return null.
		 */
		Map<Integer, WeakReference<Fragment> > fragments = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// The array is read on every call; getItem indexes the titles and captions arrays by
			// the same position, so all three arrays need the same length.
			return getResources().getStringArray(R.array.Gallery176456_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources res = getResources();

			if (res != null) {
				String[] photos = res.getStringArray(R.array.Gallery176456_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery176456_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery176456_photo_captions);

				if (photos != null &&
					titles != null &&
					captions != null)
					return PhotoViewerFragment.newInstance("Gallery176456/gallery_673217_623845_176456/" + photos[position], titles[position], captions[position], captionsShown, imageLoader);
			}

			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object page = super.instantiateItem(container, position);

			if (page != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)page;

				// Clears any older reference for this slot before storing the new fragment.
				WeakReference<Fragment> fragRef = fragments.get(position);
				if (fragRef != null)
					fragRef.clear();
				fragments.put(position, new WeakReference<>(fragment));
			}

			return page;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// Clearing rather than removing keeps the key; the captions loop in
			// onOptionsItemSelected skips the resulting null.
			WeakReference<Fragment> fragRef = fragments.get(position);
			if (fragRef != null)
				fragRef.clear();
		}
	}




	/**
	 * Streams the asset into destFile in 8 KB chunks. IOExceptions are logged and rethrown to the
	 * caller; the finally block closes both streams and rethrows any exception raised while
	 * closing.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile) throws IOException {
		InputStream inStream = null;
		OutputStream outStream = null;

		try {
			byte[] buffer = new byte[8192];
			inStream = new BufferedInputStream(assetFd.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(destFile));
			int bytesRead;

			while ((bytesRead = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inStream != null)
					inStream.close();
				if (outStream != null)
					outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Copies the asset into app-private files storage under a name made of the current time in
	 * milliseconds plus the asset's extension. It then wraps the file in a FileProvider content
	 * URI whose authority is the package name plus ".provider", which a provider declared in the
	 * manifest must match, and grants the receiving app read access. Any exception, including a
	 * provider mismatch, is logged and yields null.
	 */
	private Intent createShareIntent(int position) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			// Retrieve the image asset and save it to local storage
			String asset_file = getPhotoAssetPath(position);

			if (!"".equals(asset_file)) {
				String extension = asset_file.substring(asset_file.lastIndexOf("."));
				String destinationFileName = System.currentTimeMillis() + extension;
				File destinationFile = new File(this.getFilesDir(), destinationFileName);

				try {
					InputStream is = this.getAssets().open(asset_file);
					try {
						byte[] buffer = new byte[1024];
						int length = 0;

						FileOutputStream fos = new FileOutputStream(destinationFile);
						try {
							while ((length = is.read(buffer, 0, buffer.length)) > 0)
								fos.write(buffer, 0, length);
						} finally {
							fos.close();
						}
					} finally {
						is.close();
					}

					// Attach file to intent
					Uri contentUri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", destinationFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

					return shareIntent;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * Wraps the share intent in a system chooser; returns null when sharing is off or the copy
	 * failed.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null)
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}

		return null;
	}

	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int WALLPAPER_PERMISSIONS_REQUEST = 2;
	/**
	 * Stored in a field so the rationale dialog's listener, which runs later, uses the same code.
	 */
	private int permissionRequestCode;

	/**
	 * Returns the full asset path for a page, or "" for a position outside the array; callers test
	 * for "" before touching assets.
	 */
	private String getPhotoAssetPath(int position) {
		String[] photos = getResources().getStringArray(R.array.Gallery176456_photo_files);
		String asset_file = "";

		if (position >= 0 &&
			position < photos.length &&
			photos[position] != "")
			asset_file = "Gallery176456/gallery_673217_623845_176456/" + photos[position];

		return asset_file;
	}

	/**
	 * On GINGERBREAD and later, or when WallpaperHelper reports chooser support, the photo is
	 * copied to public storage, found or inserted in MediaStore to get a content URI, and offered
	 * through an ACTION_ATTACH_DATA chooser so the user picks the app that sets it. If no activity
	 * handles that, WallpaperHelper's fallback opens when available; otherwise the asset stream
	 * goes straight to WallpaperManager. Older devices take that direct route at once.
	 */
	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {
				if (wallpaperEnabled) {
					String asset_file = getPhotoAssetPath(position);

					if (!"".equals(asset_file)) {
						Uri photoUri = copyPhotoToStorage(position, wallpaperEnabled);
						File wallpaperFile = new File(photoUri.getPath());
						String photoFileName = wallpaperFile.getAbsolutePath();
						// Looks the copied file up in MediaStore by its absolute path in the DATA
						// column.
						Cursor cursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.ImageColumns._ID },
								MediaStore.Images.ImageColumns.DATA + "=? ",
								new String[]{ photoFileName }, null);

						Uri imageUri = null;

						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else {
							// sendBroadcast returns before the scan runs, so the row may not exist
							// yet; in that case the path is inserted directly to get a URI.
							if (wallpaperFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, photoFileName);
								imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}

						if (cursor != null)
							cursor.close();

						if (imageUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							// The chooser wrapper gets FLAG_ACTIVITY_NEW_TASK so the picked
							// handler starts in its own task.
							intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								if (WallpaperHelper.hasFallback())

									WallpaperHelper.openFallback(this);

								else {
									try {
										if (asset_file != "") {
											try {
												// Marked pending before setStream so the
												// wallpaper-changed broadcast it triggers produces
												// the success toast.
												wallpaperPending = true;
												InputStream stream = getResources().getAssets().open(asset_file);
												try {
													WallpaperManager.getInstance(this).setStream(stream);
												} finally {
													stream.close();
												}
											} catch (IOException ex2) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
									}
								}
							}
						}
					}
				}
			} else {
				// Older devices: set the wallpaper directly from the asset
				String asset_file = getPhotoAssetPath(position);

				if (!"".equals(asset_file)) {
					try {
						// Same direct path as the fallback above: pending is set first so the
						// receiver reports success, and reset if the asset cannot be read.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(asset_file);
						try {
							WallpaperManager.getInstance(this).setStream(stream);
						} finally {
							stream.close();
						}
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Entry point for both wallpaper menus. When WRITE_EXTERNAL_STORAGE is already granted it
	 * applies the wallpaper at once; otherwise it requests the permission, first showing a
	 * rationale dialog if the system asks for one, and applyWallpaper then runs from
	 * onRequestPermissionsResult on grant. Cancelling the dialog does nothing.
	 */
	private void requestStoragePermission() {
		permissionRequestCode = WALLPAPER_PERMISSIONS_REQUEST;

		if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.

				String message = getString(R.string.file_save_permission_request);

				DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery176456_Content.this,
										new String[]{WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				};

				AlertDialog.Builder build = new AlertDialog.Builder(this);
				build.setMessage(message).setPositiveButton(android.R.string.ok, handler).setNegativeButton(android.R.string.cancel, handler).create().show();
			} else {
				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this,
						new String[]{WRITE_EXTERNAL_STORAGE},
						WALLPAPER_PERMISSIONS_REQUEST);
			}
		} else {
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Only the wallpaper request is handled here; the current page is read again when the
		// result arrives, so a swipe during the prompt changes which photo is used.
		switch (requestCode) {
			case WALLPAPER_PERMISSIONS_REQUEST: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(viewPager.getCurrentItem());
				}

				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Group ids 1 and 3 match the entries added in onCreateContextMenu; group 2 is consumed
	 * without any action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		int position = viewPager.getCurrentItem();

		if (position != -1) {
			switch (item.getGroupId()) {
				case 1: {
					if (wallpaperEnabled)
						requestStoragePermission();
					handled = true;
					break;
				}

				case 2: {
					handled = true;
					break;
				}

				case 3: {
					if (shareEnabled) {
						Intent intent = createShareChooser(position);
						if (intent != null)
							startActivity(intent);
					}
					handled = true;
					break;
				}

				default: {
					handled = super.onContextItemSelected(item);
					break;
				}
			}
		} else {
			handled = super.onContextItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Entries exist only for enabled features, so onContextItemSelected never sees a group for
		// a disabled one.
		if (wallpaperEnabled) {
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Restores the caption flag before the superclass restores view state; a missing key means
	 * captions are shown.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);

		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Saves the caption flag under the same key that onCreate and onRestoreInstanceState read.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null)
			outState.putBoolean("CaptionState", captionsShown);
	}

	@Override
	public void refreshAds() {
		super.refreshAds();

		AdBannerLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Position.CONTENT);
	}

	/**
	 * Sets up state in order: caption flag and image loader before the adapter, because getItem
	 * reads both when the pager first builds pages.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActivity();

		captionsShown = (savedInstanceState != null)? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		imageLoader = ImageLoader.getInstance(this);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = findViewById(R.id.pager);
		float convertDP = 16;
		// Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a density of 2.0.
		int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, convertDP, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// An absent extra or -1 leaves the pager on its first page; the jump is not animated.
		if (useIntentIndex) {
			// Set the current pager index to the position provided in the intent (if an index was provided).
			int selectionExtra = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				selectionExtra = extras.getInt("index_position", -1);
			}
			if (selectionExtra != -1)
				viewPager.setCurrentItem(selectionExtra, false);
		}

		AdBannerLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Position.CONTENT);
	}

	/**
	 * Removes the caption and wallpaper entries from the inflated menu when those features are
	 * off, and adds a share action that is always shown in the app bar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		MenuItem item;
		if (menu != null) {
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);

			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if (shareEnabled) {
			item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.set_as_wallpaper:
				requestStoragePermission();
				return true;
			case R.id.captions:
				// Toggling animates only the visible page; other live pages from the adapter's map
				// switch instantly, and pages built later read captionsShown in getItem.
				captionsShown = !captionsShown;

				int selectedPage = viewPager.getCurrentItem();
				updateFragment(selectedPage, captionsShown, true);

				// Update remaining fragments
				PhotoViewerFragment page;
				for (int index = 0; index < pagerAdapter.getCount(); index++) {
					Fragment fragment = null;
					WeakReference<Fragment> fragRef = pagerAdapter.fragments.get(index);
					if (fragRef != null)
						fragment = fragRef.get();
					page = (PhotoViewerFragment)fragment;
					if (index != selectedPage && page != null)
						page.setCaptionShown(captionsShown, false);
				}

				return true;
			case R.id.share:
				Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
				if (shareChooser != null)
					startActivity(shareChooser);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Balances registerReceiver in onCreate; without it the receiver would outlive the activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cleanup
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailScreen() {
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * While dragging, both the page at position and the one coming into view get the current
	 * caption state without animation.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateFragment(position, captionsShown, false);
		updateFragment(position + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.pageTransitionListener = null;
		// Reapplies the caption state to the newly selected page without animation.
		updateFragment(position, captionsShown, false);
	}
}
