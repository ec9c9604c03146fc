/*
 * Lets a pager's swiping be switched off while setCurrentItem still changes pages. With noScroll
 * set, both touch methods return false. The pager then neither takes touches away from its
 * children nor pages on its own.
 */
package com.zenvivel.dtclock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** MainActivity's pager; with noScroll set it ignores swipes and moves only by setCurrentItem. */
public class NoScrollViewPager extends ViewPager {
	private boolean noScroll;

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getNoScroll() {
		return noScroll;
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !noScroll && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Not intercepting leaves the whole gesture to the child under the finger.
		return !noScroll && super.onInterceptTouchEvent(event);
	}
}
