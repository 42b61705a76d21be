/*
 * Keeps a separate list of log lines for each user id. Writers append to it and readers get
 * copies, and both are synchronized on the cache.
 */
package com.evvalio.ufs.designer.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds each signed-in designer user's log: their messages with their levels ('E' error,
 * 'I' info, 'D' debug).
 */
public class DesignerUserCache {

	/**
	 * Raw map from user id to a List of "level: message" strings. A user's entry is created on
	 * first write, and this class never removes one.
	 */
	private HashMap logs = new HashMap();

	public synchronized void writeToLog(String userId, String message, char level) {
		List log = (List) logs.get(userId);
		if (log == null) {
			log = new ArrayList();
			logs.put(userId, log);
		}
		// A char plus a String concatenates, so level 'E' with "bad field" stores "E: bad field".
		log.add(level + ": " + message);
	}

	/**
	 * The user's messages in the order written, each as "level: message"; empty for a user with
	 * none.
	 */
	public synchronized List getLog(String userId) {
		List log = (List) logs.get(userId);
		// Returns a copy, so changes the caller makes do not reach the cache, and later writes do
		// not show in a list already returned.
		return log == null ? new ArrayList() : new ArrayList(log);
	}
}
