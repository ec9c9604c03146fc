/*
 * On menu open, records a "menu_open" analytics event and sets menuOpened, which
 * MainMenuCloseListener resets on close.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.DTapps;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MainMenuOpenListener implements SlidingMenu.OnOpenedListener {
	final MainActivity activity;

	MainMenuOpenListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOpened() {
		DTapps.analytics.capture("menu_open");
		activity.menuOpened = true;
	}
}
