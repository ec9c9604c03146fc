/*
 * Lists the alarm sounds that RingtoneManager knows of as ring entries with a title and URI. The
 * manager's own cursor supplies the titles, and getRingtoneUri turns each row position of that
 * same cursor into a URI.
 */
package com.zenvivel.dtclock.worker;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;

import com.zenvivel.dtclock.bean.RingBean;

import java.util.ArrayList;

/**
 * 系统闹钟铃声
 */
public final class SystemRingLoader {
	private final Context context;

	public SystemRingLoader(Context context) {
		this.context = context;
	}

	public ArrayList<RingBean> loadRings() {
		ArrayList<RingBean> rings = new ArrayList<RingBean>();
		RingtoneManager manager = new RingtoneManager(context);
		manager.setType(RingtoneManager.TYPE_ALARM);
		Cursor cursor = manager.getCursor();
		while (cursor.moveToNext()) {
			RingBean ring = new RingBean();
			ring.name = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			// The position comes from the cursor being walked, so each URI matches the title read
			// beside it.
			ring.uri = manager.getRingtoneUri(cursor.getPosition()).toString();
			rings.add(ring);
		}
		cursor.close();
		return rings;
	}
}
