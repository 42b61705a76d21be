/*
 * Sends audit messages through one lazily created LogWriter whose file name, directory and
 * retention come from RWProperties' audit settings. Each message is printed and flushed; if no
 * file writer is available, the message is dropped.
 */
package com.evvalio.ufs.kernel;

import java.io.PrintWriter;

/**
 * The audit (activity) log: a LogWriter on the file named by Ufs.auditLogDirName and
 * Ufs.auditLogFileName. Audit messages go to that file only, not to the console.
 */
public class AuditLogWriter extends LogWriter {

	/**
	 * Setting this back to null, as RWPropertiesTest does, makes the next write build a new writer
	 * from the current properties.
	 */
	protected static AuditLogWriter _auditInstance = null;

	public static synchronized void writeToLog(String message) {
		if (_auditInstance == null) {
			_auditInstance = new AuditLogWriter();
		}
		PrintWriter fileWriter = _auditInstance.getLogFilePrintWriter();
		if (fileWriter != null) {
			fileWriter.println(message);
			// Flushing after every line puts each audit entry in the file at once.
			fileWriter.flush();
		}
	}

	protected String getLogFileName() {
		return RWProperties.getAuditLogFileName();
	}

	protected String getLogDirName() {
		return RWProperties.getAuditLogDirName();
	}

	protected boolean getRetainOldLogs() {
		return RWProperties.getRetainOldAuditLogs();
	}
}
