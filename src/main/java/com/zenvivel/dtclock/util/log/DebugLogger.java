/*
 * Writes debug-level messages to logcat, always under one fixed tag.
 */
package com.zenvivel.dtclock.util.log;

import android.util.Log;

public final class DebugLogger {
	public static void log(String msg) {
		Log.d("dtclock", msg);
	}
}
