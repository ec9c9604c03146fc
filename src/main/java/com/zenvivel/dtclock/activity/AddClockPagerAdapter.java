/*
 * Pager adapter over a fixed array of ready-made views. Each page is added to the container when
 * the pager asks for it and removed when it is dropped. The view itself serves as the key object,
 * which isViewFromObject compares by identity.
 */
package com.zenvivel.dtclock.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The editor's two ring pages: system rings and local audio.
 */
final class AddClockPagerAdapter extends PagerAdapter {
	AddClockPagerAdapter(View... pages) {
		this.pages = pages;
	}

	final View[] pages;

	@Override
	public final int getCount() {
		return pages.length;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages[position]);
		return pages[position];
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
