/*
 * start() schedules the first step 500 ms out on the main looper, and every step then reposts
 * itself. The finishing check comes before the step, so once the activity is finishing the state
 * stays as it was and the chain stops. State 1 goes to onFirstState, and states 0 and 2 go to
 * onOtherStates.
 */
package com.zenvivel.dtclock.worker;

import android.os.Handler;
import android.os.Looper;

import com.zenvivel.dtclock.alarm_dialog.BaseThemActivity;

/**
 * Steps a ring screen's state 0 -> 1 -> 2 -> 0 every half second until the screen closes, and
 * tells the callback on the UI thread.
 */
public final class ThemeWorker implements Runnable {
	private static final int STEP = 500;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final BaseThemActivity activity;
	private final ThemeStateCallback callback;

	public ThemeWorker(BaseThemActivity activity, ThemeStateCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void start() {
		handler.postDelayed(this, STEP);
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		// From 2, (2 + 1) % 3 wraps back to 0.
		activity.state = (activity.state + 1) % 3;
		if (activity.state == 1) {
			callback.onFirstState();
		} else {
			callback.onOtherStates();
		}
		handler.postDelayed(this, STEP);
	}

	public interface ThemeStateCallback {
		void onFirstState();

		void onOtherStates();
	}
}
