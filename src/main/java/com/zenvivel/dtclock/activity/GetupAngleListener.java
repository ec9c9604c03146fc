/*
 * Stores seek-bar progress, truncated to int, as the activity's angle and then calls updateTime;
 * 59.7 becomes 59.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.view.CircularSeekBar;

final class GetupAngleListener implements CircularSeekBar.ProgressListener {
	GetupAngleListener(GetupClockActivity activity){
		this.activity=activity;
	}
	final GetupClockActivity activity;
	@Override
	public final void onProgressChanged(float progress) {
		this.activity.angle = ((int) progress);
		this.activity.updateTime();
	}
}
