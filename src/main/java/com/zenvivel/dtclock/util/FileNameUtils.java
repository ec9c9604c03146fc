/*
 * Deletes every slash, colon, asterisk, question mark, angle bracket, pipe, double quote, newline
 * and tab from the proposed name.
 */
package com.zenvivel.dtclock.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileNameUtils {
	public static String stripIllegalChars(String proposedTitle) {
		Matcher m = Pattern.compile("[/\\:*?<>|\"\n\t]").matcher(proposedTitle);
		return m.replaceAll("");
	}
}
