/*
 * When a seek-bar drag ends, posts message 20002 to the activity's handler, and AddClockHandler
 * then calls finishAnim on the seek bar.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.view.CircularSeekBar;

final class AddClockDragEndListener implements CircularSeekBar.AnimFinishedListener {
	AddClockDragEndListener(AddClockActivity activity){
		this.activity=activity;
	}
	final AddClockActivity activity;
	@Override
	public final void onDragEnd() {
		// Sent through the handler rather than called directly, so finishAnim runs from the
		// message queue instead of inside this callback.
		this.activity.handler.sendEmptyMessage(20002);
	}
}
