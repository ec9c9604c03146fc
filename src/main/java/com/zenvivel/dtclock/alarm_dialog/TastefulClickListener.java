/*
 * Click handler for the tasteful theme screen that snoozes the activity's alarms, then cancels its
 * auto-close countdown so it cannot fire afterwards.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.view.View;

final class TastefulClickListener implements View.OnClickListener {
	final TastefulThemeActivity activity;
	TastefulClickListener(TastefulThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.snooze(activity.alarms);
		activity.autoCloseTimer.cancelTimeout();
	}
}
