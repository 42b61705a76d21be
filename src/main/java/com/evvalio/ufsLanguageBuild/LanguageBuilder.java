/*
 * Shows a window where the user picks a grammar file and an output jar path, then runs Build.build
 * on a background thread and shows its console output in the log area. Both path fields share one
 * document listener that enables the Build button once both hold text. Choosing a grammar file
 * through the browse dialog also fills the output path with UfsLanguage.jar in that file's
 * directory. Before each build, System.out is redirected into the log through an OutputStream that
 * appends each byte to the text area.
 */
package com.evvalio.ufsLanguageBuild;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LanguageBuilder extends JFrame {

	/**
	 * The window listener is what ends the JVM when the window is closed; no default close
	 * operation is set on the frame.
	 */
	public static void main(String[] args) {
		JFrame frame = new LanguageBuilder();
		WindowListener l = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		};
		frame.addWindowListener(l);

		frame.setVisible(true);
	}

	public LanguageBuilder() {
		super("UFSLanguage.jar builder");
		JPanel panel = buildPanel();
		this.setContentPane(panel);
		// pack sizes the frame to the layout's preferred sizes, so it must come after
		// setContentPane; setLocationRelativeTo(null) then centers it on screen.
		this.pack();
		this.setLocationRelativeTo(null);
	}
	
	private JTextField fplPath;
	private JTextField outputPath;
	private JTextArea log;
	private JButton buildButton;
	
	private JPanel buildPanel() {
		// One listener serves both fields, so an edit to either one re-checks the lengths of both.
		MyDocumentListener listener = new MyDocumentListener();
		this.fplPath = new JTextField(30);
		this.outputPath = new JTextField(30);
		this.fplPath.getDocument().addDocumentListener(listener);
		this.outputPath.getDocument().addDocumentListener(listener);

		this.log = new JTextArea();
		this.log.setEditable(false);
		JScrollPane scroll = new JScrollPane(log);
		this.buildButton = new JButton("Build");
		// Starts disabled because both fields start empty and the listener only reacts to later
		// edits.
		this.buildButton.setEnabled(false);
		buildButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				build();
			}
		});
		JButton exit = new JButton("Exit");
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});

		JButton fplPathBrowse = new JButton("...");
		fplPathBrowse.setMargin(new Insets(0,0,0,0));
		fplPathBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fplBrowse();
			}
		});
		JButton outputPathBrowse = new JButton("...");
		outputPathBrowse.setMargin(new Insets(0,0,0,0));
		outputPathBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				outputBrowse();
			}
		});
		JPanel fplPanel = new JPanel(new BorderLayout());
		fplPanel.add(this.fplPath, BorderLayout.CENTER);
		fplPanel.add(fplPathBrowse, BorderLayout.EAST);
		JPanel outputPanel = new JPanel(new BorderLayout());
		outputPanel.add(this.outputPath, BorderLayout.CENTER);
		outputPanel.add(outputPathBrowse, BorderLayout.EAST);
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		// The EAST anchor with fill NONE keeps the button group at its preferred size on the right
		// of the row.
		GridBagConstraints gbc = new GridBagConstraints(
				GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE,
				1,
				1,
				1,
				1,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(4, 4, 4, 4),
				0,
				0
				);
		// One row with any number of equal-width columns, so Build and Exit get the same width
		// with a 4-pixel gap.
		JPanel gridPanel = new JPanel(new GridLayout(1, 0, 4, 0));
		buttonPanel.add(gridPanel, gbc);
		gridPanel.add(this.buildButton);
		gridPanel.add(exit);
		
		// Odd rows hold content and even rows are 3dlu gaps; row 9, the log, is the one that grows
		// with the window.
		FormLayout layout = new FormLayout(
				"fill:300dlu:grow",
				"pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, fill:100dlu:grow, 3dlu, pref");
		PanelBuilder pb = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		pb.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		pb.addSeparator("1. Select an fpl.jj file to convert", cc.xy(1, 1));
		pb.add(fplPanel, cc.xy(1, 3));
		pb.addSeparator("2. Specify the output jar filename", cc.xy(1, 5));
		pb.add(outputPanel, cc.xy(1, 7));
		pb.add(scroll, cc.xy(1, 9));
		pb.add(buttonPanel, cc.xy(1, 11));
		return pb.getPanel();
	}
	
	/**
	 * The dialog starts at the current field text. If the user approves, the output path is
	 * overwritten: picking /work/fpl.jj sets it to /work/UfsLanguage.jar.
	 */
	private void fplBrowse() {
		File fplF = new File(fplPath.getText());
		JFileChooser fc = new JFileChooser();
		fc.setSelectedFile(fplF);
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			fplF = fc.getSelectedFile();
			this.fplPath.setText(fplF.getAbsolutePath());
			if (fplF.getParentFile() != null) {
				this.outputPath.setText(fplF.getParentFile().getAbsolutePath() + System.getProperty("file.separator") + "UfsLanguage.jar");
			}
		}
	}
	private void outputBrowse() {
		File outputF = new File(this.outputPath.getText());
		JFileChooser fc = new JFileChooser();
		fc.setSelectedFile(outputF);
		// Cancelling gives null, which leaves the field unchanged.
		outputF = fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
		if (outputF != null) {
			this.outputPath.setText(outputF.getAbsolutePath());
		}
	}
	/**
	 * System.setOut replaces the output stream for the whole JVM, and it stays redirected after
	 * the build. The button stays disabled until Build.build returns, which happens on success and
	 * on failure because Build.build catches its own exceptions.
	 */
	private void build() {
		this.log.setText("");
		PrintStream out = new PrintStream(new TextAreaOutputStream(this.log));
		System.setOut(out);
		
		this.buildButton.setEnabled(false);
		new Thread(new Runnable() {
			public void run() {
				Build.build(fplPath.getText(), outputPath.getText());
				LanguageBuilder.this.buildButton.setEnabled(true);
			}
		}).start();
	}
	private void exit() {
		System.exit(0);
	}

	private class TextAreaOutputStream extends OutputStream
	{
	  private JTextArea textControl;

	  public TextAreaOutputStream(JTextArea control)
	  {
	    textControl = control;
	  }

	  /**
	   * Each byte becomes one char, so byte 65 appends 'A'.
	   */
	  public void write(int b) throws IOException
	  {
	    // append the data as characters to the JTextArea control
	    textControl.append(String.valueOf((char)b));
	    // The caret move is queued on the event thread so the log scrolls to the newest text.
	    SwingUtilities.invokeLater(new Runnable() {
	      public void run()
	      {
	        textControl.setCaretPosition(textControl.getText().length());
	      }
	    });
	  }
	}


	private class MyDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) { changed(); }
		public void removeUpdate(DocumentEvent e) { changed(); }
		/**
		 * changedUpdate reports attribute changes, not text changes, so it does not affect whether
		 * the fields are empty.
		 */
		public void changedUpdate(DocumentEvent e) {}
		private void changed() {
			LanguageBuilder.this.buildButton.setEnabled(
					LanguageBuilder.this.fplPath.getText().length() > 0 &&
					LanguageBuilder.this.outputPath.getText().length() > 0);
		}
	}

}
