/*
 * Runs when an alarm fires. It checks through AlarmScheduler that the clock with the given id is
 * due, opens the chosen ring screen with the same id, and stops itself either way.
 */
package com.zenvivel.dtclock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvivel.dtclock.alarm_dialog.AlarmRingActivity;
import com.zenvivel.dtclock.alarm_dialog.AlarmScheduler;
import com.zenvivel.dtclock.alarm_dialog.TastefulThemeActivity;

/**
 * Started by the alarm's PendingIntent with extra "id" (the clockId). Opens the ring screen
 * chosen in the side menu when a clock with that id is due now.
 */
public class ClockService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int id = intent.getIntExtra("id", -1);
		// The ring screen looks the clock up again with the same id in startRing.
		if (new AlarmScheduler(this).findRingingAlarm(id) != null) {
			// ring_theme: 0 the pull-door screen, 1 the tasteful one
			int theme = getSharedPreferences("clock_sp", MODE_PRIVATE).getInt("ring_theme", 0);
			Intent ring = new Intent(this, theme == 1 ? TastefulThemeActivity.class : AlarmRingActivity.class);
			ring.putExtra("id", id);
			// Needed because a service has no task of its own to start an activity in.
			ring.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(ring);
		}
		// Stops only if no newer start has arrived, so a second alarm is not cut short. Not
		// sticky, so a killed service is not restarted.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
