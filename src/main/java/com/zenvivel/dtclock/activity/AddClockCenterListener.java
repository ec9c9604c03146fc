/*
 * Forwards a tap on the seek bar's center to the activity's onIndicatorClick and keeps no state of
 * its own.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.view.CircularSeekBar;

final class AddClockCenterListener implements CircularSeekBar.IndicateControl {
	AddClockCenterListener(AddClockActivity activity){
		this.activity=activity;
	}
	final AddClockActivity activity;
	@Override
	public final void onCenterClick()
	{
		this.activity.onIndicatorClick();
	}
}
