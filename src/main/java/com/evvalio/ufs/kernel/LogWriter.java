package com.evvalio.ufs.kernel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class LogWriter {
	protected static LogWriter _instance = null;


	/**
	 * Log file that all log messages other then audit messages are sent to.
	 * The audit file (if there is one) is stored separately to the other
	 * log messages.
	 */

	protected File _logFile;

	/**
	 * A PrintWriter on the logFile above.  This is used to flush output
	 * to the log file immediately.
	 */
	private PrintWriter _logFilePrintWriter;

	public LogWriter() {
		super();

		initPrintWriter();
		printLogDestination();
	}


	public static synchronized LogWriter getInstance() {
		// Created on the first write, which opens the log file.
		if (_instance == null) {
			_instance = new LogWriter();
		}

		return _instance;
	}

/**
 * Write the supplied message to the log
 */
 public static void writeToLog(String message) {
 	// Every message reaches the console even when no log file could be opened.
 	System.out.println(message);   // write the message to the console too
 	PrintWriter fileWriter = getInstance().getLogFilePrintWriter();
 	if (fileWriter != null) {
 		fileWriter.println(message);
 		// Flushed on every message so the file is current if the process stops.
 		fileWriter.flush();		// do not allow the log destination to buffer output
 	}
 }

 protected PrintWriter getLogFilePrintWriter() {
	 return _logFilePrintWriter;
 }

/**
 *
 * Initialize the logger from the logFileName
 *
 */
private void initPrintWriter() {
	_logFilePrintWriter = null;

	String logFileName = getLogFileName();
	String logDirName = getLogDirName() ;
	boolean retainOldLogs = getRetainOldLogs() ;

	// No file name configured: the writer stays null and messages go to the console only.
	if (logFileName == null) {
		// No log file name - log to the console only
		return  ;
	}

	// To keep the previous log files, the current time in milliseconds
	// is appended to the log name.
	if (retainOldLogs) {
		// The millisecond suffix gives each run a new file, so old logs are kept.
		logFileName += "." + (new Date()).getTime() ;
	}

	try {
		File logDir = new File(logDirName) ;

		if (!logDir.exists()) {
		   // Create the logs directory if it does not exist
		   logDir.mkdirs()  ;
		}

		_logFile = new File(logDir, logFileName) ;

		if (!retainOldLogs && _logFile.exists()) {
			// Without retention an existing file is removed, so each run starts with an empty log.
			_logFile.delete()  ;
		}
		_logFile.createNewFile()  ;
		FileOutputStream logFileOutStream = new FileOutputStream(_logFile);
		_logFilePrintWriter = new PrintWriter(logFileOutStream);
	} catch (Exception e) {
		System.out.println("ERROR: Unable to open log file " + logFileName  +
				" in directory " + logDirName + ". " + "Make sure you have " +
				"permission to write to this location. " + "Logging to console only.")  ;
	}
}

 protected String getLogFileName() {
 	return RWProperties.getLogFileName();
 }

 protected String getLogDirName() {
 	return RWProperties.getLogDirName();
 }

 protected boolean getRetainOldLogs() {
 	return RWProperties.getRetainOldLogs();
 }

private void printLogDestination() {
    // _logFile can be set even when opening failed, so this prints the intended file path.
    if (_logFile != null) {
        try {
            System.out.println("Logging to file " + _logFile.getCanonicalPath());
        }
        catch (IOException e) {
            System.out.println("Error accessing log file path name: " + e.getMessage());
        }
    }
    else {
      System.out.println("Logging to console only - To enable file logging, " +
          "define Ufs.logDirName and Ufs.logFileName in UFSSetup.properties.");
    }
}


}
