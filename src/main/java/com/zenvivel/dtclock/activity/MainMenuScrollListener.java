/*
 * Fades the blur layer in as the sliding menu is dragged and asks the activity to update the blur
 * on every scroll step.
 */
package com.zenvivel.dtclock.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nineoldandroids.view.animation.AnimatorProxy;

final class MainMenuScrollListener implements SlidingMenu.OnScrollListener {
	final MainActivity activity;

	MainMenuScrollListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(int x, float offset, int y) {
		activity.updateBlur();
		if (activity.blurView != null) {
			// Opacity rises three times as fast as the offset and is capped: an offset of 0.2
			// gives 0.6, and 0.5 gives 1.5, clamped to 1.
			float alpha = 3.0F * Math.abs(offset);
			if (alpha > 1.0F)
				alpha = 1.0F;
			// NineOldAndroids' proxy sets alpha on old platforms whose View has no setAlpha.
			if (AnimatorProxy.NEEDS_PROXY)
				AnimatorProxy.wrap(activity.blurView).setAlpha(alpha);
			else
				activity.blurView.setAlpha(alpha);
		}
	}
}
