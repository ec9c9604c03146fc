/*
 * Starts the ring, wires snooze and close, then starts a ThemeWorker whose callback steps the
 * bell's state. When no clock is due it returns before any of these.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.os.Bundle;

import com.zenvivel.dtclock.worker.ThemeWorker;
import com.jsddm.clock.R;

/**
 * The other ring theme: a swinging bell with snooze and close buttons.
 */
public class TastefulThemeActivity extends BaseThemActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tasteful_theme);
		if (!startRing()) {
			return;
		}
		findViewById(R.id.ring_snooze).setOnClickListener(new TastefulClickListener(this));
		findViewById(R.id.ring_close).setOnClickListener(new TastefulCloseListener(this));
		new ThemeWorker(this, new ThemeActivityCallback(this)).start();
	}
}
