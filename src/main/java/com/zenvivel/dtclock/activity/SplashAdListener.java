/*
 * Ends the splash the same way whatever the ad reports: click, failure, skip and success all call
 * the activity's onSplashFinished.
 */
package com.zenvivel.dtclock.activity;

import com.daldavel.library.listener.SplashController;

final class SplashAdListener implements SplashController.SplashCallback {
	final SplashActivity activity;

	SplashAdListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		this.activity.onSplashFinished();
	}

	@Override
	public final void onFailed() {
		this.activity.onSplashFinished();
	}

	@Override
	public final void onSkip() {
		this.activity.onSplashFinished();
	}

	@Override
	public final void onSuccess() {
		this.activity.onSplashFinished();
	}
}
