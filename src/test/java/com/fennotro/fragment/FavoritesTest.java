/*
 * Checks the Favorites screen against rows stored through DatabaseHandler. It covers an empty or
 * filled list, the filled heart deleting a row and the list shrinking, a thumbnail starting
 * PlayerActivity with the video id, and the tabs. Each test stores its videos before opening the
 * screen through the side menu.
 */
package com.fennotro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.slidingmenu.FragmentSlider_Activity;

import feedstub.FeedServer;

import org.junit.Test;

import worldof.cargames.AppTest;
import worldof.cargames.DatabaseHandler;
import worldof.cargames.PlayerActivity;
import worldof.cargames.R;
import worldof.cargames.Youtube;

public class FavoritesTest extends AppTest {

	private static Youtube video(String id, String title) {
		// Every call can pass row id 1, since addYoutube leaves the id to the table. Every video
		// shares one duration, which the row check reads back.
		return new Youtube(1, title, "00:01:35", FeedServer.THUMBNAIL_BASE + id + "/hqdefault.jpg", id);
	}

	/** Stores the videos, then Menu, then Favorites; waits for the list. */
	private static Favorites_Fragment openFavorites(FragmentSlider_Activity activity, Youtube... videos)
			throws Exception {
		DatabaseHandler db = new DatabaseHandler(activity);
		for (Youtube video : videos) {
			db.addYoutube(video);
		}
		// Opens Favorites through the side menu's item handler.
		activity.onListitemClick("ll_favorite");
		idle();
		final Favorites_Fragment fragment = (Favorites_Fragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.user_profile_main_container);
		// The condition holds once every adapter item has a child view, so the tests can read rows
		// with getChildAt.
		await(() -> fragment.list.getAdapter() != null && fragment.list.getChildCount() == fragment.list.getAdapter().getCount());
		return fragment;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsStoredFavouritesOrNone() throws Exception {
		// With nothing stored, the adapter still exists but has no items.
		assertEquals(0, openFavorites(start().get()).list.getAdapter().getCount());

		Favorites_Fragment fragment = openFavorites(start().get(), video("Xk3rT9aLmQ0", "Rally"), video("b7Vp2WcYz1E", "Drift"));
		assertEquals(2, fragment.list.getAdapter().getCount());
		// Child 1 is the second stored video, so the rows keep insertion order.
		final View row = fragment.list.getChildAt(1);
		assertEquals("Drift", text(row, R.id.txtTitle));
		assertEquals("00:01:35", text(row, R.id.txtDuration));
		// The thumbnail arrives in the background, so the test waits for a drawable rather than
		// asserting at once.
		await(() -> ((ImageView) row.findViewById(R.id.imgThumbnail)).getDrawable() != null);
	}

	@Test
	public void filledHeartRemovesFavouriteAndReloads() throws Exception {
		final Favorites_Fragment fragment = openFavorites(start().get(), video("Xk3rT9aLmQ0", "Rally"), video("b7Vp2WcYz1E", "Drift"));
		View heart = fragment.list.getChildAt(0).findViewById(R.id.share);
		// A stored favourite shows the filled heart drawable.
		assertEquals(R.drawable.heart2x, shadowOf(heart.getBackground()).getCreatedFromResId());
		tap(heart);
		await(() -> fragment.list.getAdapter().getCount() == 1 && fragment.list.getChildCount() == 1);
		assertEquals("Drift", text(fragment.list.getChildAt(0), R.id.txtTitle));
		// The tap deleted the row from the table as well as from the list.
		assertEquals(0, new DatabaseHandler(fragment.getActivity()).getYoutubeContain("Xk3rT9aLmQ0"));
	}

	@Test
	public void thumbnailOpensPlayer() throws Exception {
		FragmentSlider_Activity activity = start().get();
		Favorites_Fragment fragment = openFavorites(activity, video("Xk3rT9aLmQ0", "Rally"));
		tap(fragment.list.getChildAt(0).findViewById(R.id.imgThumbnail));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Xk3rT9aLmQ0", intent.getStringExtra("id"));
	}

	@Test
	public void tabsOpenVideosAndPages() throws Exception {
		FragmentSlider_Activity activity = start().get();
		// Passes the way to open Favorites to assertPageTabs. Favorites is then opened again for
		// the Videos tab check.
		assertPageTabs(activity, () -> openFavorites(activity));
		openFavorites(activity);
		tap(activity.findViewById(R.id.tv_videos));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.user_profile_main_container) instanceof VideoListFragment);
	}
}
