/*
 * Builds a short text for the days an alarm repeats on, from one boolean per day and the app's
 * weekday labels. A run of four or more consecutive selected days is written as a range. All seven
 * days become the everyday label, and shorter runs are listed day by day. No days at all give the
 * only-once label. Text is appended to the caller's StringBuffer, which is not cleared first.
 */
package com.zenvivel.dtclock.util;

import android.content.Context;
import android.text.TextUtils;

import com.jsddm.clock.R;

/**
 * 描述重复的天数
 */
public final class RepeatDescriber {
	/**
	 * Added after every entry. The final trim removes one character, which matches this
	 * one-character value.
	 */
	public static String separator = " ";

	public static String describeRepeat(Context context, boolean[] dayOfWeek,
			StringBuffer buf) {
		String[] week = context.getResources().getStringArray(R.array.weeks_array);
		String ALL_DAY = context.getString(R.string.abbr_everyday);
		String ONES =context.getString(R.string.only_one_time);
		String TO = context.getString(R.string.to);
		String description = null;

		int i = 0;
		while (i < dayOfWeek.length) {
			if (dayOfWeek[i] == true) {
				// step counts the run of selected days that starts at i. For example, with the
				// first five days selected, the sixth not and the seventh selected, step is 5 at i
				// = 0.
				int step = 1;
				for (int j = i + 1; j < dayOfWeek.length; j++) {
					if (dayOfWeek[j]) {
						step++;
					} else {

						break;
					}
				}
				if (step >= 4) {
					int arrayLen = dayOfWeek.length;
					if (step == 7) {
						description = ALL_DAY;

					} else {
						for (int k = 0; k < arrayLen; k++) {
							if (k == i) {

								// Continuing that example, this writes week[0], the to-label and
								// week[4]; the loop then skips the days inside the run and adds
								// week[6] on its own.
								buf.append(week[i] + TO + week[i + step - 1]
										+ separator);

							} else if (k > i && k <= i + step - 1) {
								continue;
							} else {
								if (dayOfWeek[k]) {
									buf.append(week[k] + separator);
								}
							}
						}
						description = buf.toString();
					}
					// Jumps past the run so its days are not examined again as new run starts.
					i += step;
					continue;
				}
			}
			i++;
		}
		if (description == null) {
			// Reached when no run reaches four days, so every selected day is listed separately.
			description = joinDays(dayOfWeek, buf, week, ONES);
		}
		if (description.endsWith(separator)) {
			description = description.substring(0, description.length()
					- 1);
		}
		return description;
	}

	private static String joinDays(boolean[] dayOfWeek, StringBuffer buf,
			String[] week, String ONES) {
		for (int i = 0; i < dayOfWeek.length; i++) {
			if (dayOfWeek[i]) {
				buf.append(week[i] + separator);
			}
		}
		if (!TextUtils.isEmpty(buf.toString())) {
			return buf.toString();
		} else {
			return ONES;
		}
	}
}
