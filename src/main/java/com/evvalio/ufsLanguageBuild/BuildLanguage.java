package com.evvalio.ufsLanguageBuild;

/**
 * This class is the main entry point for the utility that converts
 * an fpl.jj file into an UfsLanguage.jar file.
 * 
 */
public class BuildLanguage {
	
	/**
	 * Main entry point of the console application.
	 * args[0] is the fpl.jj input file.
	 * args[1] is the resulting jar file.
	 */
	public static void main(String[] args) throws Exception {
		// Fewer than two arguments throws here; Build.build itself prints failures instead of
		// throwing.
		Build.build(args[0], args[1]);
	}
}
