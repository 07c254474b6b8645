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
		tap(fragment.list.getChildAt(0).findViewById(R.id.share));
		tap(fragment.list.getChildAt(0).findViewById(button));
		Intent started = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		assertEquals(MESSAGE, started.getStringExtra("com.nostra13.socialsharing.extra.POST_MESSAGE"));

		list.pause().stop();
		ActivityController<? extends Activity> sharing = Robolectric.buildActivity(expected, started).setup();
		IntentForResult forResult = shadowOf(sharing.get()).getNextStartedActivityForResult();
		if (resultCode != null) {
			shadowOf(sharing.get()).receiveResult(forResult.intent, resultCode, null);
		}
		list.restart().start().resume();
		sharing.pause().stop().destroy();
		idle();
		return forResult.intent;
	}

	@Test
	public void facebookButtonSharesAndShowsOutcome() throws Exception {
		Intent intent = share(R.id.fb, FacebookActivity.class, Activity.RESULT_OK);
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals("com.facebook.katana", intent.getPackage());
		assertEquals(MESSAGE, intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Posted to Facebook", ShadowToast.getTextOfLatestToast());

		share(R.id.fb, FacebookActivity.class, Activity.RESULT_CANCELED);
		assertEquals("Posting to Facebook cancelled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twitterButtonSharesAndShowsOutcome() throws Exception {
		Intent intent = share(R.id.twitter, TestPost.class, Activity.RESULT_OK);
		assertEquals("com.twitter.android", intent.getPackage());
		assertEquals(MESSAGE, intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Posted to Twitter", ShadowToast.getTextOfLatestToast());

		share(R.id.twitter, TestPost.class, Activity.RESULT_CANCELED);
		assertEquals("Posting to Twitter cancelled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingFacebookAppShowsFailure() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		share(R.id.fb, FacebookActivity.class, null);
		assertEquals("Facebook app is not installed", ShadowToast.getTextOfLatestToast());
	}
}
