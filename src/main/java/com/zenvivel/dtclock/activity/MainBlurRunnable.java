/*
 * Builds the menu's blurred backdrop by snapshotting contentView's drawing cache, shrinking and
 * blurring it, and then posting applyBlurRunnable to the UI thread.
 */
package com.zenvivel.dtclock.activity;

import android.graphics.Bitmap;

import com.zenvivel.dtclock.view.BitmapBlur;

final class MainBlurRunnable implements Runnable {
	final MainActivity activity;

	MainBlurRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Bitmap shot = this.activity.contentView.getDrawingCache();
			// Both sides are divided by 6 with integer division, so 1080×1920 becomes 180×320 and
			// the blur has fewer pixels to process; a side under 6 pixels becomes 0 and throws,
			// which the catch absorbs.
			Bitmap small = Bitmap.createScaledBitmap(shot,
					shot.getWidth() / 6, shot.getHeight() / 6,
					true);
			if (this.activity.blurView != null)
				this.activity.blurBitmap = BitmapBlur.blur(small, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posted whether or not blurring succeeded, so the UI step runs with whatever blurBitmap
		// holds.
		this.activity.runOnUiThread(this.activity.applyBlurRunnable);
	}
}
