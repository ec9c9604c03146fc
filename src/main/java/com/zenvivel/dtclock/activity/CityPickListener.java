/*
 * Listens to the city list and the back button of AddCityClockActivity, and turns both into
 * messages on that activity's CityHandler. It reads the activity's adapter and handler fields at
 * the time of each event, not when it is built.
 */
package com.zenvivel.dtclock.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenvivel.dtclock.bean.SortModel;

/**
 * A city tapped in the picker goes to CityHandler as message 1, unless it is marked as added; the
 * back button as -1.
 */
final class CityPickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
	final AddCityClockActivity activity;

	CityPickListener(AddCityClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's current list, which may be filtered.
		SortModel city = activity.adapter.getItem(position);
		if (city.tag != -1)
			activity.handler.obtainMessage(1, city).sendToTarget();
	}

	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(-1);
	}
}
