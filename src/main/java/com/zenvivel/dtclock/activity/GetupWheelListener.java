/*
 * Holds a reference to the get-up activity as a WheelView wheel listener; it overrides no
 * callbacks.
 */
package com.zenvivel.dtclock.activity;

import com.lis.wheelview.WheelView;

final class GetupWheelListener implements WheelView.WheelListener {
	GetupWheelListener(GetupClockActivity activity){
		this.activity=activity;
	}
	final GetupClockActivity activity;

}
