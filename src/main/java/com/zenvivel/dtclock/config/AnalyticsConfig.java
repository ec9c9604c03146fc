/*
 * A static switch read through isEnabled; the private flag starts true and this class has no
 * setter.
 */
package com.zenvivel.dtclock.config;

public final class AnalyticsConfig {
	private static boolean enabled = true;

	/** Whether page events are captured. */
	public static boolean isEnabled() {
		return enabled;
	}
}
