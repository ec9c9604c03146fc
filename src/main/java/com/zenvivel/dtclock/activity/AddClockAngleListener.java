/*
 * Feeds seek-bar progress into the activity's angle field and then calls the activity's
 * updateTime.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.view.CircularSeekBar;

final class AddClockAngleListener implements CircularSeekBar.ProgressListener {
	AddClockAngleListener(AddClockActivity activity){
		this.activity=activity;
	}
	final AddClockActivity activity;
	@Override
	public final void onProgressChanged(float progress) {
		// The cast truncates, so a progress of 123.9 becomes 123.
		this.activity.angle = ((int) progress);
		this.activity.updateTime();
	}
}
