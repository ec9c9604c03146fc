/*
 * Bridges a fragment's onUpdate callback to the sliding menu, opening the menu when it has been
 * created; otherwise nothing happens.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.timepiece.ClockPageFragment;

final class MainMenuListener implements ClockPageFragment.Listener {
	final MainActivity activity;

	MainMenuListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdate() {
		if (this.activity.slidingMenu != null)
			this.activity.slidingMenu.showMenu();
	}
}
