/*
 * Drives FragmentSlider_Activity through AppTest's helpers: each test starts the launcher
 * activity, taps views or calls the app's handlers directly, then reads which fragment fills the
 * main container and which address the WebView last loaded. Taps go through tap(), which runs the
 * main looper afterwards so that assertions see what the click posted; direct calls such as
 * onEditorAction are followed by idle() for the same reason.
 */
package worldof.cargames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.fennotro.fragment.Favorites_Fragment;
import com.fennotro.fragment.VideoListFragment;
import com.fennotro.fragment.WebView_Fragment;
import com.fennotro.slidingmenu.FragmentSlider_Activity;
import com.fennotro.slidingmenu.SideBarMenuFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

	/**
	 * Returns the fragment in the main container, or null when none is there, which fails the
	 * instanceof asserts.
	 */
	private static Object shown(FragmentSlider_Activity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.user_profile_main_container);
	}

	@Test
	public void startShowsHomePageActionBarAndMenuBehind() {
		FragmentSlider_Activity activity = start().get();
		assertTrue(shown(activity) instanceof WebView_Fragment);
		assertEquals(Global.HOME_URL, shownUrl(activity));
		View bar = activity.getSupportActionBar().getCustomView();
		assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_slider_actionbar).getVisibility());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_search_actionbar).getVisibility());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof SideBarMenuFragment);
		// The menu starts closed, since SlidingMenu.setViews leaves the view behind INVISIBLE.
		assertFalse(activity.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void menuOpensClosesAndNavigates() {
		FragmentSlider_Activity activity = start().get();
		View menuIcon = activity.getSupportActionBar().getCustomView().findViewById(R.id.iv_slider_actionbar);
		// Each tap on the icon toggles the menu, open then closed.
		tap(menuIcon);
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		tap(menuIcon);
		assertFalse(activity.getSlidingMenu().isMenuShowing());

		tap(menuIcon);
		// Choosing a menu item closes the menu, so each following item needs the icon tapped again
		// first.
		tap(activity.findViewById(R.id.ll_news));
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertEquals(Global.NEWS_URL, shownUrl(activity));
		tap(menuIcon);
		tap(activity.findViewById(R.id.ll_Rally));
		assertEquals(Global.RALLY_URL, shownUrl(activity));
		tap(menuIcon);
		// Videos and Favorites swap the fragment in the main container instead of loading an
		// address.
		tap(activity.findViewById(R.id.ll_videos));
		assertTrue(shown(activity) instanceof VideoListFragment);
		tap(menuIcon);
		tap(activity.findViewById(R.id.ll_favorite));
		assertTrue(shown(activity) instanceof Favorites_Fragment);
		assertFalse(activity.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void searchOpensSearchAddressAndClearsField() {
		FragmentSlider_Activity activity = start().get();
		View bar = activity.getSupportActionBar().getCustomView();
		View searchIcon = bar.findViewById(R.id.iv_search_actionbar);
		EditText field = (EditText) bar.findViewById(R.id.editText1);
		tap(searchIcon);
		assertEquals(View.VISIBLE, bar.findViewById(R.id.edittext_fl).getVisibility());
		field.setText("drift");
		// The address is SEARCH_URL with the field's text appended: "drift" gives SEARCH_URL +
		// "drift", and the field is then hidden and emptied.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		assertEquals(Global.SEARCH_URL + "drift", shownUrl(activity));
		assertEquals(View.GONE, bar.findViewById(R.id.edittext_fl).getVisibility());
		assertEquals("", field.getText().toString());

		tap(searchIcon);
		field.setText("rally");
		// With the field open and text in it, a second tap on the icon searches instead of
		// reopening.
		tap(bar.findViewById(R.id.iv_search_actionbar));
		assertEquals(Global.SEARCH_URL + "rally", shownUrl(activity));
		// The keyboard's action opens the closed field too; with no text it opens SEARCH_URL alone.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The first action reopens the field that the last search closed; this second one searches
		// with empty text.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		assertEquals(Global.SEARCH_URL, shownUrl(activity));
	}

	@Test
	public void pageTabsLoadInSameWebView() {
		FragmentSlider_Activity activity = start().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		// The WebView is fetched once, so each tab's address showing on that same instance proves
		// the tabs load there rather than in a new fragment.
		tap(activity.findViewById(R.id.tv_review));
		assertEquals(Global.REVIEW_URL, shadowOf(webView).getLastLoadedUrl());
		tap(activity.findViewById(R.id.tv_news));
		assertEquals(Global.NEWS_URL, shadowOf(webView).getLastLoadedUrl());
		tap(activity.findViewById(R.id.tv_games));
		assertEquals(Global.GAMES_URL, shadowOf(webView).getLastLoadedUrl());
		tap(activity.findViewById(R.id.tv_videos));
		assertTrue(shown(activity) instanceof VideoListFragment);
	}

	@Test
	public void storeLinksLeaveTheAppOtherLinksStay() {
		FragmentSlider_Activity activity = start().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Both the market: scheme and the Play store web address are taken out of the WebView: the
		// client returns true and starts an ACTION_VIEW intent carrying the link unchanged.
		for (String link : new String[] { "market://details?id=a.b", "https://play.google.com/store/apps/details?id=a.b" }) {
			assertTrue(client.shouldOverrideUrlLoading(webView, link));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link, intent.getDataString());
		}
		// Other addresses return false, and the test expects the client itself to have loaded the
		// address into the same WebView, with no activity started.
		assertFalse(client.shouldOverrideUrlLoading(webView, Global.KIDS_URL));
		assertEquals(Global.KIDS_URL, shadowOf(webView).getLastLoadedUrl());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noNetworkShowsToastAndGoesOn() {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network the app shows one toast per navigation: 1 at start, 2 after Kids,
		// 3 after the search.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		String message = "No available internet connection.Please try again.";
		FragmentSlider_Activity activity = start().get();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertEquals(Global.HOME_URL, shownUrl(activity));

		// Called directly with the item's name, then idled, as no click runs the looper here.
		activity.onListitemClick("ll_kids");
		idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(Global.KIDS_URL, shownUrl(activity));

		View bar = activity.getSupportActionBar().getCustomView();
		// The first tap opens the field and the second searches with it empty; the page still goes
		// to SEARCH_URL, so a lost connection only warns.
		tap(bar.findViewById(R.id.iv_search_actionbar));
		tap(bar.findViewById(R.id.iv_search_actionbar));
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertNotNull(shownUrl(activity));
		assertEquals(Global.SEARCH_URL, shownUrl(activity));
	}
}
