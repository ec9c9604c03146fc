/*
 * Dialog button that dismisses the dialog, zeroes two fields on the current clockBean, may mark
 * the clock closed, and saves the clock list.
 */
package com.zenvivel.dtclock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.zenvivel.dtclock.util.ClockStore;

final class AddClockResetClickListener implements View.OnClickListener {
	AddClockResetClickListener(AddClockActivity activity,AlertDialog alertDialog){
		this.activity=activity;
		this.dialog=alertDialog;
	}
	final AddClockActivity activity;
	final AlertDialog dialog;
	@Override
	public final void onClick(View view)
	{
		this.dialog.dismiss();
		// Both fields are zeroed before shouldClose is evaluated, so that check sees the reset
		// values; isClose is only ever set to true here, never cleared.
		this.activity.clockBean.curWarmCount = 0;
		this.activity.clockBean.mLaterRingTime = 0L;
		if (AddClockActivity.shouldClose(this.activity.clockBean))
			this.activity.clockBean.isClose = true;
		// The whole clockList is saved, so the reset reaches storage only if clockBean is one of
		// its entries.
		ClockStore.saveClockList(this.activity, this.activity.clockList);
	}
}
