/*
 * Null-tolerant checks on object arrays: whether one is empty, and whether an index falls inside
 * its bounds.
 */
package com.evvalio.common;

/**
 * Array and collection utilities.
 */
public class CollectionUtil {

	public static boolean isEmptyOrNull(Object[] array) {
		// A null array counts as empty, so callers need no separate null check.
		return array == null || array.length == 0;
	}

	/**
	 * True when index addresses an element of array; false for a null array.
	 */
	public static boolean isValidIndex(Object[] array, int index) {
		return array != null && index >= 0 && index < array.length;
	}
}
