package com.zenvivel.dtclock.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvivel.dtclock.util.FileNameUtils;

final class ClockNameTextWatcher implements TextWatcher {
	final ClockNameActivity activity;
	private int selectionEnd;
	private int textLength = 0;

	ClockNameTextWatcher(ClockNameActivity paramClockNameActivity) {
		this.activity = paramClockNameActivity;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable) {
		if (textLength > ClockNameActivity.maxLength) {
			selectionEnd = activity.nameEdit.getSelectionEnd();
			paramEditable.delete(ClockNameActivity.maxLength, selectionEnd);
			activity.nameEdit.setText(paramEditable.toString());
		}
		activity.countText.setText(activity.nameEdit.length() + "/" + ClockNameActivity.maxLength);
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// Provisional; replaced below by the full length that afterTextChanged compares with
		// maxLength.
		textLength = paramInt2 + paramInt3;
		String currentString = activity.nameEdit.getText().toString();
		String strippedString =FileNameUtils.stripIllegalChars(currentString);
		// setText re-enters this watcher; the second pass finds nothing left to strip.
		if (!currentString.equals(strippedString))
			activity.nameEdit.setText(strippedString);
		// With the cursor at the end, 12 chars and maxLength 10 make afterTextChanged delete the
		// range 10 to 12.
		activity.nameEdit.setSelection(activity.nameEdit.length());
		textLength = activity.nameEdit.length();
	}
}
