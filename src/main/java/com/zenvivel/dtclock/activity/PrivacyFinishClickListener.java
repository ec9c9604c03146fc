/*
 * Click handler that closes the privacy screen by finishing its activity; the clicked view is
 * ignored.
 */
package com.zenvivel.dtclock.activity;

import android.view.View;

final class PrivacyFinishClickListener implements View.OnClickListener {
	final PrivacyActivity activity;

	PrivacyFinishClickListener(PrivacyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
