/*
 * Linear search of a String array, exact or case-insensitive, using StringUtil.areStringsEqual;
 * contains is a search that found an index.
 */
package com.evvalio.common;

/**
 * String array utilities.
 */
public class StringArrayUtil {

	public static boolean stringArrayContains(String[] array, String value, boolean ignoreCase) {
		return findString(array, value, ignoreCase) != -1;
	}

	/**
	 * Returns the index of the first element equal to value, or -1. Nulls match nulls only.
	 */
	public static int findString(String[] array, String value, boolean ignoreCase) {
		// The null check in the loop condition makes a null array behave like an empty one, so the
		// result is -1.
		for (int i = 0; array != null && i < array.length; i++) {
			if (StringUtil.areStringsEqual(array[i], value, ignoreCase)) {
				return i;
			}
		}
		return -1;
	}
}
