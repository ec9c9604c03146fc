package com.zenvivel.dtclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.dtclock.bean.NoteBean;
import com.jsddm.clock.R;

import java.util.ArrayList;
import java.util.List;

/** The timer's notes grid: each note's art (its src drawable) and name. */
public class NoteAdapter extends BaseAdapter {
	private final Context context;
	private List<NoteBean> notes = new ArrayList<NoteBean>();

	public NoteAdapter(Context context) {
		this.context = context;
	}

	public void setNotes(List<NoteBean> list) {
		notes = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(context).inflate(R.layout.note_item, parent, false);
		NoteBean note = notes.get(position);
		((ImageView) v.findViewById(R.id.note_img)).setImageResource(
				context.getResources().getIdentifier(note.src, "drawable", context.getPackageName()));
		((TextView) v.findViewById(R.id.note_name)).setText(note.name);
		return v;
	}
}
