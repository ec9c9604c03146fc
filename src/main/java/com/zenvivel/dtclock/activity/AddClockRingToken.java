/*
 * Gson TypeToken subclass whose generic superclass records List<ClockBean>, letting Gson
 * deserialize a JSON array into that list type.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.bean.ClockBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AddClockRingToken extends TypeToken<List<ClockBean>> {
	AddClockRingToken(AddClockActivity activity){
		this.activity=activity;
	}
	final AddClockActivity activity;
}
