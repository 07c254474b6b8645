/*
 * Exercises the Videos screen against the test feed. It covers the first page's rows, paging on
 * scrolling to the end until a page has no items, and the refresh button after a failed load. It
 * also covers a page that arrives after a layout or after the screen is gone, the favourite
 * toggle, the player and video-page buttons, and the adapter and time formatting on their own.
 * openVideos is the shared entry point, also used by SharingTest. readNextPageOnly lets a test
 * catch a page between being read and being shown.
 */
package com.fennotro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.slidingmenu.FragmentSlider_Activity;

import feedstub.FeedServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import worldof.cargames.AppTest;
import worldof.cargames.DatabaseHandler;
import worldof.cargames.PlayerActivity;
import worldof.cargames.R;

public class VideoListTest extends AppTest {

	/** Static: the fragment's onDestroy would reset it, and the next test shares it. */
	@After
	public void resetNoItem() {
		// A test that reaches the empty page leaves this true. The scrolling test shows that no
		// page is asked for while it is true, so a later test would never get past its first page.
		VideoListFragment.no_item = false;
	}

	/** Menu, then Videos; waits for the first load to end. */
	static VideoListFragment openVideos(final FragmentSlider_Activity activity) throws Exception {
		activity.onListitemClick("ll_videos");
		idle();
		final VideoListFragment fragment = (VideoListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.user_profile_main_container);
		// loadingMore turns false once the first request ends, whether it succeeded or failed; the
		// unreachable-feed test relies on that.
		await(() -> !fragment.loadingMore);
		return fragment;
	}

	/** Scrolls to the end, and stops when the next page is read but not yet handed to the list. */
	private static void readNextPageOnly(VideoListFragment fragment) throws Exception {
		CountDownLatch hold = holdBackgroundWork();
		try {
			// Position 9 is the last of the first page's ten rows, so selecting it reaches the end
			// of the list.
			fragment.list.setSelection(9);
			// Advances the main looper by 100 ms so the scroll is handled and the next request
			// starts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertTrue(fragment.loadingMore);
		} finally {
			// Released in finally, so a failed assertion does not leave background work held for
			// the rest of the run.
			hold.countDown();
		}
		finishBackgroundWork();
	}

	private static View row(VideoListFragment fragment, int position) {
		// Builds a fresh row from the adapter instead of reading a shown child, so rows that are
		// off screen can be checked too.
		return fragment.list.getAdapter().getView(position, null, fragment.list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void firstPageShowsTitlesDurationsAndThumbnails() throws Exception {
		VideoListFragment fragment = openVideos(start().get());
		// The first page holds ten videos.
		assertEquals(10, fragment.list.getAdapter().getCount());
		View first = row(fragment, 0);
		assertEquals("Rally Cross: Snowy Stage", text(first, R.id.txtTitle));
		assertEquals("00:01:35", text(first, R.id.txtDuration));
		// The feed gives durations in seconds: 3725 = 3600 + 120 + 5, shown as 01:02:05.
		assertEquals("01:02:05", text(row(fragment, 1), R.id.txtDuration));
		assertEquals("Car Games News Weekly", text(row(fragment, 9), R.id.txtTitle));
		final View shown = fragment.list.getChildAt(0);
		await(() -> ((android.widget.ImageView) shown.findViewById(R.id.imgThumbnail)).getDrawable() != null);
	}

	@Test
	public void scrollingToTheEndLoadsNextPageUntilNoItems() throws Exception {
		final VideoListFragment fragment = openVideos(start().get());
		fragment.list.setSelection(9);
		// The second page adds two rows, going from 10 to 12, and current_page moves from 1 to 11.
		await(() -> fragment.list.getAdapter().getCount() == 12 && !fragment.loadingMore);
		assertEquals("Hidden Object: Garage", text(row(fragment, 11), R.id.txtTitle));
		assertEquals(11, fragment.current_page);
		fragment.list.setSelection(11);
		// Pages start at 1, 11, 21: the third has no items, and no further page is asked for.
		await(() -> VideoListFragment.no_item && !fragment.loadingMore);
		assertEquals(12, fragment.list.getAdapter().getCount());
		assertEquals(21, fragment.current_page);
		fragment.list.setSelection(0);
		// Scrolling away and back to the end after the empty page asks for nothing more, so
		// current_page stays 21.
		fragment.list.setSelection(11);
		await(() -> fragment.list.getLastVisiblePosition() == 11);
		assertEquals(21, fragment.current_page);
	}

	@Test
	public void unreachableFeedShowsRefreshThatLoadsAgain() throws Exception {
		// With the feed stopped, the first load fails.
		feed.stop();
		VideoListFragment fragment;
		try {
			fragment = openVideos(start().get());
			assertEquals(View.VISIBLE, fragment.btnRefresh.getVisibility());
			// A failed first load shows both the refresh button and the no-connection toast.
			assertEquals(fragment.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
		} finally {
			// Restarted in finally, so a failing assertion does not leave the feed down for later
			// tests.
			startFeed();
		}
		tap(fragment.btnRefresh);
		final VideoListFragment loading = fragment;
		await(() -> !loading.loadingMore);
		assertEquals(View.GONE, fragment.btnRefresh.getVisibility());
		assertEquals(10, fragment.list.getAdapter().getCount());

		// A next page that fails leaves the list as it is, and the next scroll to the end asks again.
		feed.stop();
		try {
			fragment.list.setSelection(9);
			// At least two toasts by now: the failed first load's and this page's.
			await(() -> ShadowToast.shownToastCount() >= 2 && !loading.loadingMore);
		} finally {
			startFeed();
		}
		assertEquals(View.GONE, fragment.btnRefresh.getVisibility());
		// A failed next page leaves current_page at 1, so the same page is asked for again.
		assertEquals(1, fragment.current_page);
		fragment.list.setSelection(0);
		fragment.list.setSelection(9);
		await(() -> loading.list.getAdapter().getCount() == 12 && !loading.loadingMore);
		// The retry succeeds and moves current_page on to 11.
		assertEquals(11, fragment.current_page);
	}

	@Test
	public void layoutWhileNextPageLoadsKeepsShownRowsUntilItArrives() throws Exception {
		VideoListFragment fragment = openVideos(start().get());
		readNextPageOnly(fragment);
		// As when a thumbnail arrives now, the list is laid out again, before the page is handed over.
		ListView list = fragment.list;
		// Forces a full measure and layout at the list's current size.
		list.requestLayout();
		list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// Still ten rows: the layout shows what the adapter already holds, not the page being
		// read.
		assertEquals(10, list.getCount());
		idle();
		// Running the main looper hands the page over, and the count becomes 12.
		assertEquals(12, list.getCount());
	}

	@Test
	public void leavingBeforeNextPageArrivesDropsIt() throws Exception {
		ActivityController<FragmentSlider_Activity> controller = start();
		VideoListFragment fragment = openVideos(controller.get());
		readNextPageOnly(fragment);
		// The screen is destroyed before the held page is handed over, so the adapter keeps its
		// ten rows.
		controller.pause().stop().destroy();
		idle();
		assertEquals(10, fragment.list.getAdapter().getCount());
	}

	@Test
	public void heartShowsBarAndFavTogglesTheStoredFavourite() throws Exception {
		VideoListFragment fragment = openVideos(start().get());
		View row = fragment.list.getChildAt(0);
		View bar = row.findViewById(R.id.ll_fav);
		View heart = row.findViewById(R.id.share);
		// The heart opens the favourites bar and hides the row's text block. A second tap closes
		// the bar again.
		tap(heart);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ll_text).getVisibility());
		tap(heart);
		assertEquals(View.GONE, bar.getVisibility());

		// A separate handler opens the same favorites.db that the fragment writes to.
		DatabaseHandler db = new DatabaseHandler(fragment.getActivity());
		tap(heart);
		// Fav stores the row, closes the bar and swaps the heart to the filled drawable.
		tap(row.findViewById(R.id.fav));
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(R.drawable.heart2x, shadowOf(heart.getBackground()).getCreatedFromResId());
		assertEquals(1, db.getYoutubeContain("Xk3rT9aLmQ0"));
		assertEquals("Rally Cross: Snowy Stage", db.getAllYoutube().get(0).getTitle());
		assertEquals("00:01:35", db.getAllYoutube().get(0).getDuration());
		// The stored image is the thumbnail address built from the video id.
		assertEquals(FeedServer.THUMBNAIL_BASE + "Xk3rT9aLmQ0/hqdefault.jpg", db.getAllYoutube().get(0).getImage());

		tap(heart);
		tap(row.findViewById(R.id.fav));
		// A second fav tap deletes the row and shows the empty heart again.
		assertEquals(R.drawable.heart_emptyx, shadowOf(heart.getBackground()).getCreatedFromResId());
		assertEquals(0, db.getYoutubeContain("Xk3rT9aLmQ0"));
	}

	@Test
	public void thumbnailOpensPlayerWithEmbedPage() throws Exception {
		FragmentSlider_Activity activity = start().get();
		VideoListFragment fragment = openVideos(activity);
		tap(fragment.list.getChildAt(1).findViewById(R.id.imgThumbnail));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("b7Vp2WcYz1E", intent.getStringExtra("id"));
		// setup takes the activity through to resumed, so its WebView has been asked to load.
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		// PlayerActivity makes the WebView its content view, so it is the first child of the
		// content frame.
		android.webkit.WebView webView = (android.webkit.WebView) ((android.view.ViewGroup) player
				.findViewById(android.R.id.content)).getChildAt(0);
		// The player loads the embed address, not the watch page.
		assertEquals("https://www.youtube.com/embed/b7Vp2WcYz1E", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void youtubeButtonOpensVideoPageOverListAndBackReturns() throws Exception {
		FragmentSlider_Activity activity = start().get();
		VideoListFragment fragment = openVideos(activity);
		tap(fragment.list.getChildAt(0).findViewById(R.id.share));
		tap(fragment.list.getChildAt(0).findViewById(R.id.youtube));
		Video_Detail_Fragment detail = (Video_Detail_Fragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.user_profile_main_container);
		// The youtube button shows the watch page for the first row's video id.
		assertEquals("https://www.youtube.com/watch?v=Xk3rT9aLmQ0",
				shadowOf((android.webkit.WebView) ((android.view.ViewGroup) detail.getView()).getChildAt(0)).getLastLoadedUrl());
		activity.onBackPressed();
		idle();
		// Back pops the detail page, and the same list fragment instance is shown again.
		assertSame(fragment, activity.getSupportFragmentManager().findFragmentById(R.id.user_profile_main_container));
		assertTrue(fragment.isVisible());
	}

	@Test
	public void listTabsOpenTheirPages() throws Exception {
		FragmentSlider_Activity activity = start().get();
		assertPageTabs(activity, () -> openVideos(activity));
	}

	@Test
	public void publicAdapterBindsRowsAndTogglesBar() {
		FragmentSlider_Activity activity = start().get();
		// Two hand-made rows. The duration comes from the title's length, so "Two" gives 00:00:03.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (String title : new String[] { "One", "Two" }) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("title", title);
			row.put("duration", "00:00:0" + title.length());
			row.put("thumbnail", FeedServer.THUMBNAIL_BASE + title + "/hqdefault.jpg");
			rows.add(row);
		}
		com.fennotro.listadapter.VideoListAdapter adapter = new com.fennotro.listadapter.VideoListAdapter(activity, rows);
		ListView parent = new ListView(activity);
		assertEquals(2, adapter.getCount());
		View second = adapter.getView(1, null, parent);
		assertEquals("Two", text(second, R.id.txtTitle));
		assertEquals("00:00:03", text(second, R.id.txtDuration));
		// Passes the second row as the recycled view, to check that it is rebound to row 0's
		// title.
		View row = adapter.getView(0, second, parent);
		assertEquals("One", text(row, R.id.txtTitle));
		tap(row.findViewById(R.id.share));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_fav).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ll_text).getVisibility());
		// A second tap closes the bar and restores the text block.
		tap(row.findViewById(R.id.share));
		assertEquals(View.GONE, row.findViewById(R.id.ll_fav).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_text).getVisibility());
	}

	@Test
	public void secondToTimePadsEachPartAndKeepsLongHours() {
		VideoListFragment fragment = new VideoListFragment();
		// Each part is padded to two digits.
		assertEquals("00:00:00", fragment.secondToTime(0));
		assertEquals("00:00:59", fragment.secondToTime(59));
		assertEquals("00:10:00", fragment.secondToTime(600));
		assertEquals("01:02:05", fragment.secondToTime(3725));
		assertEquals("10:00:00", fragment.secondToTime(36000));
		// Hours are not capped: 360000 / 3600 = 100, giving three digits.
		assertEquals("100:00:00", fragment.secondToTime(360000));
	}
}
