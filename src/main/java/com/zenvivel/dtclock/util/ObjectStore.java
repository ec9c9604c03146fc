/*
 * Saves and loads single objects to and from files with Java serialization. saveObject writes into
 * the app's private files directory. The two loadObject overloads read from that directory or from
 * a caller-given directory, and return null when the file is missing, unreadable or holds a class
 * that cannot be resolved.
 */
package com.zenvivel.dtclock.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ObjectStore {
	public static void saveObject(Object obj, String fileName, Context context){
		FileOutputStream fout = null;
		ObjectOutputStream out = null;
		try {
			// Overwrites any file of the same name. The object and everything it references must
			// be Serializable, or writeObject fails and the failure is only logged.
			fout = new FileOutputStream(context.getFilesDir().getPath() + File.separator + fileName);
			out = new ObjectOutputStream(fout);
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Flush and close are tried even after a failure, and their own errors are logged, so
			// the method does not throw to its caller.
			try {
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static Object loadObject(String fileName, Context context){
		Object object = null;
		FileInputStream fin = null;
		ObjectInputStream in = null;
		try {
			// Concatenating the File gives its path, so this reads the same location saveObject
			// writes.
			fin = new FileInputStream(context.getFilesDir() + File.separator + fileName);
			in = new ObjectInputStream(fin);
			object = in.readObject();
			return object;
		} catch (Exception e) {
			// Any failure, including a missing file or content that is not serialized data, gives
			// null rather than an exception.
			return object;
		} finally{
			try {
				if (fin != null) {
					fin.close();
				}
				if (in != null) {
					in.close();
				}					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same reading steps, but the directory is a caller-supplied path string instead of the app's
	 * files directory.
	 */
	public static Object loadObject(String filePath, String fileName){
		Object object = null;
		FileInputStream fin = null;
		ObjectInputStream in = null;
		try {
			fin = new FileInputStream(filePath + File.separator + fileName);
			in = new ObjectInputStream(fin);
			object = in.readObject();
			return object;
		} catch (Exception e) {
			return object;
		} finally{
			try {
				if (fin != null) {
					fin.close();
				}
				if (in != null) {
					in.close();
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
