/*
 * Checks that RWProperties finds UFSSetup.properties on the classpath, rejects missing required
 * properties, and derives upload types, the date format, the upload size limit, workflow handler
 * instances and log settings. Each load appends overrides to the shipped lines, clears the
 * ResourceBundle cache and both log writer singletons, then constructs RWProperties so the new
 * values take effect. Logs go to a JUnit temp directory so their contents can be read back.
 */
package com.evvalio.ufs.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evvalio.ufs.utility.DateFormat;
import com.evvalio.ufs.workflow.resource.AssignmentHandler;
import com.evvalio.ufs.workflow.security.SecurityHandler;

/**
 * Each load writes its UFSSetup.properties into the test classes, ahead of the shipped one on the
 * classpath, and removes it afterwards.
 */
class RWPropertiesTest {

	/**
	 * Implements both interfaces, so one class name can fill both workflow properties.
	 */
	public static class BothHandlers implements AssignmentHandler, SecurityHandler {
	}

	/**
	 * Used to switch the assignment handler class after loading.
	 */
	public static class OtherAssignmentHandler implements AssignmentHandler {
	}

	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	private static File testSetupFile() throws Exception {
		// The code source of the test classes, a directory when run from a build, so the file
		// lands next to them.
		return new File(new File(RWPropertiesTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
				"UFSSetup.properties");
	}

	private static List shippedLines() throws Exception {
		// Read relative to the working directory, so tests must run from the project root.
		return Files.readAllLines(new File("src/main/resources/UFSSetup.properties").toPath());
	}

	/** Loads the shipped properties with the extra lines, logging into the temp directory. */
	private RWProperties load(String... extra) throws Exception {
		List lines = new ArrayList(shippedLines());
		// In a properties file, a later line wins for a repeated key, so these lines and the
		// extras override the shipped values.
		lines.add("Ufs.logDirName=" + dir);
		lines.add("Ufs.auditLogDirName=" + dir);
		lines.addAll(Arrays.asList(extra));
		Files.write(testSetupFile().toPath(), lines);
		// ResourceBundle caches loaded bundles; without clearing the cache, the new file would not
		// be read.
		ResourceBundle.clearCache(RWProperties.class.getClassLoader());
		// Dropping the singletons makes the next log call open files under the new settings.
		LogWriter._instance = null;
		AuditLogWriter._auditInstance = null;
		// The constructor loads the bundle and applies side effects such as the DateFormat
		// statics.
		return new RWProperties();
	}

	@AfterEach
	void removeTestSetup() throws Exception {
		// Deleting the test copy lets the shipped file be found again.
		testSetupFile().delete();
		ResourceBundle.clearCache(RWProperties.class.getClassLoader());
		LogWriter._instance = null;
		AuditLogWriter._auditInstance = null;
	}

	@Test
	void theShippedFileLoadsAndPassesTheCheckWithDefaults() throws Exception {
		// Nothing is written first, so the shipped file alone is read.
		RWProperties properties = new RWProperties();
		properties.checkProperties();
		assertEquals("UFSREPOSITORY", properties.getExternalDatasourceId());
		assertEquals("ufs.log", RWProperties.getLogFileName());
		assertEquals("security_audit.log", RWProperties.getAuditLogFileName());
		assertEquals("&&", RWProperties.getParameterSubstitutionString());
		// Null is also what "ALL" gives below.
		assertNull(properties.getUploadFileTypes());
		// The shipped size formats back as 1M.
		assertEquals("1M", properties.getMaxUploadFileSize().getValueString());
		assertEquals("dd/mm/yyyy", DateFormat.getDateFormatText());
	}

	@Test
	void checkPropertiesNamesTheFirstRequiredPropertyLeftOut() throws Exception {
		List lines = shippedLines();
		// Removes two required properties, so the check must report the first one it tests.
		lines.removeIf(line -> ((String) line).startsWith("Ufs.dbDriver") || ((String) line).startsWith("Ufs.logInfo"));
		Files.write(testSetupFile().toPath(), lines);
		ResourceBundle.clearCache(RWProperties.class.getClassLoader());
		FormException e = assertThrows(FormException.class, () -> new RWProperties().checkProperties());
		// Ufs.dbDriver is reported, not Ufs.logInfo, which shows the order of the checks.
		assertEquals("property Ufs.dbDriver is missing", e.getMessage());

		// The code source of the main classes, where the shipped UFSSetup.properties lives.
		File shipped = new File(new File(RWProperties.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
				"UFSSetup.properties");
		File aside = new File(shipped.getPath() + ".aside");
		testSetupFile().delete();
		// Moved aside so that no UFSSetup.properties is left on the classpath.
		assertTrue(shipped.renameTo(aside));
		try {
			ResourceBundle.clearCache(RWProperties.class.getClassLoader());
			e = assertThrows(FormException.class, () -> new RWProperties().checkProperties());
			assertEquals("Property file UFSSetup.properties is missing", e.getMessage());
		} finally {
			// Restored in finally so later tests still find it.
			aside.renameTo(shipped);
		}
	}

	@Test
	void uploadFileTypes() throws Exception {
		// ALL yields null, the same as having no list.
		assertNull(load("Ufs.uploadFileTypes=ALL").getUploadFileTypes());
		// Commas and spaces both separate tokens, and the repeated pdf appears once among the
		// map's keys.
		assertEquals(new HashSet(Arrays.asList("pdf", "doc", "txt")),
				load("Ufs.uploadFileTypes=pdf, doc txt,pdf").getUploadFileTypes().keySet());
		// one rejected token discards the whole list
		assertNull(load("Ufs.uploadFileTypes=pdf, evil.exe").getUploadFileTypes());
		// The rejected token is reported in ufs.log in the temp directory.
		assertTrue(Files.readString(dir.resolve("ufs.log")).contains("Invalid file type evil.exe"));
	}

	@Test
	void dateFormatIsChosenOrFallsBackToTheDefault() throws Exception {
		// The property matches regardless of case, and the delimiter follows the chosen entry.
		load("Ufs.dateFormat=DD.MM.YYYY");
		assertEquals("dd.mm.yyyy", DateFormat.getDateFormatText());
		assertEquals('.', DateFormat.DATE_DELIMITER);
		// An unsupported format falls back to the first entry and logs a message.
		load("Ufs.dateFormat=yyyy-mm-dd");
		assertEquals("dd/mm/yyyy", DateFormat.getDateFormatText());
		assertEquals('/', DateFormat.DATE_DELIMITER);
		assertTrue(Files.readString(dir.resolve("ufs.log")).contains("Date format yyyy-mm-dd not recognised"));
	}

	@Test
	void maxUploadFileSize() throws Exception {
		// 2048k is 2048 × 1024 = 2097152 bytes, exactly 2M.
		assertEquals("2M", load("Ufs.maxUploadFileSize=2048k").getMaxUploadFileSize().getValueString());
		// 1572864 = 1536 × 1024 is not a whole number of megabytes, so it shows in K.
		assertEquals("1536K", load("Ufs.maxUploadFileSize=1572864").getMaxUploadFileSize().getValueString());
		// 1000 is not a multiple of 1024, so it stays in bytes.
		assertEquals("1000", load("Ufs.maxUploadFileSize=1000").getMaxUploadFileSize().getValueString());
		// The NumberFormatException from SizeFormatter escapes the constructor.
		assertThrows(NumberFormatException.class, () -> load("Ufs.maxUploadFileSize=lots"));
	}

	@Test
	void workflowHandlers() throws Exception {
		String both = BothHandlers.class.getName();
		RWProperties properties = load("Workflow.AssignmentHandler=" + both, "Workflow.SecurityHandler=" + both);
		// The same class name gives one shared instance for both roles.
		assertSame(properties.getSecurityHandler(), properties.getAssignmentHandler());
		assertTrue(properties.getAssignmentHandler() instanceof BothHandlers);

		RWProperties unknown = load("Workflow.AssignmentHandler=no.such.Handler");
		// With no usable security handler class, this lookup throws as well.
		assertThrows(SetupPropertiesException.class, () -> unknown.getSecurityHandler());
		SetupPropertiesException e = assertThrows(SetupPropertiesException.class, () -> unknown.getAssignmentHandler());
		// The failed class lookup is kept as the cause.
		assertTrue(e.getCause() instanceof ClassNotFoundException);

		// Setting the class name afterwards replaces the failing one, and the next get creates the
		// new class.
		unknown.setAssignmentHandlerClassName(OtherAssignmentHandler.class.getName());
		assertTrue(unknown.getAssignmentHandler() instanceof OtherAssignmentHandler);
	}

	@Test
	void staticLogCallsReachTheLogFileReplacingTheOldOne() throws Exception {
		// Earlier content, so the test can check that the file is replaced.
		Files.writeString(dir.resolve("run.log"), "earlier run\n");
		load("Ufs.logFileName=run.log", "Ufs.logInfo=true");
		Helper.log("plain");
		Helper.logAbort("stopped");
		Helper.logDesignerError("failed");
		Helper.logDesignerInfo("noted");
		String log = Files.readString(dir.resolve("run.log"));
		// Without Ufs.retainOldLogs, the old file is overwritten.
		assertFalse(log.contains("earlier run"));
		// Each line has a prefix ending in ": ", then the Abort, Error or Info marker for the
		// static call used.
		assertTrue(log.matches("(?s).*: plain\n.*Abort: stopped\n.*: Error : failed\n.*: Info : noted\n"), log);
	}

	@Test
	void retainedLogsAndTheAuditLogKeepEarlierFiles() throws Exception {
		Files.writeString(dir.resolve("run.log"), "earlier run\n");
		Files.writeString(dir.resolve("audit.log"), "earlier audit\n");
		load("Ufs.logFileName=run.log", "Ufs.retainOldLogs=true", "Ufs.auditLogFileName=audit.log",
				"Ufs.retainOldAuditLogs=true");
		// The writers are created lazily by these calls, after the earlier files already exist.
		Helper.log("kept apart");
		Helper.logAudit("user x signed in");
		// With retention on, the earlier files are left untouched and the new output goes to
		// separate files.
		assertEquals("earlier run\n", Files.readString(dir.resolve("run.log")));
		assertEquals("earlier audit\n", Files.readString(dir.resolve("audit.log")));
		String[] files = dir.toFile().list();
		Arrays.sort(files);
		// The two earlier files plus one new file for each log.
		assertEquals(4, files.length, Arrays.toString(files));
		// In sorted order the names are audit.log, its new file, run.log and its new file, so the
		// new files sit at indexes 1 and 3.
		assertTrue(files[1].startsWith("audit.log."));
		assertTrue(files[3].startsWith("run.log."));
		assertTrue(Files.readString(dir.resolve(files[1])).endsWith(": user x signed in\n"));
		assertTrue(Files.readString(dir.resolve(files[3])).endsWith(": kept apart\n"));
	}
}
