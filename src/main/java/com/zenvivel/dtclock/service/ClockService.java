package com.zenvivel.dtclock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the alarm's PendingIntent with extra "id" (the clockId).
 */
public class ClockService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
