/*
 * Fragment pager adapter over a fixed array of fragments made in advance. Position i returns
 * element i, and the count is the array's length.
 */
package com.zenvivel.dtclock.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class MainPagerAdapter extends FragmentPagerAdapter {
	private final Fragment[] pages;

	MainPagerAdapter(FragmentManager manager, Fragment[] pages) {
		super(manager);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position];
	}

	@Override
	public int getCount() {
		return pages.length;
	}
}
