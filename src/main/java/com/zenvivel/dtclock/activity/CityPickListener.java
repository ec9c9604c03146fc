package com.zenvivel.dtclock.activity;

import android.view.View;
import android.widget.AdapterView;

/** A city tapped in the picker goes to CityHandler as message 1; the back button as -1. */
final class CityPickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
	final AddCityClockActivity activity;

	CityPickListener(AddCityClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.handler.obtainMessage(1, activity.adapter.getItem(position)).sendToTarget();
	}

	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(-1);
	}
}
