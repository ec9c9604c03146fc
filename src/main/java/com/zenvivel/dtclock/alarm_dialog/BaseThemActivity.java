/*
 * Shared by both ring screens. startRing finds the due clock from extra "id", shows it, loops its
 * ring at its volume, vibrates if asked and arms the auto close. The exits, snooze, dismiss and
 * autoClose, each stop the ring through stopRing, update the clock and finish. onDestroy calls
 * stopRing too, and it acts only once because it clears player.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivel.dtclock.bean.ClockBean;
import com.zenvivel.dtclock.service.ClockService;
import com.zenvivel.dtclock.util.FileUtils;
import com.zenvivel.dtclock.util.TimeFormatUtils;
import com.zenvivel.dtclock.util.VolumeFader;
import com.zenvivel.dtclock.util.log.DebugLogger;
import com.jsddm.clock.R;

/**
 * What both ring screens share: the ringing clock, its sound, vibration and volume, snooze,
 * dismiss and the auto close.
 */
public abstract class BaseThemActivity extends Activity {
	AlarmScheduler alarms;
	AutoCloseTimer autoCloseTimer;
	// 0, 1 or 2, stepped by ThemeWorker while the screen rings
	public int state;
	/**
	 * Set by startRing. The exit methods below rely on it having been found.
	 */
	ClockBean clock;
	private NotificationHelper notifications;
	/**
	 * Non-null from startRing until stopRing. Clearing it is what makes stopRing act only once.
	 */
	private MediaPlayer player;
	private Vibrator vibrator;
	private VolumeFader fader;

	/**
	 * Call after setContentView. Finds the due clock of extra "id" and rings it; with none due the
	 * screen closes and this returns false.
	 */
	final boolean startRing() {
		// Lets the ring screen show over the lock screen, wake the display and keep it on while it
		// rings.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		alarms = new AlarmScheduler(this);
		clock = alarms.findRingingAlarm(getIntent().getIntExtra("id", -1));
		if (clock == null) {
			finish();
			return false;
		}
		notifications = new NotificationHelper(this);
		((TextView) findViewById(R.id.ring_name)).setText(clock.clockName);
		((TextView) findViewById(R.id.ring_time)).setText(TimeFormatUtils.formatHourMinute(clock.setTime));

		Uri ring = Uri.parse(clock.ringUri);
		// 铃声文件已删除时用默认铃声
		if (!FileUtils.fileExists(this, ring)) {
			ring = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ring_default);
		}
		fader = new VolumeFader((AudioManager) getSystemService(AUDIO_SERVICE));
		// voice is a percentage of the stream's maximum. Example: voice 60 with a maximum of 15
		// gives 60 * 15 / 100 = 9, rounded down by integer division.
		int volume = clock.voice * fader.getMaxVolume() / 100;
		if (clock.isEnhance) {
			// one step a second up to the clock's volume
			fader.start(volume);
		} else {
			fader.setVolume(volume);
		}
		player = new MediaPlayer();
		// A failure to load or play is only logged; vibration and the screen still go on without
		// sound.
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(this, ring);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			DebugLogger.log("铃声播放失败：" + e);
		}
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if (clock.isVibrate) {
			// Waits 0 ms, vibrates 800 ms, pauses 800 ms; repeat index 0 loops the pattern until
			// cancel.
			vibrator.vibrate(new long[] { 0, 800, 800 }, 0);
		}
		autoCloseTimer = new AutoCloseTimer();
		autoCloseTimer.listener = new RingAutoCloseListener(this);
		return true;
	}

	/**
	 * Stops sound and vibration and gives the volume back; later calls do nothing.
	 */
	final void stopRing() {
		if (player != null) {
			player.release();
			player = null;
			// vibrator and fader were set in the same startRing run as player, so they are
			// non-null whenever player is.
			vibrator.cancel();
			fader.restoreVolume();
		}
	}

	/**
	 * 稍后提醒: rings again interval minutes from now under its own request code, so the daily
	 * alarm (request code clockId) stays.
	 */
	final void snooze(AlarmScheduler scheduler) {
		stopRing();
		// Counts this snooze; computeNextRingTime with true gives the snooze time.
		clock.curWarmCount++;
		clock.mLaterRingTime = AlarmScheduler.computeNextRingTime(clock, true);
		// ClockService reads this id and opens a ring screen only if that clock is due.
		Intent intent = new Intent(getApplicationContext(), ClockService.class);
		intent.putExtra("id", clock.clockId);
		// past every clockId (0-1439)
		PendingIntent pending = PendingIntent.getService(getApplicationContext(), clock.clockId + 1440,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, clock.mLaterRingTime, pending);
		notifications.showSnoozeNotification(clock);
		// Saved after the fields above change, so the new snooze values are what gets stored.
		scheduler.saveAlarms();
		finish();
	}

	/**
	 * 关闭闹钟: closeAlarm saves the list and tells the alarm list.
	 */
	final void dismiss() {
		stopRing();
		// A zero clears the pending snooze, so isLatterClock turns false.
		clock.mLaterRingTime = 0;
		alarms.closeAlarm(clock.clockId);
		notifications.cancelNotification(clock);
		LockScreenStarter.startLockScreenTimer(this);
		finish();
	}

	/**
	 * Nobody answered: stop and tell when it rings next.
	 */
	final void autoClose() {
		stopRing();
		clock.mLaterRingTime = 0;
		// With false, this gives the regular next ring time, which the timeout notification
		// reports.
		clock.mNextRingTime = AlarmScheduler.computeNextRingTime(clock, false);
		alarms.saveAlarms();
		notifications.showTimeoutNotification(clock);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Covers leaving the screen any other way, so the sound and vibration never outlive it.
		stopRing();
		super.onDestroy();
	}

	// The bell swings with the state.
	static void showDefaultState(BaseThemActivity activity) {
		activity.findViewById(R.id.theme_bell).setRotation(0);
	}

	/**
	 * State 1 tilts the bell 20 degrees one way and state 2 the other, so stepping between them
	 * swings it; state 0 levels it.
	 */
	static void showFirstState(BaseThemActivity activity) {
		activity.findViewById(R.id.theme_bell).setRotation(-20);
	}

	static void showSecondState(BaseThemActivity activity) {
		activity.findViewById(R.id.theme_bell).setRotation(20);
	}
}
