/*
 * Fills the WheelView listener slot for the timer fragment's wheels and declares no handling of
 * its own.
 */
package com.zenvivel.dtclock.timepiece;

import com.lis.wheelview.WheelView;

/**
 * Keeps only a reference to its fragment; the wheel's values are read when its sure button is
 * tapped.
 */
final class WheelChangeListener implements WheelView.WheelListener {
	final TimepieceFragment fragment;

	WheelChangeListener(TimepieceFragment fragment) {
		this.fragment = fragment;
	}
}
