/*
 * Turns a tap on a note in the grid into the dial's setting. The time comes from the note at the
 * same position in the fragment's notes, so the grid must show that list in that order.
 */
package com.zenvivel.dtclock.timepiece;

import android.view.View;
import android.widget.AdapterView;

final class NoteItemClickListener implements AdapterView.OnItemClickListener {
	final TimepieceFragment fragment;

	NoteItemClickListener(TimepieceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dial takes the note's time in whole seconds (its listener keeps seconds), and the
		// panel closes.
		fragment.setProgressSeconds(fragment.notes.get(position).time / 1000);
		fragment.hideNotes();
	}
}
