package com.fennotro.slidingmenu;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import worldof.cargames.R;

/** Base of the screens with the side menu: puts SideBarMenuFragment in the frame behind the content. */
public class SlidingMenuBaseActivity extends SlidingFragmentActivity {
	private int mTitleRes;

	/**
	 * Subclasses supply the title string resource, which onCreate sets on the activity.
	 */
	public SlidingMenuBaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
		// Comes before the transaction below, which targets R.id.menu_frame in this behind view.
		setBehindContentView(R.layout.menu_frame);
		// After recreation the fragment manager restores the menu fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new SideBarMenuFragment()).commit();
		}
	}
}
