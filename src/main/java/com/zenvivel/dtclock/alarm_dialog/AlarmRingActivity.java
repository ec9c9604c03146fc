/*
 * Sets the layout, lets startRing find and ring the due clock, and only then wires snooze and the
 * door. A screen that finds no due clock closes with no listeners set.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.os.Bundle;

import com.zenvivel.dtclock.view.PullDoorView;
import com.jsddm.clock.R;

/**
 * The pull-door ring screen: pull the door up to close the clock, or snooze below it.
 */
public class AlarmRingActivity extends BaseThemActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_ring);
		// Needs the layout set above, because startRing fills ring_name and ring_time.
		if (!startRing()) {
			return;
		}
		findViewById(R.id.ring_snooze).setOnClickListener(new AlarmRingClickListener(this));
		((PullDoorView) findViewById(R.id.ring_door)).setDoorPullListener(new PullDoorListener(this));
	}
}
