/*
 * Holds one mutable static string, shared by any code that reads or writes it; it starts as null.
 */
package com.zenvivel.dtclock.util;

public final class SharedStrings {

	public static String text;

}
