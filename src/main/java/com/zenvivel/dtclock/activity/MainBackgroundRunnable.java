/*
 * Sets the blurred bitmap as blurView's background when that view exists, then calls onBlurApplied
 * in every case, including when there was no view to update.
 */
package com.zenvivel.dtclock.activity;

import android.graphics.drawable.BitmapDrawable;

final class MainBackgroundRunnable implements Runnable {
	final MainActivity activity;

	MainBackgroundRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.blurView != null) {
			this.activity.blurView.setBackgroundDrawable(new BitmapDrawable(
					this.activity.getResources(), this.activity.blurBitmap));
		}
		this.activity.onBlurApplied();
	}
}
