/*
 * Click handler for the ring screen that snoozes the activity's alarms, then cancels the
 * auto-close countdown so it cannot fire afterwards.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.view.View;

final class AlarmRingClickListener implements View.OnClickListener {
	final AlarmRingActivity activity;
	AlarmRingClickListener(AlarmRingActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.snooze(activity.alarms);
		activity.autoCloseTimer.cancelTimeout();
	}
}
