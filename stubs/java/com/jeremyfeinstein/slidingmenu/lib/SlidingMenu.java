/*
 * Stand-in for jfeinstein's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu),
 * a small replacement written from this app's callers (the library is served by no registry).
 * It holds the activity's content and lays the menu over it; toggle shows and hides the menu.
 * Shadow, fade and touch-mode settings are accepted and not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private View mMenu;
	private int mBehindOffset;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	/**
	 * The menu leaves this much of the content uncovered on its right.
	 */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
	}

	/**
	 * Takes the activity's content view into this layout and puts this layout in its place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = mBehindOffset;
		menu.setVisibility(View.GONE);
		addView(menu, params);
	}

	/**
	 * Shows or hides the menu at once, unlike SlidingMenu, which slides the content aside with an
	 * animation.
	 */
	public void toggle() {
		mMenu.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
	}

	public boolean isMenuShowing() {
		return mMenu != null && mMenu.getVisibility() == View.VISIBLE;
	}
}
