/*
 * Flips the AM/PM flag on the get-up activity's clockBean on each toggle, with (1 + x) % 2 turning
 * 0 into 1 and 1 into 0.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.view.CircularSeekBar;

final class GetupAmPmListener implements CircularSeekBar.AmPmListener {
	GetupAmPmListener(GetupClockActivity activity){
		this.activity=activity;
	}
	final GetupClockActivity activity;
	@Override
	public final void onAmPmToggle() {
		this.activity.clockBean.AMorPm = (1 + this.activity.clockBean.AMorPm)%2;
	}
}
