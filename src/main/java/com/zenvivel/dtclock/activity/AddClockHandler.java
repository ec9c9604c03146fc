/*
 * Runs seek-bar animation steps from queued messages: code 20001 calls playAnim, 20002 calls
 * finishAnim, and any other code is ignored.
 */
package com.zenvivel.dtclock.activity;

import android.os.Handler;
import android.os.Message;

final class AddClockHandler extends Handler {
	final AddClockActivity activity;

	AddClockHandler(AddClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 20001:
			this.activity.seekBar.playAnim();
			break;
		case 20002:
			this.activity.seekBar.finishAnim();
			break;
		}
		super.handleMessage(msg);
	}
}
