/*
 * Checks two windows opened from the main window. One is the frame that echoes what the program
 * prints while logging is on; the other is the About frame.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.filechooser.WaveformFileView;
import arc.waveformanalyzer.components.AboutPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggingAndAboutTest
{
	private static final String LOGGING = "Enable/disable stdOut logging";

	@TempDir
	Path folder;

	@Test
	void enabledLoggingShowsWhatTheProgramPrintsUntilItIsDisabled() throws Exception
	{
		AppDriver.start();
		File file = AppDriver.example("gen3.waveforms", folder);
		AppDriver.openAndWait(WaveformFileView.GEN3_FILTER_TEXT, file);

		// The popup button toggles logging, so the reparse after this first press is echoed into
		// the StdOut Message frame.
		AppDriver.popupButton(LOGGING);
		AppDriver.action("REPARSE_ACTION");

		Frame messages = AppDriver.frame("StdOut Message");
		JTextArea text = AppDriver.find(messages, JTextArea.class, t -> true);
		assertTrue(text.getText().startsWith("PASS 1\nKEY SIZE -> 13\nLINE -> ; Gen 3 timing board waveforms"),
				text.getText());
		int logged = text.getText().length();

		// A second press turns logging off, so the same reparse must then add nothing to the text.
		AppDriver.popupButton(LOGGING);
		AppDriver.action("REPARSE_ACTION");
		assertEquals(logged, text.getText().length());
	}

	@Test
	void aboutShowsItsImageAndTextUntilOk() throws Exception
	{
		AppDriver.start();

		AppDriver.action("ABOUT_ACTION");

		Frame about = AppDriver.frame("About Waveform Analyzer");
		AboutPanel panel = AppDriver.find(about, AboutPanel.class, p -> true);
		assertEquals(new Dimension(400, 300), panel.getPreferredSize());
		// a repaint of the panel draws its OK button too
		AbstractButton ok = AppDriver.button(about, "OK");
		// Painting into an offscreen image lets the test read one pixel: 3 px inside the button's
		// left edge at half its height, clear of its text.
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		AppDriver.onEdt(() -> panel.paint(image.getGraphics()));
		assertEquals(ok.getBackground().getRGB(), image.getRGB(ok.getX() + 3, ok.getY() + ok.getHeight() / 2));
		// The click must hide the frame at once, with no wait before the check.
		AppDriver.onEdt(ok::doClick);
		assertFalse(about.isShowing());
	}
}
