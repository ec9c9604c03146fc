package com.zenvivel.dtclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jsddm.clock.R;
import com.zenvivel.dtclock.bean.SortModel;

import java.util.List;

/** The city picker's list: cities under their initial letter; added ones are marked. */
public final class CityPickerAdapter extends BaseAdapter {
	private final Context context;
	private List<SortModel> list;

	public CityPickerAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	public void updateList(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** First position whose letter is the section, -1 when there is none. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section)
				return i;
		}
		return -1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SortModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.add_city_item, parent, false);
		SortModel s = list.get(position);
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
