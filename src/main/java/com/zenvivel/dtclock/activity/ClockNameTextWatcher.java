/*
 * Keeps the clock-name field free of characters that FileNameUtils strips, caps it at
 * ClockNameActivity.maxLength and refreshes a "length/max" counter after each edit.
 */
package com.zenvivel.dtclock.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvivel.dtclock.util.FileNameUtils;

final class ClockNameTextWatcher implements TextWatcher {
	final ClockNameActivity activity;
	private int selectionEnd;
	private int textLength = 0;

	ClockNameTextWatcher(ClockNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Above the cap, text from maxLength up to the cursor is removed: with a cap of 10, 12
		// characters and the cursor at the end, delete(10, 12) drops the last two.
		if (textLength > ClockNameActivity.maxLength) {
			selectionEnd = activity.nameEdit.getSelectionEnd();
			editable.delete(ClockNameActivity.maxLength, selectionEnd);
			activity.nameEdit.setText(editable.toString());
		}
		activity.countText.setText(activity.nameEdit.length() + "/" + ClockNameActivity.maxLength);
	}

	@Override
	public final void beforeTextChanged(CharSequence s,
			int start, int before, int count) {
	}

	@Override
	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		textLength = before + count;
		String currentString = activity.nameEdit.getText().toString();
		// Replacing the text calls this watcher again; the second pass finds nothing left to
		// strip, so the re-entry stops there.
		String strippedString =FileNameUtils.stripIllegalChars(currentString);
		if (!currentString.equals(strippedString))
			activity.nameEdit.setText(strippedString);
		// The cursor always moves to the end, even after an edit in the middle.
		activity.nameEdit.setSelection(activity.nameEdit.length());
		// This replaces the before + count value set above, so afterTextChanged compares the real
		// field length to the cap.
		textLength = activity.nameEdit.length();
	}
}
