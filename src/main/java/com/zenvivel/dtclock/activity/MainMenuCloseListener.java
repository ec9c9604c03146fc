/*
 * Clears the state held while the sliding menu was open: it resets the flag that
 * MainMenuOpenListener sets and releases the blur bitmap and background.
 */
package com.zenvivel.dtclock.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MainMenuCloseListener implements SlidingMenu.OnClosedListener {
	final MainActivity activity;

	MainMenuCloseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClosed() {
		activity.menuOpened = false;
		// Dropping the drawing cache makes the next snapshot rebuild from current content;
		// blurView is used without a null check, so it must exist here.
		activity.contentView.destroyDrawingCache();
		if (activity.blurBitmap != null)
			activity.blurBitmap.recycle();
		activity.blurBitmap = null;
		activity.blurView.setBackgroundDrawable(null);
	}
}
