/*
 * Live search for the city picker. Each edit passes the whole current text to the activity's
 * filterData, so filtering always uses the full query rather than only the changed span.
 */
package com.zenvivel.dtclock.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AddCityTextWatcher implements TextWatcher {
	final AddCityClockActivity activity;

	AddCityTextWatcher(AddCityClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s,
			int start, int before, int count) {
	}

	@Override
	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		try {
			// Exceptions from filtering are printed and swallowed here instead of propagating out
			// of the text callback.
			this.activity.filterData(s.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
