/*
 * Counts a timer down in 100 ms steps on a main-thread Handler. start sets remaining and posts
 * CountdownStep, which decrements, reports to the bound callback and reposts until zero, then
 * alerts and reports stop. pause and stop remove the queued step. onDestroy removes it as well, so
 * no step runs after the service ends.
 */
package com.zenvivel.dtclock.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zenvivel.dtclock.timepiece.TimepieceFragment;
import com.jsddm.clock.R;

/**
 * Counts the timer down in 100 ms steps on the main thread, so the callback may touch views.
 * Started as well as bound, it goes on counting while the page is away.
 */
public class TimepieceService2 extends Service {
	final Handler handler = new Handler();
	final Runnable step = new CountdownStep();
	/**
	 * Set through the binder. While it is null, steps still count but nothing is reported.
	 */
	TimepieceFragment.TimepieceCallback callback;
	// tenths of a second left
	int remaining;

	@Override
	public IBinder onBind(Intent intent) {
		return new TimepieceBinder();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(step);
		super.onDestroy();
	}

	/** At zero: a notification with the default sound and vibration. */
	final void alert() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm);
		builder.setContentTitle(getString(R.string.timepiece));
		builder.setContentText(getString(R.string.timepiece_finished));
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);
		// A resource id as the notification id cannot clash with the alarms' (minutes of the day).
		manager.notify(R.string.timepiece_finished, builder.build());
	}

	final class CountdownStep implements Runnable {
		@Override
		public void run() {
			// Each step is posted 100 ms after the previous one ran. Example: start(1500) reaches
			// 0 after 1500 steps.
			remaining--;
			if (callback != null) {
				callback.onProgress(remaining);
			}
			// Progress 0 is reported before the alert, so the view shows zero when stop arrives.
			if (remaining > 0) {
				handler.postDelayed(step, 100);
				return;
			}
			alert();
			if (callback != null) {
				callback.onStop();
			}
		}
	}

	public final class TimepieceBinder extends Binder {
		public void setCallback(TimepieceFragment.TimepieceCallback timepieceCallback) {
			callback = timepieceCallback;
		}

		/** Counts down from tenths of a second, e.g. 1500 for 2:30. */
		public void start(int tenths) {
			// Removes any step already queued, so two chains never run at once.
			handler.removeCallbacks(step);
			remaining = tenths;
			handler.postDelayed(step, 100);
		}

		/**
		 * Keeps remaining; to go on, call start with the tenths still left.
		 */
		public void pause() {
			handler.removeCallbacks(step);
		}

		public void stop() {
			handler.removeCallbacks(step);
			remaining = 0;
		}
	}
}
