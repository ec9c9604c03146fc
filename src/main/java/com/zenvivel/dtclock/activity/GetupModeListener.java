/*
 * Relays the seek bar's mode switch to the get-up activity. Turning the mode on also copies the
 * seek bar's center text into timeText.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.view.CircularSeekBar;

final class GetupModeListener implements CircularSeekBar.ModeListener {
	GetupModeListener(GetupClockActivity activity){
		this.activity=activity;
	}
	final GetupClockActivity activity;
	@Override
	public final void onModeChanged(boolean bool) {
		if (bool)
		{
			this.activity.onModeEnabled();
			this.activity.timeText.setText(this.activity.seekBar.getCenterText());
		}
		else
		{
			this.activity.onModeDisabled();
		}
	}
}
