/*
 * Saves timer notes through ObjectStore, and the timer page's state in the timepiece_sp
 * preferences. It also picks the next free number for a custom note's default name. loadState and
 * saveState share four keys, and "state" doubles as the mark that anything was saved.
 */
package com.zenvivel.dtclock.timepiece;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvivel.dtclock.bean.NoteBean;
import com.zenvivel.dtclock.bean.TimePieceSaveStateBean;
import com.zenvivel.dtclock.util.ObjectStore;
import com.zenvivel.dtclock.util.PreferenceCompat;

import java.util.ArrayList;

/** Keeps the timer's notes (ObjectStore "notes") and the page's state (timepiece_sp). */
final class TimepieceStore {
	private final Context context;

	TimepieceStore(Context context) {
		this.context = context;
	}

	final void addNote(ArrayList<NoteBean> notes, NoteBean note) {
		// Adds to the caller's own list and then saves that whole list, so the list in memory and
		// the stored one match.
		notes.add(note);
		ObjectStore.saveObject(notes, "notes", context);
	}

	/** Null until a state was saved. */
	static TimePieceSaveStateBean loadState(Context context) {
		SharedPreferences sp = context.getSharedPreferences("timepiece_sp", Context.MODE_PRIVATE);
		// Every save writes "state", so its presence shows that a full state exists.
		if (!sp.contains("state")) {
			return null;
		}
		TimePieceSaveStateBean bean = new TimePieceSaveStateBean();
		bean.lastTime = sp.getLong("last_time", 0);
		bean.time = sp.getInt("time", 0);
		bean.state = sp.getInt("state", 0);
		bean.titleName = sp.getString("title_name", null);
		return bean;
	}

	static void saveState(TimePieceSaveStateBean bean, Context context) {
		PreferenceCompat.applyEditor(context.getSharedPreferences("timepiece_sp", Context.MODE_PRIVATE).edit()
				.putLong("last_time", bean.lastTime).putInt("time", bean.time)
				.putInt("state", bean.state).putString("title_name", bean.titleName));
	}

	/** The smallest number N > 0 that no note's nameId holds: 1,2,4 gives 3. */
	static int nextCustomNumber(ArrayList<NoteBean> notes) {
		int n = 1;
		for (int i = 0; i < notes.size(); i++) {
			if (notes.get(i).nameId == n) {
				n++;
				// Restarts the scan after each hit because the numbers can be in any order.
				// Example: with 2,1 the first pass finds 1, so n becomes 2; the rescan finds 2, so
				// n becomes 3.
				i = -1;
			}
		}
		return n;
	}
}
