/*
 * Single-screen activity: onCreate sets the privacy layout and gives the privacy_close button a
 * PrivacyFinishClickListener built on this activity, keeping no other state.
 */
package com.zenvivel.dtclock.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jsddm.clock.R;

/** Shows the privacy text; its close button finishes it. */
public class PrivacyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_layout);
		findViewById(R.id.privacy_close).setOnClickListener(new PrivacyFinishClickListener(this));
	}
}
