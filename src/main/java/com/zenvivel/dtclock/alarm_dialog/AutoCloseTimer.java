/*
 * Starts a three-minute countdown on construction and calls listener.onAutoClose when it ends,
 * unless cancelTimeout removes the pending message first.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.os.Handler;

public final class AutoCloseTimer {
	private Handler handler;
	/**
	 * Set after construction; if still null when the countdown ends, nothing happens.
	 */
	public AutoCloseListener listener;
    // 自动关闭闹钟时间  3分钟
    private static final int CLOCK_DURATION = 120*1000 *3 / 2;

	public AutoCloseTimer() {
		handler = new AutoCloseHandler(this);
		handler.sendEmptyMessageDelayed(1, CLOCK_DURATION);
	}

	public final void cancelTimeout() {
		if (handler != null) {
			handler.removeMessages(1);
		}
	}
	
	public interface AutoCloseListener {
        void onAutoClose();
    }
}
