/*
 * Timer task that sets the music volume to its run count (1, 2, 3 and so on) and cancels its
 * VolumeFader once that count reaches the given duration. With VolumeFader's one-second period,
 * the volume equals the seconds elapsed.
 */
package com.zenvivel.dtclock.util;

import java.util.TimerTask;

final class VolumeFadeTask extends TimerTask {
	final VolumeFader owner;

	final int durationSeconds;

	int elapsedSeconds = 0;

	VolumeFadeTask(VolumeFader volumeFader, int sec) {
		owner = volumeFader;
		durationSeconds = sec;
	}

	@Override
	public final void run() {
		elapsedSeconds++;
		owner.setVolume(elapsedSeconds);

		if (durationSeconds <= elapsedSeconds) {
			owner.cancel();
		}
	}
}
