/*
 * Handles a tap on the timer dial's centre. It acts only while the guide's bottom veil is showing;
 * at other times the tap does nothing.
 */
package com.zenvivel.dtclock.timepiece;

import android.view.View;

import com.zenvivel.dtclock.view.CircularSeekBar;

final class IndicateControlListener implements CircularSeekBar.IndicateControl {
	final TimepieceFragment fragment;

	IndicateControlListener(TimepieceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCenterClick() {
		// The guide points at the centre; a tap there dismisses it as a tap on the veil does.
		if (fragment.bottomVeil.getVisibility() == View.VISIBLE) {
			fragment.dismissVeil();
		}
	}
}
