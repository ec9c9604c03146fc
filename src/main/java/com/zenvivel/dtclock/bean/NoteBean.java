/*
 * Serializable so that ObjectStore can save the whole note list.
 */
package com.zenvivel.dtclock.bean;

import java.io.Serializable;

/** A timer preset; the list is kept with ObjectStore as "notes". */
public final class NoteBean implements Serializable {
	public String name;
	// drawable name, like "general_normal"
	public String src;
	// ms
	public int time;
	// number in the default name 自定义N, 0 for the others
	public int nameId;
	public boolean isDefult;
	// index in R.array.scratchpad, -1 for the user's own
	public int defultId;
}
