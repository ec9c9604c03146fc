// Stand-in for the wheel library's builder (com.lis.wheelview): a panel with cancel and sure
// rows over two number wheels, each followed by its label.
package com.lis.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jsddm.clock.R;

public class WheelViewBuilder {
	private final Context context;
	private WheelView first;
	private WheelView second;

	public WheelViewBuilder(Context context) {
		this.context = context;
	}

	/** Both wheels run from 0 to max; the panel holds R.id.wheel_cancle_ly and R.id.wheel_sure_ly. */
	public LinearLayout createWheel(int max, String format1, String label1, String format2, String label2, WheelView.WheelListener listener) {
		LinearLayout panel = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wheel_view_layout, null);
		LinearLayout row = (LinearLayout) panel.findViewById(R.id.wheel_row);
		first = new WheelView(context, max, format1);
		second = new WheelView(context, max, format2);
		row.addView(first);
		row.addView(label(label1));
		row.addView(second);
		row.addView(label(label2));
		return panel;
	}

	private TextView label(String text) {
		TextView view = new TextView(context);
		view.setText(text);
		return view;
	}

	public int getFirstValue() {
		return first.getValue();
	}

	public int getSecondValue() {
		return second.getValue();
	}
}
