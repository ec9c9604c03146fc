/*
 * Drives the alarm list, the alarm editor, the name screen and the wake-up editor under
 * Robolectric, and checks what ends up in ClockStore and in the shadow AlarmManager. Each helper
 * builds a screen the way a user reaches it: showList hosts AlarmListFragment in a bare
 * FragmentActivity, editorFromList picks up the Intent the list started, and editor gives the dial
 * a fixed 400 by 400 layout so that taps can be aimed by pixel. Every test reads its results back
 * through saved(), which reloads the stored list instead of trusting the activity's fields.
 * Several tests seed the store first with ClockManager.newClock so that the editor opens an
 * existing clock.
 */
package com.zenvivel.dtclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jsddm.clock.R;
import com.zenvivel.dtclock.bean.ClockBean;
import com.zenvivel.dtclock.bean.RingBean;
import com.zenvivel.dtclock.service.ClockService;
import com.zenvivel.dtclock.timepiece.ClockManager;
import com.zenvivel.dtclock.util.ClockStore;
import com.zenvivel.dtclock.util.RepeatDescriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlarmsTest {
	/**
	 * The Robolectric application; the store, the alarm manager and the content resolver used by
	 * the helpers all come from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static void idle() {
		// Runs every task already queued on the main looper, so work posted from background
		// threads lands before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ArrayList<ClockBean> saved() {
		// Reads the list back through the same Gson type token, so the assertions see what a
		// restart would see.
		return ClockStore.loadClockList(app, new TypeToken<ArrayList<ClockBean>>() {}.getType());
	}

	private AlarmListFragment showList() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		AlarmListFragment list = new AlarmListFragment();
		// commitNow attaches the fragment and creates its view synchronously, so getView is
		// non-null as soon as this returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		return list;
	}

	private static ListView listView(AlarmListFragment list) {
		return (ListView) list.getView().findViewById(R.id.alarm_list);
	}

	private AddClockActivity editor(Intent intent) {
		// setup runs create, start and resume, so the editor's views and clockBean are ready.
		AddClockActivity editor = Robolectric.buildActivity(AddClockActivity.class, intent).setup().get();
		editor.seekBar.layout(0, 0, 400, 400); // centre 200,200, ring radius 188
		return editor;
	}

	private AddClockActivity editorFromList(AlarmListFragment list) {
		// The list starts the editor with an Intent rather than building it, so the editor is
		// built here from that recorded Intent.
		return editor(shadowOf(list.getActivity()).getNextStartedActivity());
	}

	private static void tap(View v, float x, float y) {
		// A down and an up at the same point with zero times make a tap; no move events are sent
		// between them.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
	}

	@Test
	public void newAlarmIsSetOnTheDialSavedAndScheduled() {
		AlarmListFragment list = showList();
		list.getView().findViewById(R.id.alarm_add).performClick();
		AddClockActivity editor = editorFromList(list);
		// A fresh list has no clocks, so the new clock takes the first number and its name ends in
		// 1.
		assertEquals("新闹钟1", ((TextView) editor.findViewById(R.id.add_clock_name)).getText().toString());
		// Remembers the half-day the clock opened in; the tap on the label below the centre flips
		// it, and the asserts below rely on that flip.
		int half = editor.clockBean.AMorPm;
		tap(editor.seekBar, 388, 200); // three o'clock on the ring
		// The tap sat at x = 200 + 188, the right end of the ring, so the dial reads three o'clock
		// whichever half-day is shown.
		assertEquals("03:00", editor.timeText.getText().toString());
		tap(editor.seekBar, 200, 255); // the AM/PM label
		editor.findViewById(R.id.add_clock_save).performClick();

		ClockBean clock = saved().get(0);
		// clockId counts minutes from midnight: opened in AM (half 0), the flip gives PM, so 720 +
		// 180 = 900 and hour 15; opened in PM (half 1), it gives 180 and hour 3.
		assertEquals((1 - half) * 720 + 180, clock.clockId);
		assertEquals(15 - 12 * half, clock.getSetHour());
		// Saving schedules a daily repeating alarm whose PendingIntent starts ClockService, with
		// clockId as its request code.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(clock.clockId, shadowOf(alarm.operation).getRequestCode());
		assertEquals(ClockService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The toast tells how long until the ring; only its fixed ending is checked, because the
		// lead time depends on the current time.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("后响铃"));
	}

	private Intent editIntent(ClockBean clock) {
		return new Intent(app, AddClockActivity.class).putExtra("clock", new Gson().toJson(clock));
	}

	private ClockBean newClock() {
		return new ClockManager(app).newClock(new ArrayList<ClockBean>());
	}

	@Test
	public void chosenDaysShowAsRepeatDescriberWritesThemAndSaveMondayFirst() {
		AddClockActivity editor = editor(editIntent(newClock()));
		ViewGroup days = (ViewGroup) editor.findViewById(R.id.add_clock_days);
		// The first five day buttons are Monday to Friday; clicking each one selects it.
		for (int i = 0; i < 5; i++) {
			days.getChildAt(i).performClick();
		}
		// Five days in a row collapse into one Monday-to-Friday range.
		assertEquals("周一至周五", editor.repeatText.getText().toString());
		editor.findViewById(R.id.add_clock_save).performClick();
		// period is stored Monday first, with index 0 for Monday through 6 for Sunday.
		assertTrue(Arrays.equals(new boolean[] { true, true, true, true, true, false, false }, saved().get(0).period));
		ListView list = listView(showList());
		// A new list reads the saved clock, so the row's repeat text comes from the stored period
		// and not from the editor.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("周一至周五", ((TextView) row.findViewById(R.id.alarm_item_repeat)).getText().toString());
	}

	@Test
	public void ringPagesListTheDefaultRingFirstAndSaveTheChosenUri() throws Exception {
		ClockBean clock = newClock();
		clock.ringUri = "content://media/external/audio/media/99";
		AddClockActivity editor = editor(editIntent(clock));
		// Rings load off the main thread; waits up to 300 steps of 10 ms, idling the main looper
		// each time, until the empty local view turns visible, which marks the end of loading
		// here.
		for (int i = 0; i < 300 && editor.emptyLocalView.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals("默认", editor.ringNameText.getText().toString()); // no ring matches
		// The first page of the ring pager holds the ring list, and position 0 is the default
		// entry.
		ListView rings = (ListView) editor.pager.getChildAt(0).findViewById(R.id.ring_list);
		assertEquals("默认", ((RingBean) rings.getItemAtPosition(0)).name);
		// Choosing the default entry replaces the unmatched URI set above.
		rings.performItemClick(null, 0, 0);
		editor.findViewById(R.id.add_clock_save).performClick();
		String uri = saved().get(0).ringUri;
		// The default ring is saved as an android.resource URI into the app's own package.
		assertEquals("android.resource://com.jsddm.clock/2131099649", uri);
		// Reading at least one byte shows that the saved URI resolves to readable data.
		assertTrue(app.getContentResolver().openInputStream(Uri.parse(uri)).read() >= 0);
	}

	@Test
	public void nameScreenStripsLimitsAndReturnsTheName() {
		AddClockActivity editor = editor(editIntent(newClock()));
		editor.findViewById(R.id.add_clock_name_row).performClick();
		// The name row starts ClockNameActivity for a result, and its Intent carries the current
		// name.
		Intent toName = shadowOf(editor).getNextStartedActivityForResult().intent;
		ClockNameActivity screen = Robolectric.buildActivity(ClockNameActivity.class, toName).setup().get();
		// The default name has four characters and the limit is ten, hence 4/10.
		assertEquals("4/10", screen.countText.getText().toString());
		// The characters / : * ? < > | and the double quote are stripped as they are entered,
		// leaving three characters.
		screen.nameEdit.setText("上/班:*?<>|\"了");
		assertEquals("上班了", screen.nameEdit.getText().toString());
		// Twelve characters are cut to the first ten, and the counter follows.
		screen.nameEdit.setText("一二三四五六七八九十壹贰");
		assertEquals("一二三四五六七八九十", screen.nameEdit.getText().toString());
		assertEquals("10/10", screen.countText.getText().toString());
		screen.findViewById(R.id.clock_name_sure).performClick();
		// The name screen's result is handed to the editor by hand, because the two activities
		// were built separately.
		shadowOf(editor).receiveResult(toName, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("一二三四五六七八九十", editor.nameText.getText().toString());
	}

	/**
	 * Opens the first stored clock from the list, where a snoozed clock brings up a dialog over
	 * the editor; the dialog is dismissed by the given button or by Back and must be gone
	 * afterwards.
	 */
	private AddClockActivity editSnoozed(int clickId, boolean back) {
		AlarmListFragment list = showList();
		listView(list).performItemClick(null, 0, 0);
		AddClockActivity editor = editorFromList(list);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (back) {
			// Back is sent to the dialog itself, so the dialog's own cancel handling is what runs.
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			dialog.findViewById(clickId).performClick();
		}
		assertFalse(dialog.isShowing());
		return editor;
	}

	@Test
	public void editingASnoozedClockOffersTheResetAndSaveReplacesIt() {
		ClockBean clock = newClock();
		// A non-zero mLaterRingTime marks the clock as snoozed.
		clock.mLaterRingTime = 12345L;
		ClockStore.saveClockList(app, Arrays.asList(clock));
		// Neither the dismiss button nor Back drops the snooze, either in the editor or in the
		// store.
		assertTrue(editSnoozed(R.id.add_clock_reset_dismiss, false).clockBean.isLatterClock());
		assertTrue(editSnoozed(0, true).clockBean.isLatterClock());
		assertEquals(12345L, saved().get(0).mLaterRingTime);
		// The reset button clears the snooze in the store at once, before any save.
		AddClockActivity editor = editSnoozed(R.id.add_clock_reset, false);
		assertEquals(0L, saved().get(0).mLaterRingTime);
		assertTrue(saved().get(0).isClose); // a one-shot clock closes with its snooze
		editor.findViewById(R.id.add_clock_save).performClick();
		// Saving the edited clock replaces the stored one instead of adding a copy, and opens it
		// again.
		assertEquals(1, saved().size());
		assertFalse(saved().get(0).isClose);
	}

	@Test
	public void longPressDeletesAndCancelsOnlyWhenNoOpenClockSharesTheId() {
		ClockManager manager = new ClockManager(app);
		ArrayList<ClockBean> clocks = new ArrayList<ClockBean>();
		// Both clocks are made at the same moment, so both round to the same time and share one
		// clockId; only the first gets an alarm.
		clocks.add(manager.newClock(clocks));
		clocks.add(manager.newClock(clocks));
		manager.scheduleAlarm(clocks.get(0));
		ClockStore.saveClockList(app, clocks);
		ListView list = listView(showList());
		// The listener is called directly for row 0, without a row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Deleting the first clock leaves the second, which still shares the id, so its alarm
		// stays.
		assertEquals("新闹钟2", saved().get(0).clockName);
		assertEquals(1, alarms().getScheduledAlarms().size());
		// Deleting the last holder of the id also cancels the alarm.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(0, list.getCount());
		assertEquals(0, alarms().getScheduledAlarms().size());
	}

	@Test
	public void savedSettingsBecomeTheNextNewClocksTemplate() {
		AddClockActivity editor = editor(editIntent(newClock()));
		// A tap 30 px above the centre, inside the ring, opens the snooze wheels instead of moving
		// the time.
		tap(editor.seekBar, 200, 170); // the centre: snooze wheels
		Dialog wheel = ShadowDialog.getLatestDialog();
		ViewGroup row = (ViewGroup) wheel.findViewById(R.id.wheel_row);
		((NumberPicker) row.getChildAt(0)).setValue(7);
		((NumberPicker) row.getChildAt(2)).setValue(3);
		// Wheel 0 sets the snooze interval to 7; wheel 2 is set as well, but only the interval is
		// checked; confirming copies the values into the clock.
		wheel.findViewById(R.id.wheel_sure_ly).performClick();
		// One click toggles vibration, and the next template must carry it off.
		editor.vibrateBox.performClick();
		editor.findViewById(R.id.add_clock_save).performClick();
		// newClock takes the interval, the vibration and the ring from the saved list, so the next
		// clock inherits the last settings.
		ClockBean next = new ClockManager(app).newClock(saved());
		assertEquals(7, next.interval);
		assertFalse(next.isVibrate);
		assertEquals(saved().get(0).ringUri, next.ringUri);
	}

	@Test
	public void wakeUpEditorShowsPickersAtTheDialTimeAndSchedules() {
		GetupClockActivity getup = Robolectric.setupActivity(GetupClockActivity.class);
		// The wake-up dial gets the same 400 by 400 layout, so the tap at x 388 lands on its ring.
		getup.seekBar.layout(0, 0, 400, 400);
		int start = getup.clockBean.clockId;
		tap(getup.seekBar, 388, 200); // a drag starts on the ring
		// A touch on the ring opens the time pickers, preset to the clock's current time.
		assertEquals(View.VISIBLE, getup.pickerLayout.getVisibility());
		// clockId is minutes since midnight, so hour * 60 + minute must equal it; for example,
		// 07:30 is 450.
		assertEquals(start, getup.timePicker.getHour() * 60 + getup.timePicker.getMinute());
		getup.findViewById(R.id.getup_picker_sure).performClick(); // back to the picked time
		// Confirming keeps the picked time, so saving stores the same id and schedules the alarm
		// under it.
		getup.findViewById(R.id.getup_save).performClick();
		ClockBean clock = saved().get(0);
		assertEquals(start, clock.clockId);
		assertEquals("起床闹钟", clock.clockName);
		assertEquals(start, shadowOf(alarms().getNextScheduledAlarm().operation).getRequestCode());
	}

	@Test
	public void listReloadsOnCloseClockBroadcastAndSurvivesABrokenStore() {
		// Writes unparseable JSON straight into the preferences that the store reads, so the list
		// must come up empty instead of failing.
		app.getSharedPreferences("jason_array", 0).edit().putString("list_data", "{broken").commit();
		ListView list = listView(showList());
		assertEquals(0, list.getCount());
		ClockStore.saveClockList(app, Arrays.asList(newClock()));
		// action_close_clock is the local broadcast the list listens for; the list reloads from
		// the store and picks up the new clock.
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_close_clock"));
		// The broadcast is delivered through the main looper, so the looper is idled before the
		// rows are counted.
		idle();
		assertEquals(1, list.getCount());
	}

	@Test
	public void newClockRoundsUpToTheHalfHourAndTakesTheFirstFreeNumber() {
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is now 12:00, on the turn of the rounding
		TimeZone.setDefault(new SimpleTimeZone((int) (43200000L - System.currentTimeMillis() % 86400000L), "noon"));
		// The offset is noon minus the time since UTC midnight, so local time is 12:00 plus the
		// few milliseconds since; the value stays within the int range of a raw offset.
		Calendar now = Calendar.getInstance();
		// Minutes since local midnight, for example 720 at noon.
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		ArrayList<ClockBean> clocks = new ArrayList<ClockBean>();
		// Numbers 3, 1 and 0 are taken, out of order; the lowest free number counting from 1 is 2.
		for (int n : new int[] { 3, 1, 0 }) {
			ClockBean c = new ClockBean();
			c.nameID = n;
			clocks.add(c);
		}
		ClockBean clock = new ClockManager(app).newClock(clocks);
		int set = clock.getSetHour() * 60 + clock.getSetMin();
		// Restores the zone before asserting, so a failure cannot leak it into later tests.
		TimeZone.setDefault(zone);
		// Rounds up to the next half hour and never stays on the current one: 720 gives (24 + 1) *
		// 30 = 750, that is 12:30; from 23:30 on, the % 1440 wraps it to 0.
		assertEquals((minute / 30 + 1) * 30 % 1440, clock.clockId);
		assertEquals(clock.clockId, set);
		// 750 / 720 = 1, so 12:30 counts as PM.
		assertEquals(clock.clockId / 720, clock.AMorPm);
		assertEquals("新闹钟2", clock.clockName);
	}

	@Test
	public void repeatDescriptionsCollapseOnlyRunsOfFourOrMore() {
		// Four or more consecutive days become a range, and shorter runs are listed day by day:
		// 1111010 gives Monday to Thursday and then Saturday, while 1110000 stays as three names.
		String[] expected = { "每天", "只响一次", "周一 周二 周三", "周一至周四 周六", "周一 周三至周日" };
		String[] days = { "1111111", "0000000", "1110000", "1111010", "1011111" };
		for (int i = 0; i < days.length; i++) {
			boolean[] period = new boolean[7];
			for (int d = 0; d < 7; d++) {
				// Each string lists the days Monday first.
				period[d] = days[i].charAt(d) == '1';
			}
			assertEquals(expected[i], RepeatDescriber.describeRepeat(app, period, new StringBuffer()));
		}
	}
}
