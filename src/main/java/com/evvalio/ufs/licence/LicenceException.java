package com.evvalio.ufs.licence;

/**
 * <font face="thesans" size="2">
 * Exception thrown for licence errors.
 * </font>
 */

public class LicenceException extends Exception {
	/**
	 * Stays 0 unless the two-argument constructor sets it, and getErrorReason returns it
	 * unchanged.
	 */
	private int _reason;

	public LicenceException() {
		super();
	}
	public LicenceException(String s, int reason) {
		super(s);
		_reason = reason;
	}
	public LicenceException(String s) {
		super(s);
	}

	/**
	 * Returns the reason for the failure
	 */
	public int getErrorReason() { return _reason; }

}
