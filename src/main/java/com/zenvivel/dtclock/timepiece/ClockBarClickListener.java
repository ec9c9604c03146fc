/*
 * Listens to the timer dial. When the dial reports onStartDrag, it opens the fragment's wheel
 * picker, so wheelLayout must already exist by then.
 */
package com.zenvivel.dtclock.timepiece;

import android.view.View;

import com.zenvivel.dtclock.view.CircularSeekBar;

final class ClockBarClickListener implements CircularSeekBar.OnViewClickListener {
	final TimepieceFragment fragment;

	ClockBarClickListener(TimepieceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onStartDrag() {
		// A tap on the dial's centre opens the minute/second wheel over the shadow.
		fragment.wheelLayout.setVisibility(View.VISIBLE);
		fragment.showShadow();
	}
}
