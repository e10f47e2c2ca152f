package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (small working version): the behind view (the menu) and the
 * content view both sit in this frame; showing the menu reveals the behind view and moves the
 * content right, leaving the behind offset of it in sight. No drag gestures.
 */
public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final View shadow;
	private boolean menuShowing;
	private boolean slidingEnabled = true;
	private int touchModeAbove;
	private int behindOffset;
	private float behindScrollScale;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		shadow = new View(context);
		addView(shadow, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.GONE);
		shadow.setVisibility(View.GONE);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
		behind.setPadding(0, 0, behindOffset, 0);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		above.setTranslationX(width - behindOffset);
		shadow.setTranslationX(width - behindOffset - shadow.getLayoutParams().width);
		shadow.setVisibility(View.VISIBLE);
		above.setAlpha(1f - fadeDegree);
	}

	public void showContent() {
		menuShowing = false;
		above.setTranslationX(0);
		above.setAlpha(1f);
		behind.setVisibility(View.GONE);
		shadow.setVisibility(View.GONE);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** No second (right-hand) menu is ever set. */
	public boolean isSecondaryMenuShowing() {
		return false;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		behind.setPadding(0, 0, behindOffset, 0);
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}
}
