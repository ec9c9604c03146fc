/*
 * Data for one stopwatch lap row: its number, its time and the texts MeterAdapter shows.
 */
package com.zenvivel.dtclock.bean;

/** One stopwatch lap; times are in tenths of a second. */
public class MeterBean {
	public int id;
	public String timeStr;
	public int time;
	public String intervalStr;
}
