/*
 * The tasteful screen's close button: it dismisses the ringing clock and stops the pending auto
 * close.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.view.View;

final class TastefulCloseListener implements View.OnClickListener {
	final TastefulThemeActivity activity;
	TastefulCloseListener(TastefulThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Dismisses first, then cancels the pending auto-close so it cannot fire later.
		activity.dismiss();
		activity.autoCloseTimer.cancelTimeout();
	}
}
