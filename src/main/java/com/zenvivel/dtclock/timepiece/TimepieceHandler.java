/*
 * Runs on the thread it was created on and passes countdown steps to the fragment's dial; any
 * message other than 4 is ignored.
 */
package com.zenvivel.dtclock.timepiece;

import android.os.Handler;
import android.os.Message;

final class TimepieceHandler extends Handler {
	final TimepieceFragment fragment;

	TimepieceHandler(TimepieceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// 4 is a step of the countdown with the remaining ms. The dial follows it, and its
		// listener keeps the whole seconds left and the text.
		if (msg.what == 4) {
			// Example: 150000 ms gives a progress of 150.0 seconds.
			fragment.clockBar.setProgress((Integer) msg.obj / 1000f);
		}
	}
}
