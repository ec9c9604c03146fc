/*
 * Routes theme-worker callbacks to the activity's static display methods by its state field.
 * onFirstState acts only for state 1; onOtherStates shows the default view for 0 and the second
 * state for 2. Any other value is ignored.
 */
package com.zenvivel.dtclock.alarm_dialog;

import com.zenvivel.dtclock.worker.ThemeWorker;

final class ThemeActivityCallback implements ThemeWorker.ThemeStateCallback {
	final BaseThemActivity activity;
	
	ThemeActivityCallback(BaseThemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFirstState() {
		if(activity.state == 1) {
            BaseThemActivity.showFirstState(activity);
		}
	}

	@Override
	public final void onOtherStates() {
		if (activity.state == 0) {
			BaseThemActivity.showDefaultState(activity);
		} else if (activity.state == 2) {
			BaseThemActivity.showSecondState(activity);
		} 
	}
}
