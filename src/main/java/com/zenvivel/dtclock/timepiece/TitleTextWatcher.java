/*
 * Copies the timer title field's text into the fragment's titleName after every edit. The
 * before-change and on-change hooks are empty because only the final text is needed.
 */
package com.zenvivel.dtclock.timepiece;

import android.text.Editable;
import android.text.TextWatcher;

final class TitleTextWatcher implements TextWatcher {
	final TimepieceFragment fragment;

	TitleTextWatcher(TimepieceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// The typed title is kept as the page's title, so leaving the page saves it.
		fragment.titleName = editable.toString();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
