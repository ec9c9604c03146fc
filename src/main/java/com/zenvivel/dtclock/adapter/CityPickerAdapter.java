/*
 * Shows the city picker's list. A row's letter header appears only on the first city with that
 * initial, and a marker shows on cities whose tag is -1. getPositionForSection serves both the
 * header check and jumping to a letter. updateList replaces the contents.
 */
package com.zenvivel.dtclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jsddm.clock.R;
import com.zenvivel.dtclock.bean.SortModel;

import java.util.List;

/** The city picker's list: cities under their initial letter; added ones are marked. */
public final class CityPickerAdapter extends ArrayAdapter<SortModel> {

	public CityPickerAdapter(Context context, List<SortModel> list) {
		super(context, 0, list);
	}

	public void updateList(List<SortModel> list) {
		// clear and addAll each notify by default, so the list redraws without a separate call.
		clear();
		addAll(list);
	}

	/** First position whose letter is the section, -1 when there is none. */
	public int getPositionForSection(int section) {
		// A linear scan that getView runs for every row. Each letter's cities must sit together,
		// or later cities with that letter show under no header of their own.
		for (int i = 0; i < getCount(); i++) {
			// The section is a character code, so 'B' is 66. sortLetters must not be empty here.
			if (getItem(i).getSortLetters().charAt(0) == section)
				return i;
		}
		return -1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(R.layout.add_city_item, parent, false);
		SortModel s = getItem(position);
		TextView letter = (TextView) view.findViewById(R.id.add_city_letter);
		// the letter heads its first city
		letter.setVisibility(position == getPositionForSection(s.getSortLetters().charAt(0))
				? View.VISIBLE : View.GONE);
		letter.setText(s.getSortLetters());
		((TextView) view.findViewById(R.id.add_city_name)).setText(s.getName());
		((TextView) view.findViewById(R.id.add_city_zone)).setText(s.zongTime);
		view.findViewById(R.id.add_city_added).setVisibility(s.tag == -1 ? View.VISIBLE : View.GONE);
		return view;
	}
}
