/*
 * Draws 27 section letters evenly down a strip and reports the letter under the finger as it
 * touches and slides. chosen keeps the last reported index, so sliding within one letter's slot
 * reports it only once. A release clears it, so the next touch reports again even on the same
 * letter.
 */
package com.zenvivel.dtclock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The letters A-Z and # down the side of the city picker; touching one names its section. */
public class SideBar extends View {

	public interface OnSectionChangedListener {
		void onSectionChanged(String section);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSectionChangedListener listener;
	private int chosen = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setOnSectionChangedListener(OnSectionChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each baseline sits a quarter slot above its slot's bottom: a height of 540 gives slots
		// of 20, with A at y 15 and # at y 535.
		float step = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++)
			canvas.drawText(LETTERS[i], getWidth() / 2f, step * (i + 1) - step / 4, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The slot comes from y: with a height of 540, y 270 gives 13, the letter N. Touches far
		// enough past either end give indices outside 0 to 26 and are skipped.
		int i = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Reset on release, so touching the same letter again reports it again.
			chosen = -1;
		} else if (i != chosen && i >= 0 && i < LETTERS.length) {
			chosen = i;
			if (listener != null)
				listener.onSectionChanged(LETTERS[i]);
		}
		return true;
	}
}
