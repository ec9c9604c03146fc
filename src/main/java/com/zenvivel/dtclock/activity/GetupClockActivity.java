/*
 * Wake-up clock screen. It builds a fresh clock from ClockManager, names it, checks the first five
 * days of its period, and edits time and snooze through AddClockActivity's dial and wheel helpers.
 * The 24-hour time picker is a second way to set the time: its confirm turns hours and minutes
 * into AMorPm and a dial position. Save recomputes the time from angle, appends the clock to the
 * loaded list and stores it, which also schedules it.
 */
package com.zenvivel.dtclock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jsddm.clock.R;
import com.lis.wheelview.WheelViewBuilder;
import com.zenvivel.dtclock.bean.ClockBean;
import com.zenvivel.dtclock.timepiece.ClockManager;
import com.zenvivel.dtclock.view.CircularSeekBar;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 起床闹钟：工作日响的新闹钟，表盘或时间选择器设定时间
 */
public final class GetupClockActivity extends Activity implements View.OnClickListener {
	ClockBean clockBean;
	ArrayList<ClockBean> clockList;
	int angle;
	TextView timeText;
	TextView snoozeText;
	CircularSeekBar seekBar;
	TimePicker timePicker;
	View pickerLayout;
	View pickerMask;
	WheelViewBuilder wheel;
	AlertDialog wheelDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getup_clock_layout);
		clockList = AddClockActivity.loadList(this, new ClockBeanListToken(this).getType());
		clockBean = new ClockManager(this).newClock(clockList);
		clockBean.clockName = getString(R.string.getup_clock);
		// Fills indices 0 to 4; the end index 5 is exclusive.
		Arrays.fill(clockBean.period, 0, 5, true);
		timeText = (TextView) findViewById(R.id.getup_time);
		snoozeText = (TextView) findViewById(R.id.getup_snooze);
		timePicker = (TimePicker) findViewById(R.id.getup_picker);
		timePicker.setIs24HourView(true);
		pickerLayout = findViewById(R.id.getup_picker_layout);
		pickerMask = findViewById(R.id.getup_picker_mask);
		seekBar = (CircularSeekBar) findViewById(R.id.getup_seekbar);
		seekBar.setModeListener(new GetupModeListener(this));
		seekBar.setAmPmListener(new GetupAmPmListener(this));
		seekBar.setOnStartDragListener(new GetupDragStartListener(this));
		AddClockActivity.setupDial(seekBar, clockBean, new GetupAngleListener(this));
		showSnooze();
		for (int id : new int[] { R.id.getup_cancel, R.id.getup_save, R.id.getup_picker_sure,
				R.id.getup_picker_mask, R.id.getup_snooze }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	void updateTime() {
		String time = AddClockActivity.applyTime(clockBean, angle);
		seekBar.setCenterText(time);
		timeText.setText(time);
	}

	void onModeEnabled() {
		AddClockActivity.tint(timeText, true);
	}

	void onModeDisabled() {
		AddClockActivity.tint(timeText, false);
	}

	private void showSnooze() {
		snoozeText.setText(getString(R.string.alarm_snooze_info, clockBean.interval, clockBean.warmCount));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.getup_save) {
			updateTime();
			// Always appended, since this screen only creates clocks. Unlike the editor's save,
			// the list is not sorted here.
			clockList.add(clockBean);
			AddClockActivity.store(this, clockList, clockBean);
			finish();
		} else if (id == R.id.getup_picker_sure || id == R.id.getup_picker_mask) {
			if (id == R.id.getup_picker_sure) {
				// This is the minute of the day. At 7:30 it is 450, giving AMorPm 0 and dial 450;
				// at 19:30 it is 1170, giving AMorPm 1 and dial 450.
				int minute = timePicker.getHour() * 60 + timePicker.getMinute();
				clockBean.AMorPm = minute / 720;
				seekBar.setAmPm(clockBean.AMorPm);
				seekBar.setProgress(minute % 720);
			}
			// Both confirm and the mask close the picker, but only confirm applies its time.
			pickerLayout.setVisibility(View.GONE);
			pickerMask.setVisibility(View.GONE);
		} else if (id == R.id.getup_snooze) {
			wheelDialog = AddClockActivity.showSnoozeWheel(this, wheel = new WheelViewBuilder(this), new GetupWheelListener(this));
		} else if (id == R.id.wheel_sure_ly || id == R.id.wheel_cancle_ly) {
			AddClockActivity.onWheelClick(v, clockBean, wheel, wheelDialog);
			showSnooze();
		} else {
			finish();
		}
	}
}
