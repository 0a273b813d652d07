/*
 * One flag gates both touch hooks; with it off the pager neither takes touches from its pages nor
 * drags.
 */
package com.synovo.angel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that swipes only while setCanScroll(true); setCurrentItem works either way.
 */
public class AngelViewPager extends ViewPager {

	private boolean canScroll = true;

	public AngelViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && skips super entirely when the flag is off, so the pager's drag tracking never
		// sees the gesture.
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}
}
