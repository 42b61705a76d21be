package com.evvalio.ufsLanguageBuild;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.javacc.parser.Main;

public class Build {
	/**
	 * Never throws: failures are printed to System.out with their message, so callers learn the
	 * outcome only from the output.
	 */
	public static void build(String fpljjPath, String languageJarPath) {
		try {
			_build(fpljjPath, languageJarPath);
			System.out.println();
			System.out.println("Language jar generated successfully.");
		} catch (Exception e) {
			System.out.println();
			System.out.println(e.getMessage());
			System.out.println("Language jar generation failed.");
		}
	}
	
	/**
	 * Fixed order: check input, reserve a fresh temp directory, generate sources, compile, then
	 * jar. The temp directory is removed even when a step fails.
	 */
	private static void _build(String fpljjPath, String languageJarPath) throws Exception {
		File fpljj = new File(fpljjPath).getAbsoluteFile();
		if (!fpljj.exists()) {
			throw new Exception("Error: FPL.jj file '" + fpljj.toString() + "' does not exist.");
		}
		File languageJar = new File(languageJarPath).getAbsoluteFile();	
		File langDir = languageJar.getParentFile();
		if (langDir == null || !langDir.exists() || !langDir.isDirectory()) {
			throw new Exception("Error: Directory " + (langDir == null ? "" : langDir.getAbsolutePath()) + " doesn't exist.");
		}
		// Create a temp directory with subdirs src and classes
		File langTempDir = new File(langDir, "temp");
		// Keep trying to find an unused temp directory name
		for (int i = 0; langTempDir.exists() && i < 100;) {
			// Tries "temp", then "temp0" through "temp99", giving up after 101 names.
			langTempDir = new File(langDir, "temp" + (i++));
		}
		// Only a name that did not exist is used, so the recursive delete cannot remove existing
		// files.
		if (langTempDir.exists()) {
			throw new Exception("Failed to create temporary directory: " + langTempDir.getAbsolutePath());
		}

		File genSrc = new File(langTempDir, "src");
		File genClasses = new File(langTempDir, "classes");

		// Creates the temp directory and src together; classes is not created here.
		if (!genSrc.mkdirs()) { // This also creates the temp directory itself
			throw new Exception("failed to create temp directory " + genSrc.getAbsolutePath());
		}

		try {
			
			// run javacc to generate source files
			javaCC(fpljj, genSrc);
			
			// then run the compiler to build the class files
			compile(genSrc, genClasses);
			
			// then jar up the class files
			jar(genClasses, languageJar);
		} finally {
			deleteTemp(langTempDir);
		}

	}

	private static String makePath(File path) {
		String strPath = path.getAbsolutePath();
		if (strPath.indexOf(' ') != -1) 
			return "\"" + strPath + "\"";
		return strPath;
	}
	
	private static void javaCC(File fpljj, File outputPath) throws Exception {
		String output = "-OUTPUT_DIRECTORY=" + outputPath.getAbsolutePath();
		// Matches the -1.4 level passed to the compiler.
		String jdk = "-JDK_VERSION=1.4";
		int errorCode = Main.mainProgram(new String[]{output, jdk, fpljj.getAbsolutePath()});
		// Throwing here skips compile and jar but still runs the temp cleanup.
		if (errorCode != 0) {
			throw new Exception("Failed to parse " + fpljj.getAbsolutePath());
		}
	}
	
	private static void compile(File src, File output) throws Exception {
		System.out.println();
		System.out.println("Compiling source files");
		// The compiler takes one string and splits it at spaces, so paths are quoted.
		String args = "\"" + src.getAbsolutePath() + "\""
					+ " -1.4" // 1.4 compliance level
					+ " -time -nowarn" // time and suppress all warnings
					+ " -d " + "\"" + output.getAbsolutePath() + "\"" 
					;		
		PrintWriter writer = new PrintWriter(System.out);
		// Throwing here skips the jar but still runs the temp cleanup.
		if (!org.eclipse.jdt.internal.compiler.batch.Main.compile(args, writer, writer)) {
			throw new Exception("Failed to compile " + src.getAbsolutePath());
		}
	}
	
	private static void jar(File classes, File jar) throws Exception {
		System.out.println();
		System.out.println("Building archive file (jar) " + jar.getAbsolutePath());
		File parentFile = jar.getParentFile();
		if (parentFile == null) {
			throw new Exception("Couldn't create output directory");
		}
		if (!parentFile.exists() && !parentFile.mkdirs()) {
			throw new Exception("Failed to create output directory");
		}
		
		JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar), makeManifest());
		try {
			jarDir(classes.getAbsolutePath(), classes.getAbsolutePath(), jos);
		} finally {
			jos.close(); // finishes writing the file
		}
	}
	
	private static Manifest makeManifest() {
		Manifest manifest = new Manifest();
		Attributes manifestAttr = manifest.getMainAttributes();
		manifestAttr.putValue("Manifest-Version", "1.0");
		return manifest;
	}
	
	/**
	 * root stays fixed through the recursion and is cut from each file path: root /t/classes and
	 * file /t/classes/a/B.class give entry "a/B.class". Directories get no entries of their own.
	 */
	private static void jarDir(String root, String dirToJar, JarOutputStream jos) 
			throws IOException {
		File jarDir = new File(dirToJar);
		String[] dirList = jarDir.list();
		byte[] readBuffer = new byte[2156]; // this buffer is used for reading the data between the source file and the jar file
		for (int i = 0; i < dirList.length; i++) {
			File f = new File(jarDir, dirList[i]);
			String path = f.getPath();
			if (f.isDirectory()) {
				// recursively call jarDir to go deeper into the directory structure
				jarDir(root, path, jos);
			} else {
				// strip out the base portion of the file or directory that we're adding to our JAR archive
				String relativePath = path.substring(root.length() + 1);
				// our jar classpath must be given with the unix path separator
				relativePath = relativePath.replace(File.separatorChar, '/');
				// add the file to our jar archive
				JarEntry anEntry = new JarEntry(relativePath);
				jos.putNextEntry(anEntry);
				FileInputStream fis = new FileInputStream(f);
				int bytesIn;
				// read the contents of the file into the jar file
				while ((bytesIn = fis.read(readBuffer)) != -1) {
					jos.write(readBuffer, 0, bytesIn);
				}
				fis.close(); // close the InputStream
			}
		}
	}
	
	private static void deleteTemp(File tempDir) {
		System.out.println();
		System.out.println("Deleting temp directory: " + tempDir.getAbsolutePath());
		boolean deleted = deleteDirectory(tempDir);
		if (!deleted) {
			System.out.println("Failed");
		}
	}
	
	// Delete a directory and files recursively
	private static boolean deleteDirectory(File path) {
	 if(path.exists()) {
	   File[] files = path.listFiles();
	   for(int i=0; i<files.length; i++) {
	      if(files[i].isDirectory()) {
	        deleteDirectory(files[i]);
	      } else {
	        files[i].delete();
	      }
	   }
	 }
	 // Nested results are ignored; only this delete is reported, and it fails if anything inside
	 // remained.
	 return(path.delete());
	}


}
