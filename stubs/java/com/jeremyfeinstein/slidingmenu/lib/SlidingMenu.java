/*
 * Stand-in for the SlidingMenu library, which no package registry serves: a small working
 * replacement with only the members that this app calls. The menu view lies behind; the content
 * lies above it and toggle() moves the content aside to show the menu, and back again. There is no
 * swiping: the app only opens the menu through toggle().
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_NONE = 2;

	private View mBehind;
	private View mAbove;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Lays the menu behind and the content above it, closed. */
	public void setViews(View behind, View above, Drawable aboveBackground) {
		mBehind = behind;
		mAbove = above;
		if (above.getBackground() == null) {
			// The content must hide the menu that lies behind it.
			above.setBackgroundDrawable(aboveBackground);
		}
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The menu always opens on the left here. */
	public void setMode(int mode) {
	}

	/** No swipe opens the menu here, whatever the mode. */
	public void setTouchModeAbove(int mode) {
	}

	public boolean isMenuShowing() {
		return mBehind != null && mBehind.getVisibility() == View.VISIBLE;
	}

	/** Opens the menu by moving the content three quarters of the width to the right, or closes it. */
	public void toggle() {
		boolean open = !isMenuShowing();
		// The content jumps at once, where the library slides it with an animation.
		mBehind.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		mAbove.setTranslationX(open ? getWidth() * 3 / 4 : 0);
	}
}
