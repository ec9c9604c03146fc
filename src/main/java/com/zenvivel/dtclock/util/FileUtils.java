/*
 * Checks whether the file behind a Uri exists on disk, in two overloads that differ only in taking
 * a Context or a ContentResolver. A Uri whose string starts with /storage is treated as a plain
 * path. Any other Uri is queried through the resolver for its media DATA column, and the answer is
 * true as soon as one returned path exists as a File.
 */
package com.zenvivel.dtclock.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class FileUtils {

	public static boolean fileExists(Context context, Uri fileUri) {
		if (fileUri.toString().startsWith("/storage")) {
			return new File(fileUri.toString()).exists();
		}

		String[] columns = { MediaStore.Audio.Media.DATA };

		Cursor cursor = null;
		try {
			// A failed query is only logged; cursor stays null and the method reports false.
			cursor = context.getContentResolver().query(fileUri, columns, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean fileExists = false;

		if (cursor == null) {
			fileExists = false;
		} else {
			if (cursor.moveToFirst()) {
				// Throws if the provider's result has no DATA column, and that exception is not
				// caught here.
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

				// Checks the rows in turn because a query can return several, and stops at the
				// first path that exists.
				do {
					if (new File(cursor.getString(column_index)).exists()) {
						fileExists = true;
						break;
					}
				} while (cursor.moveToNext());

				cursor.close();
			} else {
				cursor.close();
				fileExists = false;
			}
		}
		return fileExists;
	}

	public static boolean fileExists(ContentResolver contentResolver, Uri fileUri) {
		if (fileUri.toString().startsWith("/storage")) {
			return new File(fileUri.toString()).exists();
		}

		String[] columns = { MediaStore.Audio.Media.DATA };

		Cursor cursor = null;
		try {
			cursor = contentResolver.query(fileUri, columns, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean fileExists = false;

		if (cursor == null) {
			fileExists = false;
		} else {
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

				do {
					// Closes the cursor and returns at once, where the Context overload breaks out
					// of the loop and closes it afterwards.
					if (new File(cursor.getString(column_index)).exists()) {
						cursor.close();
						return true;
					}
				} while (cursor.moveToNext());
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				cursor.close();
				fileExists = false;
			}
		}
		return fileExists;
	}
}
