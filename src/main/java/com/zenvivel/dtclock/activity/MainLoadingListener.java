package com.zenvivel.dtclock.activity;

final class MainLoadingListener implements MainActivity.NoteVisibilityListener {
	final MainActivity activity;

	MainLoadingListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingVisibilityChanged(boolean visible) {
		if (this.activity.loadingView != null) {
			// 8 is View.GONE and 0 is View.VISIBLE; nothing happens while loadingView is null.
			if (!visible)
				this.activity.loadingView.setVisibility(8);
			if (visible)
				this.activity.loadingView.setVisibility(0);
		}
	}
}
