/*
 * Only page selection is acted on: onPageSelected passes the new index to the activity's
 * onPageChanged, while the scroll and scroll-state callbacks are empty.
 */
package com.zenvivel.dtclock.activity;

import android.support.v4.view.ViewPager;

final class AddClockPageListener implements ViewPager.OnPageChangeListener {
	AddClockPageListener(AddClockActivity activity){
		this.activity=activity;
	}
	final AddClockActivity activity;
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		this.activity.onPageChanged(position);
	}
}
