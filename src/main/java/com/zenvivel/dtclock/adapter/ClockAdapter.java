/*
 * Binds each alarm to an alarm_item row. It turns the alarm's set hour and minute into minutes of
 * the day for display and its repeat days into text, and it dims alarms that are closed.
 */
package com.zenvivel.dtclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jsddm.clock.R;
import com.zenvivel.dtclock.bean.ClockBean;
import com.zenvivel.dtclock.util.RepeatDescriber;
import com.zenvivel.dtclock.util.TimeUtils;

import java.util.List;

/**
 * 闹钟列表：时间、名称、重复；已关闭的变淡
 */
public final class ClockAdapter extends ArrayAdapter<ClockBean> {
	public ClockAdapter(Context context, List<ClockBean> clocks) {
		super(context, R.layout.alarm_item, clocks);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.alarm_item, parent, false);
		}
		ClockBean clock = getItem(position);
		((TextView) convertView.findViewById(R.id.alarm_item_time)).setText(
				TimeUtils.formatClock(clock.getSetHour() * 60 + clock.getSetMin()));
		((TextView) convertView.findViewById(R.id.alarm_item_name)).setText(clock.clockName);
		((TextView) convertView.findViewById(R.id.alarm_item_repeat)).setText(
				RepeatDescriber.describeRepeat(getContext(), clock.period, new StringBuffer()));
		// Set in both cases because a recycled view keeps the alpha of the row it last showed.
		convertView.setAlpha(clock.isClose ? 0.4f : 1f);
		return convertView;
	}
}
