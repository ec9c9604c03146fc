/*
 * Dispatcher for the city picker on the handler's thread. Message 2 arrives once the city list is
 * parsed, and this handler then sorts the list, marks already added cities and refreshes the
 * adapter. Message 1 carries the chosen city back to the caller, and -1 closes the picker with no
 * data.
 */
package com.zenvivel.dtclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvivel.dtclock.bean.SortModel;
import com.zenvivel.dtclock.util.ObjectStore;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class CityHandler extends Handler {
	final AddCityClockActivity activity;

	CityHandler(AddCityClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			AddCityClockActivity.onCitySelected();
			// msg.obj must be a SortModel; any other object throws ClassCastException here.
			SortModel sortmodel = (SortModel) msg.obj;
			this.activity.cityId = sortmodel.id;
			this.activity.cityName = sortmodel.getName();
			this.activity.sortLetters = sortmodel.getSortLetters();
			this.activity.zoneTime = sortmodel.zongTime;
			Intent intent = this.activity.getIntent();
			intent.putExtra("name", this.activity.cityName);
			intent.putExtra("sortLetters", this.activity.sortLetters);
			intent.putExtra("zongTime", this.activity.zoneTime);
			intent.putExtra("id", this.activity.cityId);
			// Both 1 and -1 report RESULT_OK; only case 1 attaches data, under the keys name,
			// sortLetters, zongTime and id.
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
			break;
		case -1:
			this.activity.setResult(Activity.RESULT_OK, null);
			this.activity.finish();
			break;
		case 2:
			// Sorting happens before marking and before the adapter receives the list.
			Collections.sort(this.activity.cityList, this.activity.comparator);
			try {
				this.activity.addedCities = ((List) ObjectStore.loadObject(this.activity
						.getApplicationContext().getFilesDir().toString(),
						"added.city"));
			} catch (Exception e) {
				// On a read failure addedCities keeps its previous value, possibly null, and the
				// marking step below skips when it is null or empty.
				e.printStackTrace();
			}
			// mark cities that were already added
			if ((this.activity.addedCities != null) && (this.activity.addedCities.size() > 0)) {
				Iterator cities = this.activity.cityList.iterator();
				while (cities.hasNext()) {
					SortModel city = (SortModel) cities
							.next();
					Iterator added = this.activity.addedCities.iterator();
					while (added.hasNext()) {
						SortModel addedCity = (SortModel) added
								.next();
						// Every city is compared with every added city through equals (n × m
						// checks); a match tags it -1 without stopping the inner loop.
						if (city.equals(addedCity))
							city.setTag(-1);
					}
				}
			}
			this.activity.adapter.updateList(this.activity.cityList);
			this.activity.listView.setSelection(0);
			break;
		}
	}
}
