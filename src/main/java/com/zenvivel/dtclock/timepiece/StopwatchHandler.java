/*
 * Carries out the stopwatch commands posted by StopwatchFragment, changing its fields and views
 * directly. 1 starts, 2 resets, 3 pauses, 4 resumes, 5 records a lap, and 6 is the 100 ms tick,
 * which reschedules itself until it is paused or reaches the cap.
 */
package com.zenvivel.dtclock.timepiece;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.dtclock.util.TimeUtils;
import com.jsddm.clock.R;

final class StopwatchHandler extends Handler {
	final StopwatchFragment fragment;

	StopwatchHandler(StopwatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				fragment.state = 2;
				fragment.startTime = System.currentTimeMillis();
				// The first tick is due 100 ms after start, and each tick schedules the next.
				fragment.handler.sendEmptyMessageDelayed(6, 100);
				fragment.stopButton.setBackgroundResource(R.drawable.add_clock_btn);
				fragment.meterButton.setText(fragment.activity.getString(R.string.count));
				fragment.stopButton.setText(fragment.activity.getString(R.string.pause));
				fragment.twoButtonLayout.setVisibility(View.VISIBLE);
				fragment.startButton.setVisibility(View.GONE);
				break;
			case 2:
				fragment.startTime = 0L;
				// Reset stops ticking, clears the laps and display back to zero and returns to the
				// idle state with only the start button.
				fragment.handler.removeMessages(6);
				fragment.twoButtonLayout.setVisibility(View.GONE);
				fragment.cuttingLine.setVisibility(View.GONE);
				fragment.startButton.setVisibility(View.VISIBLE);
				fragment.state = 0;
				fragment.elapsedTicks = 0;
				fragment.timeText.setText(TimeUtils.formatDuration(fragment.elapsedTicks));
				fragment.meters.clear();
				fragment.meterAdapter.setData(fragment.meters);
				break;
			case 3:
				// Turns the start timestamp into elapsed milliseconds; removing message 6 breaks
				// the tick chain.
				fragment.startTime = System.currentTimeMillis() - fragment.startTime;
				fragment.state = 1;
				fragment.handler.removeMessages(6);
				break;
			case 4:
				// Turns the stored elapsed milliseconds back into a start time, so elapsed time
				// carries on from the pause.
				fragment.startTime = System.currentTimeMillis() - fragment.startTime;
				fragment.state = 2;
				fragment.handler.sendEmptyMessageDelayed(6, 100);
				break;
			
			case 5:
				if (fragment.cuttingLine
						.getVisibility() == View.GONE) {
					fragment.cuttingLine.setVisibility(View.VISIBLE);
				}
				// The new lap goes in at index 0 after createMeter has read the previous lap from
				// there.
				fragment.meters.add(0, fragment.createMeter(fragment.elapsedTicks));
				fragment.meterAdapter.setData(fragment.meters);
				break;
			case 6:
				// Recomputed from the clock on each tick rather than counted, so late messages do
				// not drift: 12,345 ms elapsed gives 123.
				fragment.elapsedTicks = (int) ((System.currentTimeMillis() - fragment.startTime) / 100);
				// 36000 tenths is 60 minutes, where the watch stops on a fixed 60:00.0.
				if (fragment.elapsedTicks >= 600 * 60) {
					fragment.handler.removeMessages(6);
					// Pauses, so the restart/reset labels act as they say.
					fragment.handler.sendEmptyMessage(3);
					fragment.timeText.setText("60:00.0");
					fragment.stopButton.setBackgroundResource(R.drawable.add_clock_btn);
					fragment.stopButton.setText(fragment.activity.getString(R.string.restart));
					fragment.meterButton.setText(fragment.activity.getString(R.string.reset));
				} else {
					fragment.handler.sendEmptyMessageDelayed(6, 100);
					fragment.timeText.setText(TimeUtils.formatDuration(fragment.elapsedTicks));
				}
				break;
			default:
				break;
		}

	}
}
