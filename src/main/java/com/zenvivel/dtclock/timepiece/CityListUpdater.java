/*
 * Runs on the UI thread once CityLoader has finished. It hands the loaded city list to the
 * fragment, then refreshes the shown time, visibility and list mode, and reports the city count.
 */
package com.zenvivel.dtclock.timepiece;

final class CityListUpdater implements Runnable {
    final CityLoader task;

    CityListUpdater(CityLoader cityLoader) {
        task = cityLoader;
    }

    @Override
    public final void run() {
        task.fragment.cities = task.cities;
        task.fragment.updateTime(System.currentTimeMillis());
        task.fragment.refreshVisibility();
        task.fragment.setListMode(task.fragment.showingList);
        ClockPageFragment.reportCityCount(task.fragment);
    }
}
