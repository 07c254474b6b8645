package com.fennotro.socialsharing.assist;

import com.fennotro.socialsharing.TestPost;

/** While registered, shows the outcome of TestPost's posts to Twitter as toasts on the activity. */
public class TwitterEventObserver extends FacebookEventObserver {

	private TwitterEventObserver() {
		super(TestPost.ACTION_TWITTER, "Twitter");
	}

	public static TwitterEventObserver newInstance() {
		return new TwitterEventObserver();
	}
}
