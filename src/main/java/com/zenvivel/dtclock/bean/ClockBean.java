/*
 * One alarm's settings and ring state, held as public fields. Hour and minute come from setTime, a
 * nonzero mLaterRingTime marks a pending snooze, and clocks sort by nameID.
 */
package com.zenvivel.dtclock.bean;

import java.util.Calendar;

/**
 * 闹钟。Stored as JSON by ClockStore, so every field is plain data.
 */
public final class ClockBean implements Comparable<ClockBean> {
	// minute of day (0-1439), also the PendingIntent request code
	public int clockId;
	public String id;
	// number in the default name 新闹钟N
	public int nameID;
	public String clockName;
	// snooze minutes
	public int interval;
	public boolean isVibrate;
	public int voice;
	// fade in
	public boolean isEnhance;
	public String ringUri;
	public long ringAlbum_id;
	public int curWarmCount;
	public int warmCount;
	public boolean isClose;
	// ring time in ms; only its hour and minute count
	public long setTime;
	public int AMorPm;
	// repeat days, Monday first
	public boolean[] period = new boolean[7];
	// snooze ring time, 0 when none is pending
	public long mLaterRingTime;
	public long mNextRingTime;

	/**
	 * Read in the device's zone; a setTime of 7:30 local gives 7 and 30 whatever its date.
	 */
	public int getSetHour() {
		return field(Calendar.HOUR_OF_DAY);
	}

	public int getSetMin() {
		return field(Calendar.MINUTE);
	}

	/**
	 * Builds a new Calendar on each call, in the default zone and locale.
	 */
	private int field(int which) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(setTime);
		return c.get(which);
	}

	// a snooze is pending
	public boolean isLatterClock() {
		return mLaterRingTime > 0;
	}

	@Override
	public int compareTo(ClockBean other) {
		// Sorts ascending by nameID, so 新闹钟1 comes before 新闹钟2. It compares rather than subtracts,
		// so large values cannot overflow.
		return nameID < other.nameID ? -1 : (nameID == other.nameID ? 0 : 1);
	}
}
