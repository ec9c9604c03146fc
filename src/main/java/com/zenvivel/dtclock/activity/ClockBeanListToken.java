/*
 * Uses the same TypeToken pattern as AddClockRingToken: subclassing captures List<ClockBean> so
 * Gson can rebuild that list from JSON.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.bean.ClockBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ClockBeanListToken extends TypeToken<List<ClockBean>> {
	ClockBeanListToken(GetupClockActivity activity) {
		this.activity = activity;
	}

	final GetupClockActivity activity;
}
