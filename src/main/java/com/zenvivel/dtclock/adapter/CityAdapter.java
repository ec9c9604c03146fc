/*
 * Feeds a list view with the user's added cities. Each row's local time comes from the whole-hour
 * gap between the city's zone and the device's zone. Every bind gives its row a fresh
 * CityRowListener, which reports taps and delete presses through CityListener. deletePosition
 * marks the one row that shows a delete button. setData swaps in the caller's list and redraws.
 */
package com.zenvivel.dtclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jsddm.clock.R;
import com.zenvivel.dtclock.bean.SortModel;
import com.zenvivel.dtclock.timepiece.CityUtils;
import com.zenvivel.dtclock.util.TimeFormatUtils;
import com.zenvivel.dtclock.util.TimeUtils;

import java.util.ArrayList;
import java.util.TimeZone;

/** The world clock list: each added city with its time; a long press offers delete. */
public final class CityAdapter extends BaseAdapter {

	/**
	 * Set with setCityListener by the hosting screen. Rows call it directly on a tap, so it must
	 * be set before any row can be tapped.
	 */
	public interface CityListener {
		void onCitySelected(SortModel s);

		void onCityDeleted(int position);
	}

	private final Context context;
	private final CityUtils timeCalculator;
	private ArrayList<SortModel> cities = new ArrayList<SortModel>();
	// row that shows its delete button, -1 for none
	private int deletePosition = -1;
	/**
	 * Package-private so CityRowListener can reach it.
	 */
	CityListener listener;

	public CityAdapter(Context context, CityUtils timeCalculator) {
		this.context = context;
		this.timeCalculator = timeCalculator;
	}

	public void setCityListener(CityListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show on the
	 * next redraw.
	 */
	public void setData(ArrayList<SortModel> cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}

	public boolean isDeleting() {
		return deletePosition != -1;
	}

	public void setDeletePosition(int position) {
		deletePosition = position;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public SortModel getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.city_item, parent, false);
		SortModel s = cities.get(position);
		// Offsets are whole hours, so the shift moves by whole hours only.
		int cityHour = TimeUtils.getZoneOffsetHours(s.zongTime);
		int myHour = TimeUtils.getUtcOffsetHours(TimeZone.getDefault());
		long now = System.currentTimeMillis();
		// Example: a city at +9 with the device at +8 gives now plus 3,600,000 ms. Formatted in
		// the device's zone, that reads one hour ahead.
		long des = now + (cityHour - myHour) * 60 * 60 * 1000L;
		((TextView) view.findViewById(R.id.city_item_name)).setText(s.name);
		((TextView) view.findViewById(R.id.city_item_time)).setText(TimeFormatUtils.formatHourMinute(des));
		((TextView) view.findViewById(R.id.city_item_info)).setText(timeCalculator.dayLabel(des, now)
				+ " " + timeCalculator.timeDifferenceLabel(cityHour, myHour));
		View delete = view.findViewById(R.id.city_item_delete);
		// Only the row at deletePosition shows its button. With -1, no row matches.
		delete.setVisibility(position == deletePosition ? View.VISIBLE : View.GONE);
		// A new listener on each bind ties a recycled view to its current position, so a reused
		// view never reports the row it showed before.
		CityRowListener rowListener = new CityRowListener(this, position);
		view.setOnClickListener(rowListener);
		view.setOnLongClickListener(rowListener);
		delete.setOnClickListener(rowListener);
		return view;
	}
}
