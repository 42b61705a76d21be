/*
 * Checked exception that carries a message and, optionally, the underlying cause, such as a
 * ClassNotFoundException.
 */
package com.evvalio.ufs.kernel;

/**
 * Raised when a class named in UFSSetup.properties is not set or cannot be created.
 */
public class SetupPropertiesException extends Exception {

	public SetupPropertiesException(String msg) {
		super(msg);
	}

	public SetupPropertiesException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
