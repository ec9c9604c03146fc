/*
 * onCreate makes a bare FrameLayout the whole content and passes it to a SplashController, which
 * loads the ad into it and reports through SplashAdListener. The finishing step runs
 * SplashFinishRunnable via runOnUiThread.
 */
package com.zenvivel.dtclock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.daldavel.library.listener.SplashController;

/** The launcher: shows the splash ad, then hands over to MainActivity. */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		setContentView(container);
		new SplashController(this, container, new SplashAdListener(this)).loadAd();
	}

	/** Also called on the countdown's own thread, so the hand-over is posted to the UI thread. */
	final void onSplashFinished() {
		runOnUiThread(new SplashFinishRunnable(this));
	}
}
