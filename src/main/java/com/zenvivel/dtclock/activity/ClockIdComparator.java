/*
 * Orders ClockBean objects by ascending clockId; the raw Comparator casts both arguments, so
 * anything else throws ClassCastException.
 */
package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.bean.ClockBean;

import java.util.Comparator;

final class ClockIdComparator implements Comparator {
	
	ClockIdComparator(AddClockActivity activity){
		this.activity=activity;
	}

	final AddClockActivity activity;
	@Override
	public final int compare(Object o1, Object o2)
	{
		ClockBean a = (ClockBean) o1;
		ClockBean b = (ClockBean) o2;
		int i;
		// For ids 3 and 7 this returns -1, so id 3 sorts first; equal ids give 0.
		if (a.clockId > b.clockId)
			i = 1;
		else if (a.clockId == b.clockId)
			i = 0;
		else
			i = -1;
		return i;
	}
}
