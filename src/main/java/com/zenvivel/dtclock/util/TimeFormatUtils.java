/*
 * Formats epoch milliseconds as a 24-hour HH:mm string in the device's default time zone, creating
 * a new formatter on each call.
 */
package com.zenvivel.dtclock.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatUtils {
	/**
	 * 时分
	 */
	public static String formatHourMinute(long timeMs) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		return dateFormat.format(new Date(timeMs));
	}
}
