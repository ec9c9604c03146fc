/*
 * Exercises the ringing path end to end: a stored clock, ClockService started as its alarm would
 * start it, the ringing screen it opens, and what each way out leaves in the store, the
 * AlarmManager, the notifications and the volume. setUp fixes local time at noon, so clocks set a
 * few minutes either side fall on the same day. It also records today's Monday-first index and
 * makes every MediaPlayer report an hour-long source while collecting their shadows in creation
 * order. clock builds an open one-shot clock whose ring file does not exist, so the default ring
 * is used. ring and open replay the service start and build the screen from the Intent it
 * launched.
 */
package com.zenvivel.dtclock.alarm_dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jsddm.clock.R;
import com.zenvivel.dtclock.activity.MainActivity;
import com.zenvivel.dtclock.bean.ClockBean;
import com.zenvivel.dtclock.service.ClockService;
import com.zenvivel.dtclock.timepiece.ClockManager;
import com.zenvivel.dtclock.util.ClockStore;
import com.zenvivel.dtclock.util.TimeFormatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RingingTest {
	/**
	 * One minute in milliseconds.
	 */
	private static final long MIN = 60000;
	private final Application app = RuntimeEnvironment.getApplication();
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Shadows of every MediaPlayer created, in order; players.get(0) is the ring.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private long now;
	private int today;

	@Before
	public void setUp() {
		// a zone where it is now 12:00:00, so clocks minutes either side stay on today
		TimeZone.setDefault(new SimpleTimeZone((int) (720 * MIN - System.currentTimeMillis() % (1440 * MIN)), "noon"));
		now = System.currentTimeMillis();
		// Maps Calendar's Sunday 1 to Saturday 7 onto Monday 0 to Sunday 6, the order of period:
		// Monday 2 gives (2 + 5) % 7 = 0, and Sunday 1 gives 6.
		today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Every source reports a one-hour duration with no preparation delay, so no ring ends on
		// its own during a test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void tearDown() {
		// Restores the zone changed in setUp, so other tests see the real one.
		TimeZone.setDefault(zone);
	}

	/** An open one-shot clock set at the given time; its ring file is gone. */
	private ClockBean clock(long at) {
		ClockBean c = new ClockBean();
		c.setTime = at;
		// clockId is the set time in minutes since midnight, the id the service is started with.
		c.clockId = c.getSetHour() * 60 + c.getSetMin();
		c.clockName = "起床";
		// interval 10 makes a snooze ring again ten minutes later; voice 60 is the level that
		// reaches 9 of 15 on the music stream.
		c.interval = 10;
		c.voice = 60;
		c.isVibrate = true;
		c.ringUri = "/storage/emulated/0/gone.mp3";
		return c;
	}

	private void save(ClockBean... clocks) {
		ClockStore.saveClockList(app, new ArrayList<>(Arrays.asList(clocks)));
	}

	private List<ClockBean> load() {
		return ClockStore.loadClockList(app, new AlarmListTypeToken(null).getType());
	}

	/** Starts ClockService as the alarm's PendingIntent does; returns the screen it opened. */
	private Intent ring(int id) {
		// startCommand(0, 1) hands the Intent and its id extra to the service, as the alarm's
		// PendingIntent would; a clock that is not due starts nothing, so the next started
		// activity is null.
		Robolectric.buildService(ClockService.class, new Intent(app, ClockService.class).putExtra("id", id))
				.create().startCommand(0, 1);
		return shadowOf(app).getNextStartedActivity();
	}

	private <T extends BaseThemActivity> ActivityController<T> open(Class<T> type, ClockBean c) {
		ActivityController<T> controller = Robolectric.buildActivity(type, ring(c.clockId)).setup();
		// The ring theme in the preferences decides which screen opens, and the assert checks that
		// it is the expected one.
		assertSame(type, controller.get().getClass());
		return controller;
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private boolean vibrating() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	private static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	private void drag(View door, float from, float to) {
		long t = SystemClock.uptimeMillis();
		door.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		// A single move jumps straight to the end point, with all events at one time.
		door.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
		door.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void dueClockOpensThePullDoorScreenAndRings() throws Exception {
		ClockBean c = clock(now);
		c.isEnhance = true;
		save(c);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Music volume starts at 0, so the fade-in can be seen rising.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		ActivityController<AlarmRingActivity> controller = open(AlarmRingActivity.class, c);
		AlarmRingActivity a = controller.get();
		assertEquals("起床", ((TextView) a.findViewById(R.id.ring_name)).getText().toString());
		assertEquals(TimeFormatUtils.formatHourMinute(now), ((TextView) a.findViewById(R.id.ring_time)).getText().toString());
		// the ring file is gone: the default ring plays, looping
		ShadowMediaPlayer player = players.get(0);
		assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://com.jsddm.clock/2131099649")), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertTrue(vibrating());
		// fading in a step a second, on its way up to the clock's volume 9 of 15
		for (int i = 0; i < 200 && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0; i++) {
			Thread.sleep(10);
		}
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertTrue(volume > 0 && volume < 9);
		// Tearing the screen down puts the music volume back to the 0 it had before ringing.
		controller.pause().stop().destroy();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void onlyAnOpenClockDueNowOnOneOfItsDaysRings() {
		ClockBean closed = clock(now);
		closed.isClose = true;
		// otherDay repeats only tomorrow, so it does not ring today.
		ClockBean otherDay = clock(now - MIN);
		otherDay.period[(today + 1) % 7] = true;
		// two minutes late across the hour still counts as due
		ClockBean thisDay = clock(now - 2 * MIN);
		thisDay.period[today] = true;
		// Six minutes late is past the window, and two minutes early is not yet due.
		ClockBean late = clock(now - 6 * MIN);
		ClockBean early = clock(now + 2 * MIN);
		// A clock set 20 minutes ago still rings, because its snooze time is now.
		ClockBean snoozed = clock(now - 20 * MIN);
		snoozed.mLaterRingTime = now;
		save(closed, otherDay, thisDay, late, early, snoozed);
		assertNull(ring(closed.clockId));
		assertNull(ring(otherDay.clockId));
		assertNotNull(ring(thisDay.clockId));
		assertNull(ring(late.clockId));
		assertNull(ring(early.clockId));
		assertNotNull(ring(snoozed.clockId));
	}

	@Test
	public void snoozeStopsTheRingAndRingsAgainLaterBesideTheDailyAlarm() {
		// a minute late, so the daily alarm goes to tomorrow
		ClockBean c = clock(now - MIN);
		save(c);
		// The daily alarm is scheduled before ringing, so the snooze is added beside it.
		new ClockManager(app).scheduleAlarm(c);
		AlarmRingActivity a = open(AlarmRingActivity.class, c).get();
		// Snooze stops the player, ends vibration, counts one snooze and sets the next ring ten
		// minutes on.
		a.findViewById(R.id.ring_snooze).performClick();
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertFalse(vibrating());
		ClockBean saved = load().get(0);
		assertEquals(1, saved.curWarmCount);
		// Compares hours and minutes only, so the saved time need not match to the millisecond.
		assertEquals(TimeFormatUtils.formatHourMinute(now + 10 * MIN), TimeFormatUtils.formatHourMinute(saved.mLaterRingTime));
		List<ShadowAlarmManager.ScheduledAlarm> alarms =
				shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// the snooze first, the daily alarm tomorrow
		assertEquals(2, alarms.size());
		// Alarms are ordered by trigger time, so the snooze comes first, and its Intent carries
		// the same id.
		assertEquals(saved.mLaterRingTime, alarms.get(0).triggerAtTime);
		assertEquals(c.clockId, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("id", -1));
		Notification n = notification(c.clockId);
		// The notification gives the snoozed state and the time of the next ring.
		assertEquals("起床(稍后提醒)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("将于" + TimeFormatUtils.formatHourMinute(now + 10 * MIN) + "再次响铃",
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void pullingTheDoorUpClosesTheClock() {
		ClockBean c = clock(now);
		save(c);
		new ClockManager(app).scheduleAlarm(c);
		// A snooze notification is shown first, so that closing can be seen to remove it.
		new NotificationHelper(app).showSnoozeNotification(c);
		// This broadcast names a package; closing the clock later starts that package's
		// BootInvoker service with invoke_type timer.
		app.sendBroadcast(new Intent("com.zenvivel.fls.action.LOCK_SCREEN_OPEN").putExtra("package", "com.example.lock"));
		final int[] closes = new int[1];
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				closes[0]++;
			}
		}, new IntentFilter("action_close_clock"));
		AlarmRingActivity a = open(AlarmRingActivity.class, c).get();
		// Dragging the door from y 400 up to 50 is far enough to close the clock.
		drag(a.findViewById(R.id.ring_door), 400, 50);
		// Idling with zero duration runs work already posted, such as the local broadcast.
		idle(Duration.ZERO);
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertTrue(load().get(0).isClose);
		// A one-shot clock that closes leaves no alarm and no notification behind, and the list is
		// told exactly once through action_close_clock.
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
		assertNull(notification(c.clockId));
		assertEquals(1, closes[0]);
		Intent lock = shadowOf(app).getNextStartedService();
		assertEquals("com.example.lock/com.zenvivel.fls.BootInvoker", lock.getComponent().flattenToString());
		assertEquals("timer", lock.getStringExtra("invoke_type"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aShortPullFallsBackAndARepeatingClockStaysOpenWithItsAlarm() {
		ClockBean once = clock(now);
		ClockBean daily = clock(now);
		// The daily clock has the same set time and so the same id.
		Arrays.fill(daily.period, true);
		daily.curWarmCount = 2;
		save(once, daily);
		new ClockManager(app).scheduleAlarm(once);
		AlarmRingActivity a = open(AlarmRingActivity.class, once).get();
		View door = a.findViewById(R.id.ring_door);
		// A 50 px pull is too short: the door springs back to 0 and the screen stays.
		drag(door, 400, 350);
		assertEquals(0, door.getTranslationY(), 0);
		assertFalse(a.isFinishing());
		drag(door, 400, 50);
		List<ClockBean> saved = load();
		assertTrue(saved.get(0).isClose);
		assertFalse(saved.get(1).isClose);
		// Closing the one-shot clock also resets the other clock's snooze count to 0 and keeps
		// that clock open.
		assertEquals(0, saved.get(1).curWarmCount);
		// the repeating clock shares the id, so the alarm stays; its next ring is tomorrow
		assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		String[] weeks = app.getResources().getStringArray(R.array.weeks_array);
		// The toast names the next ring: tomorrow's weekday from weeks_array, indexed Monday first
		// like period, at 12:00.
		assertEquals("下次响铃：" + weeks[(today + 1) % 7] + " 12:00", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnansweredRingStopsAfterThreeMinutesAndTellsTheNextRing() {
		ClockBean c = clock(now);
		save(c);
		AlarmRingActivity a = open(AlarmRingActivity.class, c).get();
		// At 179 s the ring still plays; one more second reaches the three-minute limit.
		idle(Duration.ofSeconds(179));
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		idle(Duration.ofSeconds(1));
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertFalse(vibrating());
		Notification n = notification(c.clockId);
		// The timeout notification names the clock and gives the next ring time, 12:00 here.
		assertEquals("起床(无人响应，下次响铃)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("12:00", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void theTastefulThemeSwingsItsBellWhileItRings() {
		// Theme 1 in clock_sp makes the service open TastefulThemeActivity instead of
		// AlarmRingActivity.
		app.getSharedPreferences("clock_sp", Context.MODE_PRIVATE).edit().putInt("ring_theme", 1).commit();
		ClockBean c = clock(now);
		save(c);
		TastefulThemeActivity a = open(TastefulThemeActivity.class, c).get();
		View bell = a.findViewById(R.id.theme_bell);
		float[] seen = new float[3];
		for (int i = 0; i < 3; i++) {
			// Reading every 500 ms finds the bell at -20, then at 20, then back at 0.
			idle(Duration.ofMillis(500));
			seen[i] = bell.getRotation();
		}
		assertArrayEquals(new float[] { -20, 20, 0 }, seen, 0);
		// The close button closes the clock, as the door does.
		a.findViewById(R.id.ring_close).performClick();
		assertTrue(load().get(0).isClose);
		assertTrue(a.isFinishing());
	}

	@Test
	public void tappingANotificationOpensMainActivity() throws Exception {
		ClockBean c = clock(now);
		new NotificationHelper(app).showTimeoutNotification(c);
		// Sending the notification's content intent has the same effect as tapping it.
		notification(c.clockId).contentIntent.send();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
