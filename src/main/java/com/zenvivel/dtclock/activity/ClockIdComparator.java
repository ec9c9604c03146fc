package com.zenvivel.dtclock.activity;

import com.zenvivel.dtclock.bean.ClockBean;

import java.util.Comparator;

final class ClockIdComparator implements Comparator {
	
	ClockIdComparator(AddClockActivity activity){
		this.activity=activity;
	}

	final AddClockActivity activity;
	@Override
	public final int compare(Object paramObject1, Object paramObject2)
	{
		ClockBean localClockBean1 = (ClockBean) paramObject1;
		ClockBean localClockBean2 = (ClockBean) paramObject2;
		int i;
		// Explicit comparisons instead of subtraction avoid overflow and sort ascending, so id 3
		// comes before 7; a non-ClockBean throws ClassCastException.
		if (localClockBean1.clockId > localClockBean2.clockId)
			i = 1;
		else if (localClockBean1.clockId == localClockBean2.clockId)
			i = 0;
		else
			i = -1;
		return i;
	}
}
