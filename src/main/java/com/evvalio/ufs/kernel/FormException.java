/*
 * Checked exception with an optional message; without one, the message is null.
 */
package com.evvalio.ufs.kernel;

/**
 * Checked exception raised for form and setup errors; the message names the problem.
 */
public class FormException extends Exception {

	public FormException() {
		super();
	}

	public FormException(String msg) {
		super(msg);
	}
}
