package com.zenvivel.dtclock.activity;

final class MainClickableListener implements MainActivity.MainBarListener {
	final MainActivity activity;

	MainClickableListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	@Override
	public final void onClickableChanged(boolean paramBoolean) {
		// Each tab is null-checked, so the flag reaches whichever tabs exist.
		if (this.activity.clockTab != null)
			this.activity.clockTab.setClickable(paramBoolean);
		if (this.activity.timeTab != null)
			this.activity.timeTab.setClickable(paramBoolean);
		if (this.activity.stopwatchTab != null)
			this.activity.stopwatchTab.setClickable(paramBoolean);
		if (this.activity.timepieceTab != null)
			this.activity.timepieceTab.setClickable(paramBoolean);
		// Acts only when noScroll actually changes; the sliding menu's touch mode follows the flag
		// only on tab 0.
		if ((this.activity.viewPager != null)&&
				(paramBoolean == this.activity.viewPager.getNoScroll())){
					this.activity.viewPager.setNoScroll(!paramBoolean);
					if (this.activity.selectedIndex == 0){
						if (paramBoolean)
							this.activity.slidingMenu.setTouchModeAbove(1);
						else
							this.activity.slidingMenu.setTouchModeAbove(2);
					}
				}
	}
}
