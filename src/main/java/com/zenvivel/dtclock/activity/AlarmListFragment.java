/*
 * Alarm list page. It keeps one clocks list that the adapter also shows, and refills it from
 * storage on every resume and on the action_close_clock local broadcast. The add button or a row
 * opens AddClockActivity with a clock as JSON: a new one from ClockManager, or the tapped one. A
 * long press removes the clock through ClockManager. The receiver is registered when the view is
 * made and unregistered when it is destroyed, so reloads happen only while the view exists.
 */
package com.zenvivel.dtclock.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jsddm.clock.R;
import com.zenvivel.dtclock.adapter.ClockAdapter;
import com.zenvivel.dtclock.bean.ClockBean;
import com.zenvivel.dtclock.timepiece.ClockManager;

import java.util.ArrayList;

/**
 * 闹钟列表（主界面第 0 页）
 */
public final class AlarmListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Final and shared with the adapter, so reload changes it in place and the adapter's reference
	 * stays valid.
	 */
	final ArrayList<ClockBean> clocks = new ArrayList<ClockBean>();
	ClockAdapter adapter;
	ClockManager manager;
	AlarmListReceiver receiver;

	public AlarmListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.alarm_list_layout, container, false);
		manager = new ClockManager(getActivity());
		adapter = new ClockAdapter(getActivity(), clocks);
		ListView list = (ListView) view.findViewById(R.id.alarm_list);
		list.setEmptyView(view.findViewById(R.id.alarm_list_empty));
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		view.findViewById(R.id.alarm_add).setOnClickListener(this);
		receiver = new AlarmListReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
				new IntentFilter("action_close_clock"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		reload();
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		super.onDestroyView();
	}

	// 重新读取保存的闹钟
	void reload() {
		clocks.clear();
		// The anonymous TypeToken subclass carries the generic list type, so Gson knows the
		// element type.
		clocks.addAll(AddClockActivity.loadList(getActivity(), new TypeToken<ArrayList<ClockBean>>() {}.getType()));
		adapter.notifyDataSetChanged();
	}

	private void openEditor(ClockBean clock) {
		Intent intent = new Intent(getActivity(), AddClockActivity.class);
		// The editor swaps in its own stored copy by id, so its edits never touch this list's
		// objects; the list catches up on resume.
		intent.putExtra("clock", new Gson().toJson(clock));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		openEditor(manager.newClock(clocks));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openEditor(clocks.get(position));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes clocks directly, since the adapter was built on the same list.
		// Returning true keeps the long press from also counting as a click.
		manager.removeClockAt(clocks, position);
		adapter.notifyDataSetChanged();
		return true;
	}
}
