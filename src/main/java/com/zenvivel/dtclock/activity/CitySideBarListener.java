package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.view.SideBar;

final class CitySideBarListener implements SideBar.OnSectionChangedListener {
	final AddCityClockActivity activity;

	CitySideBarListener(AddCityClockActivity paramAddCityClockActivity) {
		this.activity = paramAddCityClockActivity;
	}

	@Override
	public final void onSectionChanged(String paramString) {
		// Keyed by the first character only; -1 means no such section, so the list stays where it
		// is.
		int i = this.activity.adapter.getPositionForSection(paramString.charAt(0));
		if (i != -1)
			this.activity.listView.setSelection(i);
	}
}
