/*
 * Null-or-empty test for strings; a string of spaces counts as not empty.
 */
package com.belrimex.util;

public class StringUtils {

	/**
	 * null 或 "" 时为 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
