/*
 * Lists the audio in the shared external media store as ring entries, each holding the title and a
 * content URI built from the row ID. getInstance makes a new loader on every call. loadAudios
 * queries every row, with no filter or order, and returns an empty list when the query gives no
 * cursor.
 */
package com.zenvivel.dtclock.worker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zenvivel.dtclock.bean.RingBean;

import java.util.ArrayList;

/**
 * 本地音乐
 */
public final class LocalAudioLoader {
	private final ContentResolver resolver;

	private LocalAudioLoader(ContentResolver resolver) {
		this.resolver = resolver;
	}

	public static LocalAudioLoader getInstance(ContentResolver resolver) {
		return new LocalAudioLoader(resolver);
	}

	public ArrayList<RingBean> loadAudios() {
		ArrayList<RingBean> audios = new ArrayList<RingBean>();
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE }, null, null, null);
		if (cursor == null) {
			return audios;
		}
		while (cursor.moveToNext()) {
			RingBean audio = new RingBean();
			// Column indexes follow the projection order: 0 is the ID and 1 is the title.
			audio.name = cursor.getString(1);
			audio.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					cursor.getLong(0)).toString();
			audios.add(audio);
		}
		cursor.close();
		return audios;
	}
}
