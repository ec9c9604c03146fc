/*
 * Shows stopwatch laps from the list passed to setData, one meter_item row each, with the lap
 * number, interval text and lap time text. The list is shown in the order given.
 */
package com.zenvivel.dtclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvivel.dtclock.bean.MeterBean;
import com.jsddm.clock.R;

import java.util.ArrayList;
import java.util.List;

/** The stopwatch laps, latest first: number, interval and lap time. */
public class MeterAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Empty until setData is called, so the count is 0 before the first lap. setData replaces it
	 * by reference.
	 */
	private List<MeterBean> meters = new ArrayList<MeterBean>();

	public MeterAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<MeterBean> list) {
		meters = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return meters.size();
	}

	@Override
	public Object getItem(int position) {
		return meters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = inflater.inflate(R.layout.meter_item, parent, false);
		MeterBean m = meters.get(position);
		((TextView) v.findViewById(R.id.meter_id)).setText(String.valueOf(m.id));
		((TextView) v.findViewById(R.id.meter_interval)).setText(m.intervalStr);
		((TextView) v.findViewById(R.id.meter_time)).setText(m.timeStr);
		return v;
	}
}
