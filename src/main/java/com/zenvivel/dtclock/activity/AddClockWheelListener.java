/*
 * Holds a reference to the add-clock activity as a WheelView wheel listener; it overrides no
 * callbacks.
 */
package com.zenvivel.dtclock.activity;

import com.lis.wheelview.WheelView;

final class AddClockWheelListener implements WheelView.WheelListener {
	AddClockWheelListener(AddClockActivity activity){
		this.activity=activity;
	}
	final AddClockActivity activity;
}
