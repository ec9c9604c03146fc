/*
 * Converts alarm times between strings, minute counts, am/pm pairs and epoch milliseconds, reads
 * zone offsets in whole hours, and formats a tenths-of-a-second duration. It also shows a toast
 * naming the next weekday an alarm repeats on. The am/pm helpers split minutes into an hour and a
 * minute and pass them to toMillisOfDay, which places them on today's date.
 */
package com.zenvivel.dtclock.util;

import android.content.Context;
import android.widget.Toast;

import com.zenvivel.dtclock.bean.ClockBean;
import com.jsddm.clock.R;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeUtils {
	public static int parseMinutes(String time) {
		int totalMin = 0;
		try {
			String[] strArr = time.split(":");
			// For "07:30" the hour text becomes "7", so the result is 7 * 60 + 30 = 450.
			if (strArr[0].startsWith("0") && strArr[0].length() > 1) {
				strArr[0] = String.valueOf(strArr[0].charAt(1));
			}
			int hr = Integer.valueOf(strArr[0].trim()).intValue();
			// Set before the minutes are parsed, so an input of "7" with no colon fails afterwards
			// and still returns 420. An hour that cannot be parsed gives 0.
			totalMin = hr * 60;
			int min = Integer.valueOf(strArr[1].trim()).intValue();
			totalMin = hr * 60 + min;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalMin;
	}

	public static int getUtcOffsetHours(TimeZone timeZone) {
		// ZONE_OFFSET is the raw offset in milliseconds, without daylight saving. Integer division
		// truncates, so a +5:30 zone gives 5.
		return Calendar.getInstance(timeZone).get(Calendar.ZONE_OFFSET) / 3600 / 1000;
	}

	public static int getZoneOffsetHours(String city) {
		// An empty city uses the default zone. An ID that TimeZone does not recognise falls back
		// to GMT, which gives 0.
		return StringUtils.isEmpty(city) ? Calendar.getInstance(TimeZone.getDefault()).get(
				Calendar.ZONE_OFFSET)
				/ 3600 / 1000
				: Calendar.getInstance(TimeZone.getTimeZone(city)).get(Calendar.ZONE_OFFSET)
				/ 3600 / 1000;
	}

	public static String formatDuration(int decisecond) {
		StringBuffer buf = new StringBuffer();
		// The input is in tenths of a second. For 754, the minute is 1, the remainder is 154
		// tenths, the seconds are 15 and the tenth is 4, giving "01:15.4".
		int min = decisecond / 60 / 10;
		if (min < 10) {
			buf.append("0" + min);
		} else {
			buf.append(min);
		}
		buf.append(":");
		int sec = decisecond - min * 60 * 10;
		int se2 = sec / 10;
		if (se2 < 10) {
			buf.append("0" + se2);
		} else {
			buf.append(se2);
		}
		buf.append(".").append(sec % 10);
		return buf.toString();
	}

	public static String formatClock(int minute) {
		int hr = minute / 60;
		int min = minute % 60;
		// The hour does not wrap at 24: 605 gives "10:05", but 1500 gives "25:00".
		return String.format("%1$02d:%2$02d", hr, min);
	}

	/*
	 * 将上/下午及分钟数转换为 HH:mm 字符串
	 */
	public static String formatTimeOfDay(int ampm, int minute) {
		int hr = 0;
		if (ampm == 0) {
			// ampm 0 keeps the hour, 1 adds 12, and any other value leaves the hour at 0. For ampm
			// 1 and minute 90, the hour is 13 and the minute 30, so the result is "13:30".
			hr = minute / 60;
		} else if (ampm == 1) {
			hr = 12 + minute / 60;
		}
		return TimeFormatUtils.formatHourMinute(toMillisOfDay(hr, minute % 60));
	}

	public static long toMillis(int ampm, int minute) {
		int hr = 0;
		if (ampm == 0) {
			hr = minute / 60;
		} else if (ampm == 1) {
			hr = 12 + minute / 60;
		}

		return toMillisOfDay(hr, minute % 60);
	}

	public static int to24HourMinute(int ampm, int minute) {
		// Any ampm other than 0 adds 720 minutes, the twelve hours of the morning.
		return ampm == 0 ? minute : 720 + minute;
	}

	public static long toMillisOfDay(int hourOfDay, int minuteOfDay) {
		// Keeps today's date and the current milliseconds and replaces only hour, minute and
		// second. A lenient Calendar rolls an hour past 23 into the next day.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minuteOfDay);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis();
	}

	public static int isPm(int hour) {
		return hour >= 12 ? 1 : 0;
	}

	public static void showNextAlarm(Context context, ClockBean clockBean, String[] array) {

		Calendar c = Calendar.getInstance();

		int curWeek = c.get(Calendar.DAY_OF_WEEK);

		/** 转换星期一为0，星期日为6 */
		int curWeekNum = (curWeek + 5) % 7;

		boolean[] period = clockBean.period;

		// 8 means no day was found. A gap of 0, today's own weekday, is also turned into 8, so an
		// alarm set for no days, or only for today's weekday, shows no toast.
		int minDayGap = 8;
		for (int i = 0; i < period.length; i++) {
			if (period[i]) {

				// On a Wednesday, curWeekNum is 2. With indices 0 and 4 selected, the gaps are 5
				// and 2, so minDayGap is 2 and targetWeekNum is 4.
				int dayGap = (i - curWeekNum + 7) % 7;
				if (dayGap == 0) {
					/** 与今天同一星期几时按 8 处理 */
					dayGap = 8;
				}
				minDayGap = Math.min(dayGap, minDayGap);
			}
		}
		/** 如果是一次性,则minDaydGap是8 */
		if (minDayGap == 8) {
			return;
		} else if (minDayGap == 0) {
			return;
		}
		int targetWeekNum = (minDayGap + curWeekNum) % 7;

		String weekStr = array[targetWeekNum];
		// Formats the string resource with the target weekday label and the hour and minute the
		// bean returns.
		String timeStr = context.getString(R.string.close_remind_target_time, weekStr,
				clockBean.getSetHour(), clockBean.getSetMin());

		Toast.makeText(context, timeStr, Toast.LENGTH_SHORT).show();

	}
}
