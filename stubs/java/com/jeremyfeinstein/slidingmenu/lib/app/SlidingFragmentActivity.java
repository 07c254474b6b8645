/*
 * Stand-in for the SlidingMenu library's activity base, which no package registry serves: a
 * SherlockFragmentActivity that puts the content above a menu view (see SlidingMenu).
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu mSlidingMenu;
	private View mBehind;
	private boolean mSlidingActionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mSlidingMenu = new SlidingMenu(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Lays the menu under the content before the fragments' views are made, so that a fragment can
	 * be added into the menu view.
	 */
	@Override
	protected void onStart() {
		if (mSlidingMenu.getChildCount() == 0) {
			ViewGroup parent = (ViewGroup) (mSlidingActionBar ? getWindow().getDecorView()
					: findViewById(android.R.id.content));
			View above = parent.getChildAt(0);
			parent.removeView(above);
			TypedArray a = obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			mSlidingMenu.setViews(mBehind, above, a.getDrawable(0));
			a.recycle();
			parent.addView(mSlidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		super.onStart();
	}

	public void setBehindContentView(int layoutResID) {
		mBehind = getLayoutInflater().inflate(layoutResID, null);
	}

	/** With true the content that slides is the whole window, the action bar with it. */
	public void setSlidingActionBarEnabled(boolean enabled) {
		mSlidingActionBar = enabled;
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}
}
