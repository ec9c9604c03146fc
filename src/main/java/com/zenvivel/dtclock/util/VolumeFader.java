/*
 * Drives a fade-in of the music stream. The AudioManager constructor records the maximum volume
 * and the current volume. start schedules a VolumeFadeTask once a second, and restoreVolume stops
 * the fade and sets back the recorded volume. start does nothing while a timer exists, so only one
 * fade runs at a time; cancel clears both fields so start works again.
 */
package com.zenvivel.dtclock.util;

import android.media.AudioManager;

import java.util.Timer;
import java.util.TimerTask;

public final class VolumeFader {
	private AudioManager audioManager;
	private int maxVolume;
	private int originalVolume;

	private Timer timer;

	private TimerTask fadeTask;

	/**
	 * Leaves audioManager null, so setVolume and restoreVolume need the AudioManager constructor.
	 */
	public VolumeFader() {
	}

	public VolumeFader(AudioManager audioManager) {
		this.audioManager = audioManager;
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public final void setVolume(int volume) {
		// Flags of 0 show no system volume UI for this change.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	public final void restoreVolume() {
		cancel();
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
	}

	public final void start(int sec) {
		if (timer == null) {
			timer = new Timer();
			fadeTask = new VolumeFadeTask(this, sec);
			// With a delay of 0, the first step runs at once and sets volume 1; after sec steps
			// the task cancels the fade.
			timer.schedule(fadeTask, 0, 1000);
		}
	}

	final void cancel() {
		if (fadeTask != null) {
			fadeTask.cancel();
		}

		if (timer != null) {
			timer.cancel();
		}

		timer = null;
		fadeTask = null;
	}

	public final int getMaxVolume() {
		return maxVolume;
	}
}
