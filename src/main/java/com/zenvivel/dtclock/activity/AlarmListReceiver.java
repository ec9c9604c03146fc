/*
 * Broadcast receiver that holds the alarm list fragment. Every intent it gets, whatever its
 * action, makes the fragment reread the saved clocks.
 */
package com.zenvivel.dtclock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * action_close_clock: a clock changed elsewhere, so the list reloads.
 */
final class AlarmListReceiver extends BroadcastReceiver {
	AlarmListReceiver(AlarmListFragment fragment) {
		this.fragment = fragment;
	}

	final AlarmListFragment fragment;

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.fragment.reload();
	}
}
