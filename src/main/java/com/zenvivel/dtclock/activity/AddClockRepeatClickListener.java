/*
 * Click handler for the repeat control that only records a "Click_repeat" analytics event; it
 * changes no clock state and ignores the clicked view.
 */
package com.zenvivel.dtclock.activity;

import android.view.View;

import com.zenvivel.dtclock.DTapps;

final class AddClockRepeatClickListener implements View.OnClickListener {
	AddClockRepeatClickListener(AddClockActivity activity){
		this.activity=activity;
	}
	final AddClockActivity activity;
	@Override
	public final void onClick(View view)
	{
		DTapps.analytics.capture("Click_repeat");
	}
}
