package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.timepiece.CityClockFragment;

final class MainMenuListener implements CityClockFragment.Listener {
	final MainActivity activity;

	MainMenuListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	@Override
	public final void onUpdate() {
		// slidingMenu may not exist yet; the update is then ignored.
		if (this.activity.slidingMenu != null)
			this.activity.slidingMenu.showMenu();
	}
}
