/*
 * Shows the loading view when the flag is true and sets it GONE otherwise, so the hidden view also
 * gives up its layout space.
 */
package com.zenvivel.dtclock.activity;

import android.view.View;

final class MainLoadingListener implements MainActivity.NoteVisibilityListener {
	final MainActivity activity;

	MainLoadingListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingVisibilityChanged(boolean visible) {
		if (this.activity.loadingView != null) {
			// Nothing happens while loadingView is null.
			if (!visible)
				this.activity.loadingView.setVisibility(View.GONE);
			if (visible)
				this.activity.loadingView.setVisibility(View.VISIBLE);
		}
	}
}
