package com.zenvivel.dtclock.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Locks or unlocks the main screen's navigation from one clickable flag: the four tabs, pager
 * swiping and, on page 0, the sliding menu's touch mode.
 */
final class MainClickableListener implements MainActivity.MainBarListener {
	final MainActivity activity;

	MainClickableListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClickableChanged(boolean clickable) {
		if (this.activity.clockTab != null)
			this.activity.clockTab.setClickable(clickable);
		if (this.activity.timeTab != null)
			this.activity.timeTab.setClickable(clickable);
		if (this.activity.stopwatchTab != null)
			this.activity.stopwatchTab.setClickable(clickable);
		if (this.activity.timepieceTab != null)
			this.activity.timepieceTab.setClickable(clickable);
		if ((this.activity.viewPager != null)&&
				(clickable == this.activity.viewPager.getNoScroll())){
					this.activity.viewPager.setNoScroll(!clickable);
					if (this.activity.selectedIndex == 0){
						if (clickable)
							this.activity.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						else
							this.activity.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					}
				}
	}
}
