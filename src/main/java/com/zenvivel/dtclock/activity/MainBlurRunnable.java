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
			Bitmap localBitmap2 = this.activity.contentView.getDrawingCache();
			// Shrunk to a sixth per side before blurring: 1080x1920 becomes 180x320.
			Bitmap localBitmap1 = Bitmap.createScaledBitmap(localBitmap2,
					localBitmap2.getWidth() / 6, localBitmap2.getHeight() / 6,
					true);
			if (this.activity.blurView != null)
				this.activity.blurBitmap = BitmapBlur.blur(localBitmap1, 10);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// Posted even after a failure, so the UI step still follows.
		this.activity.runOnUiThread(this.activity.applyBlurRunnable);
	}
}
