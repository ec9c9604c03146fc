package com.zenvivel.dtclock.activity;

final class MainLoadingListener implements MainActivity.NoteVisibilityListener {
	final MainActivity activity;

	MainLoadingListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	@Override
	public final void onLoadingVisibilityChanged(boolean paramBoolean) {
		if (this.activity.loadingView != null) {
			// 8 is View.GONE and 0 is View.VISIBLE; nothing happens while loadingView is null.
			if (!paramBoolean)
				this.activity.loadingView.setVisibility(8);
			if (paramBoolean)
				this.activity.loadingView.setVisibility(0);
		}
	}
}
