/*
 * Finishes the main activity unless it is already finishing, so repeated runs call finish only
 * once.
 */
package com.zenvivel.dtclock.activity;

final class MainFinishRunnable implements Runnable {
	final MainActivity activity;

	MainFinishRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!this.activity.isFinishing())
			this.activity.finish();
	}
}
