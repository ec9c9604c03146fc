package com.zenvivel.dtclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvivel.dtclock.bean.RingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声列表，单选行（ListView 的 CHOICE_MODE_SINGLE 标出选中的）
 */
public final class RingAdapter extends BaseAdapter {
	private final Context context;
	private List<RingBean> rings = new ArrayList<RingBean>();

	public RingAdapter(Context context) {
		this.context = context;
	}

	// refresh: redraw the list now
	public void setData(List<RingBean> list, boolean refresh) {
		rings = list;
		if (refresh) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return rings.size();
	}

	@Override
	public RingBean getItem(int position) {
		return rings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		((TextView) convertView).setText(rings.get(position).name);
		return convertView;
	}
}
