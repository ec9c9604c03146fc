/*
 * The timer page's saved state, written and read field by field by TimepieceStore.
 */
package com.zenvivel.dtclock.bean;

/** The timer page as it was left. */
public final class TimePieceSaveStateBean {
	// when it was saved, ms
	public long lastTime;
	// remaining ms
	public int time;
	public int state;
	public String titleName;
}
