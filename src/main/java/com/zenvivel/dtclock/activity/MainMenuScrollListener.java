package com.zenvivel.dtclock.activity;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MainMenuScrollListener implements SlidingMenu.OnScrollListener {
	final MainActivity activity;

	MainMenuScrollListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(int x, float offset, int y) {
		activity.updateBlur();
		if (activity.blurView != null) {
			// Alpha grows three times as fast as the offset and is capped at 1: 0.2 gives 0.6, and
			// 0.5 gives 1.
			float f1 = 3.0F * Math.abs(offset);
			float f2 = f1;
			if (f1 > 1.0F)
				f2 = 1.0F;
			View localView = activity.blurView;
			if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY)
				com.nineoldandroids.view.animation.AnimatorProxy.wrap(localView).setAlpha(f2);
			else
				localView.setAlpha(f2);
		}
	}
}
