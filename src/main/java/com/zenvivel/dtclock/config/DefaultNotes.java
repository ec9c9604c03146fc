/*
 * Parallel arrays of the default notes' drawable names and times in ms.
 */
package com.zenvivel.dtclock.config;

/** The default presets, index for index with R.array.scratchpad. */
public final class DefaultNotes {
	public static final String[] sources = {"noodles_normal", "egg_normal", "mask_normal", "nap_normal"};
	/**
	 * 3, 10, 15 and 30 minutes; 3 * 60 * 1000 = 180000 ms.
	 */
	public static final int[] times = {3 * 60 * 1000, 10 * 60 * 1000, 15 * 60 * 1000, 30 * 60 * 1000};
}
