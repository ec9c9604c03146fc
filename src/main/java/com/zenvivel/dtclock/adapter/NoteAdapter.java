/*
 * Shows timer notes in a grid. Each note_item shows the note's name and the drawable looked up by
 * its src name. setNotes swaps the whole list with a single redraw.
 */
package com.zenvivel.dtclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.dtclock.bean.NoteBean;
import com.jsddm.clock.R;

import java.util.List;

/** The timer's notes grid: each note's art (its src drawable) and name. */
public final class NoteAdapter extends ArrayAdapter<NoteBean> {
	public NoteAdapter(Context context) {
		super(context, R.layout.note_item, R.id.note_name);
	}

	public void setNotes(List<NoteBean> list) {
		// Off so that clear and addAll do not each redraw. notifyDataSetChanged sends one redraw
		// and turns notifying back on.
		setNotifyOnChange(false);
		clear();
		addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		NoteBean note = getItem(position);
		Context context = getContext();
		((TextView) v.findViewById(R.id.note_name)).setText(note.name);
		((ImageView) v.findViewById(R.id.note_img)).setImageResource(
				context.getResources().getIdentifier(note.src, "drawable", context.getPackageName()));
		return v;
	}
}
