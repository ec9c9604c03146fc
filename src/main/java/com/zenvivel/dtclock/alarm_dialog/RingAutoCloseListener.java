/*
 * Passes the auto close timer's timeout on to the ring screen's autoClose.
 */
package com.zenvivel.dtclock.alarm_dialog;

final class RingAutoCloseListener implements AutoCloseTimer.AutoCloseListener {
	final BaseThemActivity activity;
	RingAutoCloseListener(BaseThemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAutoClose() {
		activity.autoClose();
	}
}
