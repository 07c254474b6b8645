package com.fennotro.socialsharing;

/** Hands the post to the Twitter app, as FacebookActivity does for Facebook; TwitterEventObserver shows the outcome. */
public class TestPost extends FacebookActivity {
	/**
	 * Differs from ACTION_FACEBOOK, so each observer receives only its own network's outcomes.
	 */
	public static final String ACTION_TWITTER = "com.fennotro.socialsharing.TWITTER";

	@Override
	protected String getAppPackage() {
		return "com.twitter.android";
	}

	@Override
	protected String getOutcomeAction() {
		return ACTION_TWITTER;
	}
}
