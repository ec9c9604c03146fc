/*
 * Static holders for app-wide state: the digit typeface and whether the timer guide has been seen.
 * They start as null and false.
 */
package com.zenvivel.dtclock.config;

import android.graphics.Typeface;

public final class AppFonts {
	/** The digits' typeface; null keeps each view's own. */
	public static Typeface timeTypeface;
	/** Whether the timer page's guide was dismissed once, read from clock_sp at start. */
	public static boolean timepieceGuideShown;
}
