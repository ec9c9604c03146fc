/*
 * Alarm editor. onCreate reads the saved clock list and the clock passed as JSON, and swaps in the
 * saved object with the same id so that edits change the listed entry. It then fills the dial,
 * name, repeat days, vibrate, enhance and two ring pages from that clock. The dial reports a
 * minute of the half day into angle, and applyTime turns it, with AMorPm, into clockId and
 * setTime. Save copies the boxes and ring into the clock, adds it if new, sorts the list and
 * stores it, which also schedules the alarm. The static helpers are shared with
 * GetupClockActivity.
 */
package com.zenvivel.dtclock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jsddm.clock.R;
import com.lis.wheelview.WheelView;
import com.lis.wheelview.WheelViewBuilder;
import com.zenvivel.dtclock.adapter.RingAdapter;
import com.zenvivel.dtclock.bean.ClockBean;
import com.zenvivel.dtclock.bean.RingBean;
import com.zenvivel.dtclock.timepiece.ClockManager;
import com.zenvivel.dtclock.util.ClockStore;
import com.zenvivel.dtclock.util.RepeatDescriber;
import com.zenvivel.dtclock.util.TimeUtils;
import com.zenvivel.dtclock.view.CircularSeekBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 闹钟编辑：extra "clock" is the clock as JSON; a listed clock with the same id is edited in place.
 */
public final class AddClockActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * After onCreate this is the element of clockList with the same id, when there is one, so the
	 * contains check on save finds it and adds no duplicate.
	 */
	ClockBean clockBean;
	ArrayList<ClockBean> clockList;
	// minutes within the half day, 0-720
	int angle;
	TextView timeText;
	CircularSeekBar seekBar;
	/**
	 * Receives message 20001 either straight after setup or after the reset dialog closes.
	 */
	final Handler handler = new AddClockHandler(this);
	ArrayList<RingBean> systemRings;
	ArrayList<RingBean> localAudios;
	RingAdapter ringAdapter;
	RingAdapter localAdapter;
	TextView ringNameText;
	String ringName;
	String ringUri;
	/**
	 * True when the last ring picked came from the system page's adapter.
	 */
	boolean isSystemRing;
	View emptyLocalView;
	TextView nameText;
	TextView repeatText;
	CheckBox vibrateBox;
	CheckBox enhanceBox;
	ViewPager pager;
	WheelViewBuilder wheel;
	AlertDialog wheelDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_clock_layout);
		// Never null, because loadList falls back to an empty list.
		clockList = loadList(this, new AddClockRingToken(this).getType());
		// The extra is required: Gson gives null for a null string, and the loop below reads the
		// id.
		clockBean = new Gson().fromJson(getIntent().getStringExtra("clock"), ClockBean.class);
		// There is no break, so if ids repeat the last match wins. Each listed clock's id must be
		// non-null, since equals is called on it.
		for (ClockBean clock : clockList) {
			if (clock.id.equals(clockBean.id)) {
				clockBean = clock;
			}
		}
		// Kept apart from clockBean, so a ring picked on the pages is written back only on save.
		ringUri = clockBean.ringUri;
		timeText = (TextView) findViewById(R.id.add_clock_time);
		seekBar = (CircularSeekBar) findViewById(R.id.add_clock_seekbar);
		seekBar.setModeListener(new AddClockModeListener(this));
		seekBar.setAmPmListener(new AddClockAmPmListener(this));
		seekBar.setIndicateContorl(new AddClockCenterListener(this));
		seekBar.setAnimFinshedListener(new AddClockDragEndListener(this));
		seekBar.setIsShowIndicate(true);
		// setupDial sets the dial from clockBean before any drag.
		setupDial(seekBar, clockBean, new AddClockAngleListener(this));
		showSnooze();
		nameText = (TextView) findViewById(R.id.add_clock_name);
		nameText.setText(clockBean.clockName);
		repeatText = (TextView) findViewById(R.id.add_clock_repeat);
		repeatText.setOnClickListener(new AddClockRepeatClickListener(this));
		showRepeat();
		LinearLayout days = (LinearLayout) findViewById(R.id.add_clock_days);
		String[] weeks = getResources().getStringArray(R.array.weeks_array);
		for (int i = 0; i < weeks.length; i++) {
			CheckBox day = new CheckBox(this);
			// substring(1) drops each label's first character, so every entry needs at least one
			// character.
			day.setText(weeks[i].substring(1));
			// The Integer tag is how onClick tells a day box from the other buttons and which
			// period slot to set. period must be at least as long as the weeks array.
			day.setTag(i);
			day.setChecked(clockBean.period[i]);
			day.setOnClickListener(this);
			// Zero width with weight 1 shares the row equally among the days.
			days.addView(day, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		vibrateBox = (CheckBox) findViewById(R.id.add_clock_vibrate);
		vibrateBox.setChecked(clockBean.isVibrate);
		enhanceBox = (CheckBox) findViewById(R.id.add_clock_enhance);
		enhanceBox.setChecked(clockBean.isEnhance);
		ringNameText = (TextView) findViewById(R.id.add_clock_ring_name);
		// The assignment inside the call keeps each adapter in its field. onItemClick compares
		// against these fields to tell the pages apart.
		View systemPage = ringPage(ringAdapter = new RingAdapter(this));
		View localPage = ringPage(localAdapter = new RingAdapter(this));
		emptyLocalView = localPage.findViewById(R.id.ring_empty);
		pager = (ViewPager) findViewById(R.id.ring_pager);
		pager.setAdapter(new AddClockPagerAdapter(systemPage, localPage));
		pager.addOnPageChangeListener(new AddClockPageListener(this));
		// Marks the system tab at start, since the pager's change listener is not called for the
		// first page.
		onPageChanged(0);
		for (int id : new int[] { R.id.add_clock_cancel, R.id.add_clock_save, R.id.add_clock_name_row,
				R.id.ring_tab_system, R.id.ring_tab_local }) {
			findViewById(id).setOnClickListener(this);
		}
		// Loads the ring lists off the UI thread. Local audio reaches its page only once
		// localAudios is set.
		new RingLoaderThread(this).start();
		// A clock for which isLatterClock is true first shows the reset dialog. onDialogDismissed
		// sends the same 20001 later.
		if (clockBean.isLatterClock()) {
			showResetDialog();
		} else {
			handler.sendEmptyMessage(20001);
		}
	}

	private View ringPage(RingAdapter adapter) {
		View page = getLayoutInflater().inflate(R.layout.ring_page, null);
		ListView list = (ListView) page.findViewById(R.id.ring_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return page;
	}

	// 表盘：半天 720 分钟一圈，AM/PM 标签切换半天
	static void setupDial(CircularSeekBar seekBar, ClockBean clock, CircularSeekBar.ProgressListener listener) {
		// One full turn is 720 progress steps, one per minute of a half day.
		seekBar.setMaxProgress(720);
		seekBar.setMoveRadio(2.5f);
		seekBar.setTouchAble(true);
		seekBar.setAmPm(clock.AMorPm);
		seekBar.setSeekBarChangeListener(listener);
		// The modulo keeps the dial within one turn: a clockId of 1230 starts at 510.
		seekBar.setProgress(clock.clockId % 720);
	}

	// 按表盘的时间设定闹钟，返回显示的时间
	static String applyTime(ClockBean clock, int angle) {
		// A full turn of 720 wraps to 0.
		int minute = angle % 720;
		// AMorPm must already be current, set by the AM/PM listener or the time picker, since both
		// values are derived from it.
		clock.clockId = TimeUtils.to24HourMinute(clock.AMorPm, minute);
		clock.setTime = TimeUtils.toMillis(clock.AMorPm, minute);
		return TimeUtils.formatClock(minute);
	}

	void updateTime() {
		String time = applyTime(clockBean, angle);
		seekBar.setCenterText(time);
		timeText.setText(time);
	}

	void onModeEnabled() {
		tint(timeText, true);
	}

	void onModeDisabled() {
		tint(timeText, false);
	}

	// 拖动表盘时时间变色
	static void tint(TextView text, boolean dragging) {
		text.setTextColor(text.getResources().getColor(dragging ? R.color.alarm_accent : R.color.alarm_text));
	}

	/**
	 * Shared by every screen that reads the saved clocks. A null from ClockStore becomes an empty
	 * list, so callers can iterate and add.
	 */
	static ArrayList<ClockBean> loadList(Context context, Type type) {
		ArrayList<ClockBean> list = ClockStore.loadClockList(context, type);
		return list != null ? list : new ArrayList<ClockBean>();
	}

	// 表盘中心：稍后提醒的分钟和次数
	void onIndicatorClick() {
		// The builder and dialog go into fields because the wheel's buttons report to onClick,
		// which reads them there.
		wheelDialog = showSnoozeWheel(this, wheel = new WheelViewBuilder(this), new AddClockWheelListener(this));
	}

	static AlertDialog showSnoozeWheel(Activity activity, WheelViewBuilder wheel, WheelView.WheelListener listener) {
		View panel = wheel.createWheel(30, "%d", activity.getString(R.string.label_min), "%d",
				activity.getString(R.string.label_times), listener);
		// The activity must implement View.OnClickListener or these casts throw. Both callers do,
		// and route the two ids to onWheelClick.
		panel.findViewById(R.id.wheel_sure_ly).setOnClickListener((View.OnClickListener) activity);
		panel.findViewById(R.id.wheel_cancle_ly).setOnClickListener((View.OnClickListener) activity);
		return new AlertDialog.Builder(activity).setView(panel).show();
	}

	// 轮子的确定记下稍后提醒的分钟和次数
	static void onWheelClick(View v, ClockBean clock, WheelViewBuilder wheel, AlertDialog dialog) {
		// Cancel skips the copy, so only confirm changes the clock; either way the dialog closes.
		if (v.getId() == R.id.wheel_sure_ly) {
			clock.interval = wheel.getFirstValue();
			clock.warmCount = wheel.getSecondValue();
		}
		dialog.dismiss();
	}

	private void showSnooze() {
		// The snooze minutes and count fill the format string's two placeholders, in that order.
		seekBar.setIndicateBottomText(getString(R.string.alarm_snooze_info, clockBean.interval, clockBean.warmCount));
	}

	private void showRepeat() {
		repeatText.setText(RepeatDescriber.describeRepeat(this, clockBean.period, new StringBuffer()));
	}

	void onPageChanged(int page) {
		findViewById(R.id.ring_tab_system).setSelected(page == 0);
		findViewById(R.id.ring_tab_local).setSelected(page == 1);
		// Local audio fills its adapter only when its page is shown and the loader has set
		// localAudios.
		if (page == 1 && localAudios != null) {
			localAdapter.setData(localAudios, true);
		}
	}

	private void showResetDialog() {
		View view = getLayoutInflater().inflate(R.layout.add_clock_reset_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
		// Both buttons and the back key get handlers that hold the dialog, so each can close it.
		view.findViewById(R.id.add_clock_reset).setOnClickListener(new AddClockResetClickListener(this, dialog));
		view.findViewById(R.id.add_clock_reset_dismiss).setOnClickListener(new AddClockDismissClickListener(this, dialog));
		dialog.setOnKeyListener(new AddClockBackKeyListener(this, dialog));
		dialog.show();
	}

	void onDialogDismissed() {
		// This is the same message onCreate sends for a clock that has no reset prompt, so setup
		// resumes the same way after the dialog.
		handler.sendEmptyMessage(20001);
	}

	// 稍后提醒被重置时，只响一次的闹钟就此关闭
	static boolean shouldClose(ClockBean clock) {
		// Returns true only when no day is checked, meaning the clock has no repeat. An empty
		// period array also gives true.
		for (boolean day : clock.period) {
			if (day) {
				return false;
			}
		}
		return true;
	}

	// 保存列表并定时；它的设置留作下一个新闹钟的模板
	static void store(Context context, ArrayList<ClockBean> list, ClockBean clock) {
		// Saving always re-enables the clock before scheduling it.
		clock.isClose = false;
		ClockManager manager = new ClockManager(context);
		// Both callers have already put clock in list, so the saved entry also carries isClose
		// false.
		manager.scheduleAlarm(clock);
		ClockStore.saveClockList(context, list);
		manager.saveDefaultSettings(clock.interval, clock.voice, clock.isVibrate, clock.isEnhance,
				clock.ringUri, clock.ringAlbum_id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the day boxes carry an Integer tag, so this branch must come before the id checks.
		if (v.getTag() instanceof Integer) {
			// Changes only the clock in memory; nothing reaches storage until save.
			clockBean.period[(Integer) v.getTag()] = ((CheckBox) v).isChecked();
			showRepeat();
		} else if (id == R.id.add_clock_save) {
			// Recomputes clockId and setTime from the current angle, so the sort and the store use
			// the final values.
			updateTime();
			clockBean.isVibrate = vibrateBox.isChecked();
			clockBean.isEnhance = enhanceBox.isChecked();
			// A ring picked on either page becomes the clock's ring only here.
			clockBean.ringUri = ringUri;
			// False for a clock taken from clockList in onCreate, so an edit adds nothing; a new
			// clock is appended.
			if (!clockList.contains(clockBean)) {
				clockList.add(clockBean);
			}
			Collections.sort(clockList, new ClockIdComparator(this));
			store(this, clockList, clockBean);
			finish();
		} else if (id == R.id.add_clock_name_row) {
			// Request code 1. onActivityResult does not check the code, since this is the only
			// request made.
			startActivityForResult(new Intent(this, ClockNameActivity.class).putExtra("name", clockBean.clockName), 1);
		} else if (id == R.id.ring_tab_system || id == R.id.ring_tab_local) {
			pager.setCurrentItem(id == R.id.ring_tab_system ? 0 : 1);
		} else if (id == R.id.wheel_sure_ly || id == R.id.wheel_cancle_ly) {
			onWheelClick(v, clockBean, wheel, wheelDialog);
			showSnooze();
		} else {
			// Cancel and any other registered view close without saving.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled rename leaves the name unchanged. For RESULT_OK, ClockNameActivity always
		// puts "name" into the data.
		if (resultCode == RESULT_OK) {
			clockBean.clockName = data.getStringExtra("name");
			nameText.setText(clockBean.clockName);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both pages' lists share this handler, and each item is its adapter's RingBean.
		RingBean ring = (RingBean) parent.getItemAtPosition(position);
		ringUri = ring.uri;
		ringName = ring.name;
		// Comparing the adapter itself tells which page the tap came from.
		isSystemRing = parent.getAdapter() == ringAdapter;
		ringNameText.setText(ringName);
	}
}
