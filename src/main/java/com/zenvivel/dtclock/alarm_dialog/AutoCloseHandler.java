/*
 * Receives message 1 posted by AutoCloseTimer and forwards it to the timer's listener, recording
 * an auto_close_clock analytics event.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.dtclock.DTapps;

final class AutoCloseHandler extends Handler {
	final AutoCloseTimer timer;
	/**
	 * The implicit Handler() super constructor binds to the calling thread's Looper, so the timer
	 * must be built on a Looper thread.
	 */
	AutoCloseHandler(AutoCloseTimer timer) {
		this.timer = timer;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                if(timer.listener != null) {
                    timer.listener.onAutoClose();
                    DTapps.analytics.capture("auto_close_clock");
                }
                break;
        }
    }
}
