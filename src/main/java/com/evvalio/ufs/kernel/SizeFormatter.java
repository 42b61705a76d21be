/*
 * Converts between size text and bytes: each unit step is a ten-bit shift, and formatting picks
 * the largest exact unit.
 */
package com.evvalio.ufs.kernel;

/**
 * A size in bytes, read from text such as "1024", "500K", "1M" or "2G" (the unit in either case).
 * Text that is not such a size throws NumberFormatException.
 */
public class SizeFormatter {

	private static final String UNITS = "KMG";

	private long value;

	public SizeFormatter(String size) {
		String s = size.trim().toUpperCase();
		// The index of the trailing letter in "KMG", or -1 if there is none; an empty string skips
		// charAt, and parseLong then throws.
		int unit = s.length() == 0 ? -1 : UNITS.indexOf(s.charAt(s.length() - 1));
		if (unit != -1) {
			s = s.substring(0, s.length() - 1);
		}
		// "500K" gives unit 0 and 500 << 10 = 512000; "2G" gives 2 << 30.
		value = Long.parseLong(s) << (10 * (unit + 1));
	}

	/**
	 * The size in the largest unit that holds it exactly, e.g. 2097152 gives "2M" and 1536 gives
	 * "1536".
	 */
	public String getValueString() {
		int unit = -1;
		// 2097152 divides by 2^10 and 2^20 but not by 2^30, so the unit stops at M; zero stays in
		// bytes.
		while (unit < UNITS.length() - 1 && value != 0 && value % (1L << (10 * (unit + 2))) == 0) {
			unit++;
		}
		return (value >> (10 * (unit + 1))) + (unit == -1 ? "" : String.valueOf(UNITS.charAt(unit)));
	}
}
