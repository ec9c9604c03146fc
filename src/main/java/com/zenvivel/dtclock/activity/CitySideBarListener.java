/*
 * Scrolls the city list to the first entry for the sidebar letter that was touched.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.view.SideBar;

final class CitySideBarListener implements SideBar.OnSectionChangedListener {
	final AddCityClockActivity activity;

	CitySideBarListener(AddCityClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSectionChanged(String section) {
		// Only the section's first character is used; an empty section string throws at charAt.
		int position = this.activity.adapter.getPositionForSection(section.charAt(0));
		// The adapter returns -1 when no city has that letter, and the list then stays where it
		// is.
		if (position != -1)
			this.activity.listView.setSelection(position);
	}
}
