/*
 * Tracks movement in the main pager. Reaching page 3 while scrolling triggers the timepiece
 * reminder, and selecting a page logs a per-page analytics event and updates the tab bar.
 */
package com.zenvivel.dtclock.activity;

import android.support.v4.view.ViewPager;

import com.zenvivel.dtclock.DTapps;
import com.zenvivel.dtclock.config.AnalyticsConfig;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// This fires on every scroll frame, so showReminder runs only when the position first becomes
		// page 3.
		if ((this.activity.lastScrollPosition != position) && (position == 3)) {
			this.activity.timepieceFragment.showReminder();
		}
		// Updated on every frame, so the check above compares against the previous frame's
		// position.
		activity.lastScrollPosition = position;
	}

	@Override
	public final void onPageSelected(int index) {
		// to record
		switch (index) {
		case 0:
			if (AnalyticsConfig.isEnabled())
				DTapps.analytics.capture("lockscreen_use_clock");
			break;
		case 1:
			if (AnalyticsConfig.isEnabled())
				DTapps.analytics.capture("lockscreen_use_time");
			break;
		case 2:
			if (AnalyticsConfig.isEnabled())
				DTapps.analytics.capture("lockscreen_use_stopwatch");
			break;
		case 3:
			if (AnalyticsConfig.isEnabled())
				DTapps.analytics.capture("lockscreen_use_timepiece");
		default:
			break;
		}
		// selectTab runs only when the index differs from currentPage, so reselecting the current
		// page leaves the tabs alone.
		if (this.activity.currentPage != index) {
			this.activity.currentPage = index;
			this.activity.selectTab(index);
		}
	}
}
