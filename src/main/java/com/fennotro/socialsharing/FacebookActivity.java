package com.fennotro.socialsharing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hands the post in the extra POST_MESSAGE to the Facebook app with Android's share intent and
 * finishes when that app returns. The outcome goes out as a local broadcast when this activity is
 * destroyed, for FacebookEventObserver.
 */
public class FacebookActivity extends Activity {
	public static final String EXTRA_POST_MESSAGE = "com.nostra13.socialsharing.extra.POST_MESSAGE";
	public static final String ACTION_FACEBOOK = "com.fennotro.socialsharing.FACEBOOK";
	public static final String EXTRA_OUTCOME = "outcome";
	public static final int POSTED = 0;
	public static final int CANCELLED = 1;
	public static final int FAILED = 2;
	private static final int REQUEST_SHARE = 1;

	/**
	 * Stays CANCELLED unless a result or a failure sets it, so a finish with neither reports a
	 * cancel.
	 */
	private int outcome = CANCELLED;

	/** The package of the app that takes the post. */
	protected String getAppPackage() {
		return "com.facebook.katana";
	}

	/** The action of the outcome's broadcast. */
	protected String getOutcomeAction() {
		return ACTION_FACEBOOK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the share is already under way; starting it again would hand the post
		// over twice.
		if (savedInstanceState != null) {
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(EXTRA_POST_MESSAGE));
		// Only that one app may take it; if it is not installed, startActivityForResult throws
		// ActivityNotFoundException.
		share.setPackage(getAppPackage());
		try {
			startActivityForResult(share, REQUEST_SHARE);
		} catch (ActivityNotFoundException e) {
			outcome = FAILED;
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHARE) {
			// Any result other than RESULT_OK counts as a cancel.
			outcome = resultCode == RESULT_OK ? POSTED : CANCELLED;
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a real finish reports; a destroy for recreation, as on rotation, sends nothing, so
		// one share gives one broadcast.
		if (isFinishing()) {
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent(getOutcomeAction()).putExtra(EXTRA_OUTCOME, outcome));
		}
	}
}
