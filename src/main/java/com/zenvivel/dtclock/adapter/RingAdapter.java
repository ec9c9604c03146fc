/*
 * Holds the ring list for a single-choice list view; each row shows the ring's name. setData swaps
 * the contents and redraws only when asked.
 */
package com.zenvivel.dtclock.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zenvivel.dtclock.bean.RingBean;

import java.util.List;

/**
 * 铃声列表，单选行（ListView 的 CHOICE_MODE_SINGLE 标出选中的）；行上是 RingBean.toString()
 */
public final class RingAdapter extends ArrayAdapter<RingBean> {
	public RingAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_single_choice);
	}

	// refresh: redraw the list now
	public void setData(List<RingBean> list, boolean refresh) {
		// With notifying off, a false refresh changes the data without telling the view; the
		// caller must notify later.
		setNotifyOnChange(false);
		clear();
		addAll(list);
		if (refresh) {
			notifyDataSetChanged();
		}
	}
}
