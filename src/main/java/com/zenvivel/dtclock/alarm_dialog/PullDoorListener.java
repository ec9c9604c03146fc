/*
 * When the door view is pulled open, calls the activity's dismiss and then cancels the auto-close
 * countdown so it cannot fire afterwards.
 */
package com.zenvivel.dtclock.alarm_dialog;

import com.zenvivel.dtclock.view.PullDoorView;

final class PullDoorListener implements PullDoorView.DoorPullListener {
	final AlarmRingActivity activity;
	PullDoorListener(AlarmRingActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onPulled() {
		activity.dismiss();
		activity.autoCloseTimer.cancelTimeout();
    }
}
