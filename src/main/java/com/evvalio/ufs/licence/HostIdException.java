package com.evvalio.ufs.licence;

/**
 * <font face="thesans" size="2">
 * Exception that must be thrown by HostId class.
 * </font>
 */

public class HostIdException extends Exception {

	/**
	 * ctor
	 */
	public HostIdException() {
		super();
	}
	/**
	 * The message is the only detail carried, so callers put the context into it.
	 */
	public HostIdException(String s) {
		super(s);
	}
}
