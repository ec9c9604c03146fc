/*
 * When a drag starts on the seek bar, shows the time picker and its mask and loads the picker with
 * the time given by the current AM/PM flag and angle.
 */
package com.zenvivel.dtclock.activity;

import android.view.View;

import com.zenvivel.dtclock.util.TimeUtils;
import com.zenvivel.dtclock.view.CircularSeekBar;

final class GetupDragStartListener implements CircularSeekBar.OnViewClickListener {
	GetupDragStartListener(GetupClockActivity activity){
		this.activity=activity;
	}
	final GetupClockActivity activity;
	@Override
	public final void onStartDrag() {
		this.activity.pickerLayout.setVisibility(View.VISIBLE);
		this.activity.pickerMask.setVisibility(View.VISIBLE);
		// The helper's result is split as minutes: 450 gives hour 7 (450 / 60) and minute 30 (450
		// % 60).
		this.activity.timePicker.setHour((TimeUtils.to24HourMinute(this.activity.clockBean.AMorPm, this.activity.angle))/60);
		this.activity.timePicker.setMinute((TimeUtils.to24HourMinute(this.activity.clockBean.AMorPm, this.activity.angle))%60);
	}
}
