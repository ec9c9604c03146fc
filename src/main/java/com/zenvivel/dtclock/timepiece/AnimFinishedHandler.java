/*
 * Receives the dial's drag-end event and does nothing with it.
 */
package com.zenvivel.dtclock.timepiece;

import com.zenvivel.dtclock.view.CircularSeekBar;

/**
 * Keeps only a reference to its fragment: when a drag or the dial's animation ends, the progress
 * listener has already set the time.
 */
final class AnimFinishedHandler implements CircularSeekBar.AnimFinishedListener {
	final TimepieceFragment fragment;

	AnimFinishedHandler(TimepieceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDragEnd() {
	}
}
