/*
 * Reads the saved city list from the app's files directory, or uses an empty list if nothing
 * loads. It picks the entry whose id matches the fragment's current city id. Then it posts
 * CityListUpdater to the activity's UI thread, which installs the result.
 */
package com.zenvivel.dtclock.timepiece;

import android.app.Activity;

import com.zenvivel.dtclock.bean.SortModel;
import com.zenvivel.dtclock.util.ObjectStore;

import java.util.ArrayList;

final class CityLoader implements Runnable {
    final ClockPageFragment fragment;
    ArrayList<SortModel> cities;

    CityLoader(ClockPageFragment clockPageFragment) {
        fragment = clockPageFragment;
        cities = null;
    }

    @Override
    public final void run() {
        try {
            cities = (ArrayList<SortModel>) ObjectStore.loadObject(fragment.getActivity().getApplicationContext().getFilesDir().toString(), "added.city");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or missing load leaves cities null, so this fallback makes sure CityListUpdater
        // always receives a list.
        if (cities == null) {
            cities = new ArrayList<SortModel>();
        }
        // There is no break, so if ids repeat, the last matching entry becomes currentCity.
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).id == fragment.currentCityId) {
                fragment.currentCity = cities.get(i);
            }
        }
        ((Activity) fragment.context).runOnUiThread(new CityListUpdater(this));
    }
}
