/*
 * One city. It is serializable so the added list can be saved, and its identity rests on id alone.
 * equals and hashCode use only id, so list lookups and removals match a city whatever its name or
 * tag.
 */
package com.zenvivel.dtclock.bean;

import java.io.Serializable;

/** One city of the world clock; saved in the "added.city" list. */
public class SortModel implements Serializable {
	/**
	 * Fixed, so field changes must stay serial-compatible for saved lists to be read back.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
	/** Zone like "GMT+08:00"; empty means the device's zone. */
	public String zongTime;
	/** Pinyin initial A-Z, or "#". */
	public String sortLetters;
	/** -1 marks a city already added, in the picker. */
	public int tag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	// same city when the id is the same
	@Override
	public boolean equals(Object o) {
		return o instanceof SortModel && ((SortModel) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
