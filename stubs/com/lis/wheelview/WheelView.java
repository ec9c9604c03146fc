// Stand-in for the wheel library's number wheel (com.lis.wheelview): an Android NumberPicker
// from 0 to max that shows its values in a format such as "%02d".
package com.lis.wheelview;

import android.content.Context;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker implements NumberPicker.Formatter {
	/** Handed to the builder; the callers' listeners declare no methods. */
	public interface WheelListener {
	}

	private final String format;

	public WheelView(Context context, int max, String format) {
		super(context);
		this.format = format;
		setMinValue(0);
		setMaxValue(max);
		setFormatter(this);
	}

	@Override
	public String format(int value) {
		return String.format(format, value);
	}
}
