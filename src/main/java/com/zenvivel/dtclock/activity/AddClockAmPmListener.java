/*
 * Flips the AM/PM flag on the activity's shared clockBean each time the seek bar reports a toggle.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.view.CircularSeekBar;

final class AddClockAmPmListener implements CircularSeekBar.AmPmListener {
	AddClockAmPmListener(AddClockActivity activity){
		this.activity=activity;
	}
	final AddClockActivity activity;
	@Override
	public final void onAmPmToggle() {
		// (1 + x) % 2 maps 0 to 1 and 1 to 0.
		this.activity.clockBean.AMorPm = (1 + this.activity.clockBean.AMorPm)%2;
	}
}
