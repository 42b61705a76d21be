package com.evvalio.ufs.kernel;

/**
 * Kernel constants.
 */
public class Constants {

	/**
	 * {find, replace} pairs for text written into HTML, applied in order: "&" comes first so the
	 * entities added later are not escaped again.
	 */
	public static final String[][] HTML_INPUT_CONVERSIONS = {
		{ "&", "&amp;" },
		{ "<", "&lt;" },
		{ ">", "&gt;" },
		{ "\"", "&quot;" },
	};

	/**
	 * {find, replace} pairs for text written into a quoted script string of a popup window,
	 * applied in order: the backslash comes first.
	 */
	public static final String[][] POPUP_WINDOW_OUTPUT_CONVERSIONS = {
		{ "\\", "\\\\" },
		{ "'", "\\'" },
		{ "\"", "\\\"" },
		{ "\r", "" },
		{ "\n", "\\n" },
	};
}
