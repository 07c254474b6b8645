package com.fennotro.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennotro.slidingmenu.FragmentSlider_Activity;
import com.fennotro.socialsharing.FacebookActivity;
import com.fennotro.socialsharing.TestPost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import worldof.cargames.AppTest;
import worldof.cargames.R;

public class SharingTest extends AppTest {
	/**
	 * The text the first row's share puts in the extra: a fixed phrase and that video's watch
	 * address.
	 */
	private static final String MESSAGE = "Take a look at this Video : https://www.youtube.com/watch?v=Xk3rT9aLmQ0";

	/**
	 * Taps the first row's share button on the Videos list and runs the sharing activity that it
	 * starts as a phone does: the list's screen stops, the sharing app gives back resultCode (none
	 * when it is not installed), the list's screen comes back and the sharing activity is destroyed.
	 * Returns the share intent.
	 */
	private static Intent share(int button, Class<? extends Activity> expected, Integer resultCode) throws Exception {
		ActivityController<FragmentSlider_Activity> list = start();
		VideoListFragment fragment = VideoListTest.openVideos(list.get());
		// The heart shows the row's bar; the network button is then tapped in it.
		tap(fragment.list.getChildAt(0).findViewById(R.id.share));
		tap(fragment.list.getChildAt(0).findViewById(button));
		Intent started = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		// A literal key, so the extra's name is fixed here too.
		assertEquals(MESSAGE, started.getStringExtra("com.nostra13.socialsharing.extra.POST_MESSAGE"));

		// Stopped first, as the list's screen is when the sharing activity covers it.
		list.pause().stop();
		ActivityController<? extends Activity> sharing = Robolectric.buildActivity(expected, started).setup();
		IntentForResult forResult = shadowOf(sharing.get()).getNextStartedActivityForResult();
		// Null means no result arrives, as when the app is missing and the activity has already
		// finished itself.
		if (resultCode != null) {
			shadowOf(sharing.get()).receiveResult(forResult.intent, resultCode, null);
		}
		// Resumed before the sharing activity's destroy sends the outcome, the order a phone uses.
		list.restart().start().resume();
		sharing.pause().stop().destroy();
		// Lets the local broadcast and its toast run on the main looper before the caller reads
		// the toast.
		idle();
		return forResult.intent;
	}

	/** The button hands the message to the network's app; its OK and its cancel each show their toast. */
	private static void assertSharesAndShowsOutcome(int button, Class<? extends Activity> expected,
			String appPackage, String network) throws Exception {
		Intent intent = share(button, expected, Activity.RESULT_OK);
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals(appPackage, intent.getPackage());
		assertEquals(MESSAGE, intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Posted to " + network, ShadowToast.getTextOfLatestToast());

		// A fresh list and sharing activity; the latest toast is now the cancel one.
		share(button, expected, Activity.RESULT_CANCELED);
		assertEquals("Posting to " + network + " cancelled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookButtonSharesAndShowsOutcome() throws Exception {
		assertSharesAndShowsOutcome(R.id.fb, FacebookActivity.class, "com.facebook.katana", "Facebook");
	}

	@Test
	public void twitterButtonSharesAndShowsOutcome() throws Exception {
		assertSharesAndShowsOutcome(R.id.twitter, TestPost.class, "com.twitter.android", "Twitter");
	}

	@Test
	public void missingFacebookAppShowsFailure() throws Exception {
		// Starting an activity that nothing resolves now throws, as on a phone without the app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		share(R.id.fb, FacebookActivity.class, null);
		assertEquals("Facebook app is not installed", ShadowToast.getTextOfLatestToast());
	}
}
