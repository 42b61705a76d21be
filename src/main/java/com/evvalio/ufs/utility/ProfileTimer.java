/*
 * Holds one process-wide profiling flag, off by default and set through setProfilingOn.
 */
package com.evvalio.ufs.utility;

/**
 * Switches profiling on or off for the whole process (property Ufs.profilingOn).
 */
public class ProfileTimer {

	private static boolean profilingOn = false;

	public static void setProfilingOn(boolean on) {
		profilingOn = on;
	}
}
