/*
 * Opens the main screen, then finishes the splash activity so that pressing back from the main
 * screen does not return to the splash.
 */
package com.zenvivel.dtclock.activity;

import android.content.Intent;

final class SplashFinishRunnable implements Runnable {
	final SplashActivity activity;

	SplashFinishRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
