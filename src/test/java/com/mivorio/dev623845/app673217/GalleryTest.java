/*
 * Robolectric tests of Gallery176456_Content and its base screen. start builds and sets up the
 * activity, page and currentPage reach a page view through the adapter's fragments, and
 * waitForPhoto pumps the main looper until Glide has put the current photo in place. The other
 * test classes reuse these helpers.
 */
package com.mivorio.dev623845.app673217;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	static ActivityController<Gallery176456_Content> start(Integer index) {
		// FileProvider caches each authority's root, and every test has its own files dir.
		((Map<?, ?>)ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		Intent intent = new Intent();
		// With no extra the screen opens on page 0, as the last check of the first test shows.
		if (index != null)
			intent.putExtra("index_position", index);
		return Robolectric.buildActivity(Gallery176456_Content.class, intent).setup();
	}

	static View page(Gallery176456_Content activity, int index) {
		// Works only for pages the pager has created; from page 0 that includes page 1, since
		// ViewPager keeps one neighbour on each side by default.
		return activity.pagerAdapter.fragments.get(index).get().getView();
	}

	static View currentPage(Gallery176456_Content activity) {
		return page(activity, activity.viewPager.getCurrentItem());
	}

	static void waitForPhoto(Gallery176456_Content activity) throws InterruptedException {
		// Polls up to 500 times at 10 ms intervals, about five seconds, because Glide decodes off
		// the main thread and posts the result, which idle() then runs. On timeout it returns
		// quietly and leaves the caller's assertion to fail.
		for (int i = 0; i < 500 && ((ImageView)currentPage(activity).findViewById(R.id.photo)).getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(View page, int id) {
		return ((TextView)page.findViewById(id)).getText().toString();
	}

	@Test
	public void browseOpensOnTheIntentPageAndSwipes() throws Exception {
		Gallery176456_Content activity = start(1).get();
		waitForPhoto(activity);
		assertEquals(1, activity.viewPager.getCurrentItem());
		View page = currentPage(activity);
		assertEquals(activity.getResources().getStringArray(R.array.Gallery176456_photo_titles)[1], text(page, R.id.photo_title));
		assertEquals(activity.getResources().getStringArray(R.array.Gallery176456_photo_captions)[1], text(page, R.id.photo_caption));
		assertNotNull(((ImageView)page.findViewById(R.id.photo)).getDrawable());

		activity.viewPager.beginFakeDrag();
		// Dragging left by 80% of the pager width passes the halfway point, so endFakeDrag settles
		// on the next page, moving from 1 to 2.
		activity.viewPager.fakeDragBy(-activity.viewPager.getWidth() * 0.8f);
		activity.viewPager.endFakeDrag();
		// Advances the clock a second so the settle scroll ends before the item is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, activity.viewPager.getCurrentItem());

		assertEquals(0, start(null).get().viewPager.getCurrentItem());
	}

	@Test
	public void captionsToggleOnLivePagesAndSurviveRecreation() {
		ActivityController<Gallery176456_Content> controller = start(null);
		Gallery176456_Content activity = controller.get();
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, page(activity, 0).findViewById(R.id.photo_caption).getVisibility());
		assertEquals(View.GONE, page(activity, 1).findViewById(R.id.photo_caption).getVisibility());
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.photo_caption).getVisibility());
		assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.photo_caption).getVisibility());

		// Captions are left hidden before recreate, so the restored page must take that state from
		// its saved arguments.
		shadowOf(activity).clickMenuItem(R.id.captions);
		activity = controller.recreate().get();
		assertEquals(View.GONE, currentPage(activity).findViewById(R.id.photo_caption).getVisibility());
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, currentPage(activity).findViewById(R.id.photo_caption).getVisibility());
	}

	@Test
	public void adBannerIsLoadedOnceAndReplacedOnRefresh() {
		Gallery176456_Content activity = start(null).get();
		LinearLayout ads = activity.findViewById(R.id.contentAdLayout);
		assertEquals(1, ads.getChildCount());
		// The stub loader clears the layout before adding, so a refresh still leaves exactly one
		// child.
		activity.refreshAds();
		assertEquals(1, ads.getChildCount());
	}

	@Test
	public void baseScreenAppliesPinnedThemeAndTitle() {
		Gallery176456_Content activity = start(null).get();
		// The gallery overrides the base's unpinned theme, and getThemeResId reports what onCreate
		// passed to setTheme.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
		assertEquals(activity.getString(R.string.Gallery176456_activity_title), activity.getTitle().toString());
		assertEquals(Gallery176456_Content.class.getName(), activity.getActivityClasses()[0]);
	}
}
