package com.zenvivel.dtclock.activity;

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

	CityHandler(AddCityClockActivity paramAddCityClockActivity) {
		this.activity = paramAddCityClockActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Hands the chosen city back to the caller; these extra keys must match what the caller
		// reads.
		case 1:
			AddCityClockActivity.onCitySelected();
			SortModel sortmodel = (SortModel) msg.obj;
			this.activity.cityId = sortmodel.id;
			this.activity.cityName = sortmodel.getName();
			this.activity.sortLetters = sortmodel.getSortLetters();
			this.activity.zoneTime = sortmodel.zongTime;
			Intent localIntent = this.activity.getIntent();
			localIntent.putExtra("name", this.activity.cityName);
			localIntent.putExtra("sortLetters", this.activity.sortLetters);
			localIntent.putExtra("zongTime", this.activity.zoneTime);
			localIntent.putExtra("id", this.activity.cityId);
			// -1 is Activity.RESULT_OK.
			this.activity.setResult(-1, localIntent);
			this.activity.finish();
			break;
		case -1:
			this.activity.setResult(-1, null);
			this.activity.finish();
			break;
		// Sent by CityLoaderRunnable only after cityList is set.
		case 2:
			Collections.sort(this.activity.cityList, this.activity.comparator);
			try {
				this.activity.addedCities = ((List) ObjectStore.loadObject(this.activity
						.getApplicationContext().getFilesDir().toString(),
						"added.city"));
			} catch (Exception localException2) {
				// If loading fails, addedCities keeps whatever value it had before.
				localException2.printStackTrace();
			}
			// mark cities that were already added
			if ((this.activity.addedCities != null) && (this.activity.addedCities.size() > 0)) {
				Iterator localIterator1 = this.activity.cityList.iterator();
				while (localIterator1.hasNext()) {
					SortModel localSortModel1 = (SortModel) localIterator1
							.next();
					Iterator localIterator2 = this.activity.addedCities.iterator();
					while (localIterator2.hasNext()) {
						SortModel localSortModel2 = (SortModel) localIterator2
								.next();
						// Every city is compared with every added one, and matching relies on
						// SortModel.equals.
						if (localSortModel1.equals(localSortModel2))
							localSortModel1.setTag(-1);
					}
				}
			}
			this.activity.adapter.updateList(this.activity.cityList);
			// Scroll back to the top once the list is replaced.
			this.activity.listView.setSelection(0);
			break;
		}
	}
}
