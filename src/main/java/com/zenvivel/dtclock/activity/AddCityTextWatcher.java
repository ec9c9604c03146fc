package com.zenvivel.dtclock.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AddCityTextWatcher implements TextWatcher {
	final AddCityClockActivity activity;

	AddCityTextWatcher(AddCityClockActivity paramAddCityClockActivity) {
		this.activity = paramAddCityClockActivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		try {
			// Filters on each change using the whole current text; a failing filter is logged, and
			// typing continues.
			this.activity.filterData(paramCharSequence.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
