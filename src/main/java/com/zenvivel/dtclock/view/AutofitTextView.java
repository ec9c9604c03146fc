/*
 * Keeps a single-line text view's size as large as fits its inner width. Every text change and
 * every resize reruns the fit. Each fit starts again from the size read at construction and steps
 * down one pixel at a time.
 */
package com.zenvivel.dtclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A TextView whose text shrinks until one line fits its width. */
public class AutofitTextView extends TextView {
	private float maxSize;

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read once here, so a later fit can grow back to this size after an earlier fit shrank
		// the text.
		maxSize = getTextSize();
		setSingleLine();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		refit(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refit(w);
	}

	private void refit(int width) {
		int room = width - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0; maxSize is 0 until this constructor's body has run, so
		// calls made before then return early.
		if (room <= 0 || maxSize == 0)
			return;
		float size = maxSize;
		getPaint().setTextSize(size);
		// The 8 px floor stops the loop, so text still too wide at 8 px keeps that size.
		while (size > 8 && getPaint().measureText(getText().toString()) > room)
			getPaint().setTextSize(--size);
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
