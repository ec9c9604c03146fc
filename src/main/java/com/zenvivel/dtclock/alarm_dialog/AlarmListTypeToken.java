/*
 * Gson type token for List<ClockBean>; subclassing keeps the generic type, which is otherwise
 * erased at runtime.
 */
package com.zenvivel.dtclock.alarm_dialog;

import com.zenvivel.dtclock.bean.ClockBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AlarmListTypeToken extends TypeToken<List<ClockBean>> {
	final AlarmScheduler scheduler;
	AlarmListTypeToken(AlarmScheduler scheduler) {
		this.scheduler = scheduler;
	}
}
