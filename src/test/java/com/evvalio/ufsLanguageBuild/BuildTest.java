/*
 * Drives BuildLanguage from the command line, and LanguageBuilder through its Swing window, using
 * the sample grammar example/fpl.jj. A successful build is checked by loading the jar in an
 * isolated class loader and running the generated Adder parser. A failure must print the failure
 * line and leave only the inputs behind. The window test clicks real buttons on the event dispatch
 * thread and polls for the file chooser and the log text.
 */
package com.evvalio.ufsLanguageBuild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildTest {

	/**
	 * Relative to the working directory, so tests run from the project root.
	 */
	private static final File GRAMMAR = new File("example/fpl.jj");

	@TempDir
	Path dir;

	private static String buildLanguage(String fpljj, String jar) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			BuildLanguage.main(new String[] { fpljj, jar });
		} finally {
			System.setOut(console);
		}
		// Trimming drops the trailing newline so that endsWith matches the last line.
		return out.toString().trim();
	}

	@Test
	void buildsAJarWhoseParserParses() throws Exception {
		File jar = dir.resolve("UfsLanguage.jar").toFile();
		String output = buildLanguage(GRAMMAR.getPath(), jar.getPath());
		assertTrue(output.endsWith("Language jar generated successfully."), output);
		// Only the jar is left in the directory, with no intermediate files.
		assertEquals(1, dir.toFile().list().length, "the temp directory is removed");
		// With a null parent, only the jar and the bootstrap classes are visible, so Adder must
		// come from the built jar.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
			Class adder = loader.loadClass("Adder");
			// The generated parser takes a Reader; 1 + 2 + 39 sums to 42 whatever the spacing.
			Object parser = adder.getConstructor(Reader.class).newInstance(new StringReader("1 + 2 +39"));
			assertEquals(42, adder.getMethod("sum").invoke(parser));
		}
	}

	@Test
	void failuresAreReportedAndLeaveNothingBehind() throws Exception {
		// A grammar path that does not exist is reported, followed by the failure line.
		String output = buildLanguage(dir.resolve("missing.jj").toString(), dir.resolve("out.jar").toString());
		assertTrue(output.endsWith("does not exist.\nLanguage jar generation failed."), output);

		File bad = dir.resolve("bad.jj").toFile();
		// Without PARSER_END the grammar is invalid, so parser generation fails.
		Files.writeString(bad.toPath(), Files.readString(GRAMMAR.toPath()).replace("PARSER_END(Adder)", ""));
		output = buildLanguage(bad.getPath(), dir.resolve("out.jar").toString());
		assertTrue(output.endsWith("Language jar generation failed."), output);

		// the parser is generated but does not compile
		File wrong = dir.resolve("wrong.jj").toFile();
		// Returning a String where the grammar returns total is a type error that the compile step
		// must reject.
		Files.writeString(wrong.toPath(), Files.readString(GRAMMAR.toPath()).replace("return total;", "return \"total\";"));
		output = buildLanguage(wrong.getPath(), dir.resolve("out.jar").toString());
		assertTrue(output.endsWith("Language jar generation failed."), output);
		String[] left = dir.toFile().list();
		java.util.Arrays.sort(left);
		// Only the two grammar files remain: there is no out.jar and nothing left over from any
		// failed build.
		assertEquals("[bad.jj, wrong.jj]", java.util.Arrays.toString(left));
	}

	/**
	 * Depth-first walk of the component tree, including nested containers.
	 */
	private static List components(Container root, Class type) {
		List found = new ArrayList();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(c);
			}
			if (c instanceof Container) {
				found.addAll(components((Container) c, type));
			}
		}
		return found;
	}

	private static AbstractButton button(Container root, String text) {
		for (Object b : components(root, AbstractButton.class)) {
			if (text.equals(((AbstractButton) b).getText())) {
				return (AbstractButton) b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static JFileChooser waitForChooser() throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				// Only windows that are showing count, so a chooser that has been disposed is
				// ignored.
				List choosers = w.isShowing() ? components(w, JFileChooser.class) : new ArrayList();
				if (!choosers.isEmpty()) {
					return (JFileChooser) choosers.get(0);
				}
			}
			// Polls for up to ten seconds, 100 tries of 100 ms each.
			Thread.sleep(100);
		}
		throw new AssertionError("no file chooser opened");
	}

	@Test
	void theWindowBrowsesBuildsAndLogsTheBuild() throws Exception {
		File grammar = dir.resolve("fpl.jj").toFile();
		Files.copy(GRAMMAR.toPath(), grammar.toPath());
		LanguageBuilder[] frame = new LanguageBuilder[1];
		// The frame is created and shown on the event dispatch thread.
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new LanguageBuilder();
			frame[0].setVisible(true);
		});
		// The console stream is put back in finally, whatever the window does with System.out.
		PrintStream console = System.out;
		try {
			// Relies on the order of the text fields: the grammar path comes first and the output
			// path second.
			List fields = components(frame[0].getContentPane(), JTextField.class);
			JTextField fplPath = (JTextField) fields.get(0);
			JTextField outputPath = (JTextField) fields.get(1);
			AbstractButton build = button(frame[0].getContentPane(), "Build");
			// Build stays disabled until both paths are filled in.
			assertFalse(build.isEnabled());

			// invokeLater, not invokeAndWait: the click opens a modal chooser that holds the
			// event-thread call until the chooser closes, so waiting on it would hang this thread.
			SwingUtilities.invokeLater(() -> ((AbstractButton) components(frame[0].getContentPane(), AbstractButton.class)
					.stream().filter(b -> "...".equals(((AbstractButton) b).getText())).findFirst().get()).doClick());
			JFileChooser chooser = waitForChooser();
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(grammar);
				chooser.approveSelection();
			});
			// An empty task flushes the queued events, so the field updates have run before they
			// are checked.
			SwingUtilities.invokeAndWait(() -> {});
			assertEquals(grammar.getAbsolutePath(), fplPath.getText());
			// Choosing a grammar fills in UfsLanguage.jar in the grammar's directory as the
			// output.
			assertEquals(dir.resolve("UfsLanguage.jar").toString(), outputPath.getText());
			assertTrue(build.isEnabled());
			SwingUtilities.invokeAndWait(() -> outputPath.setText(""));
			// Clearing the output path disables Build again.
			assertFalse(build.isEnabled());
			SwingUtilities.invokeAndWait(() -> outputPath.setText(dir.resolve("Built.jar").toString()));

			JTextArea log = (JTextArea) components(frame[0].getContentPane(), JTextArea.class).get(0);
			SwingUtilities.invokeAndWait(() -> build.doClick());
			// Polls for up to 60 seconds, 600 × 100 ms; "Language jar generat" matches both the
			// success line and the failure line.
			for (int i = 0; i < 600 && !log.getText().contains("Language jar generat"); i++) {
				Thread.sleep(100);
			}
			assertTrue(log.getText().contains("Compiling source files"), log.getText());
			assertTrue(log.getText().trim().endsWith("Language jar generated successfully."), log.getText());
			assertTrue(dir.resolve("Built.jar").toFile().isFile());
		} finally {
			System.setOut(console);
			// The frame is disposed on the event thread so the window does not outlive the test.
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}
}
