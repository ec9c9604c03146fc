/*
 * Refreshes the clock page's displayed time on the minute tick, on a manual clock change and on a
 * time-zone change. It ignores any other action, and each time it reads the current wall-clock
 * time fresh.
 */
package com.zenvivel.dtclock.timepiece;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeChangeReceiver extends BroadcastReceiver {
    final ClockPageFragment fragment;

    TimeChangeReceiver(ClockPageFragment clockPageFragment) {
        fragment = clockPageFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            fragment.updateTime(System.currentTimeMillis());
        }
    }
}
