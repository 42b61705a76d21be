/*
 * Keeps the selected format as an index into SUPPORTED_DATE_FORMATS, plus its separator, as public
 * statics that default to the first entry.
 */
package com.evvalio.ufs.utility;

/**
 * The system date format, chosen from property Ufs.dateFormat when the setup properties load.
 */
public class DateFormat {

	/**
	 * Every entry has its separator at index 2.
	 */
	public static final String[] SUPPORTED_DATE_FORMATS = { "dd/mm/yyyy", "mm/dd/yyyy", "dd.mm.yyyy", "dd-mm-yyyy" };

	/** Index of the selected entry of SUPPORTED_DATE_FORMATS. */
	public static int DATE_FORMAT = 0;

	/**
	 * The separator sits at index 2 of every entry, so '/' matches the default dd/mm/yyyy.
	 */
	public static char DATE_DELIMITER = '/';

	public static String getDateFormatText() {
		return SUPPORTED_DATE_FORMATS[DATE_FORMAT];
	}
}
