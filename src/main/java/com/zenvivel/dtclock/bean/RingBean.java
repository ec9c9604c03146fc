/*
 * A ring's name and URI; toString gives the name for list rows.
 */
package com.zenvivel.dtclock.bean;

/**
 * 铃声：名称和 URI
 */
public final class RingBean {
	public String name;
	public String uri;

	// the name, as the ring list shows it
	@Override
	public String toString() {
		return name;
	}
}
