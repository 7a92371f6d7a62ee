package arc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.filechooser.WaveformFileView;
import arc.waveformanalyzer.components.AboutPanel;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Path;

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

		AppDriver.popupButton(LOGGING);
		AppDriver.action("REPARSE_ACTION");

		Frame messages = AppDriver.frame("StdOut Message");
		JTextArea text = AppDriver.find(messages, JTextArea.class, t -> true);
		assertTrue(text.getText().startsWith("PASS 1\nKEY SIZE -> 13\nLINE -> ; Gen 3 timing board waveforms"),
				text.getText());
		int logged = text.getText().length();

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
		assertEquals(new java.awt.Dimension(400, 300), panel.getPreferredSize());
		AppDriver.onEdt(() -> AppDriver.button(about, "OK").doClick());
		assertFalse(about.isShowing());
	}
}
