/*
 * Keeps the form session id in a ThreadLocal, so requests served on different threads each see
 * their own id.
 */
package com.evvalio.ufs.kernel;

/**
 * The form session being served by the current thread.
 */
public class FormSession {

	private static final ThreadLocal formSessionID = new ThreadLocal();

	/** Binds the session being served to the current thread. */
	public static void setFormSessionID(String id) {
		formSessionID.set(id);
	}

	/** The id of the form session being served, or null outside one. */
	public static String getFormSessionID() {
		return (String) formSessionID.get();
	}
}
