/*
 * Drives the whole application through AppDriver to open a SmallCam waveform file, then checks
 * what the parser built from it. The first test compares the selection tree's outline with the
 * parsed state and nanosecond time arrays of one waveform. The second test edits its copy of the
 * example so that the file names an undefined symbol. It then follows the two error dialogs to the
 * message left on the main panel. Each test starts the application itself and gets the example
 * through AppDriver.example in its own temporary folder.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.filechooser.WaveformFileView;
import arc.lexer.generic.Waveform;
import arc.waveformanalyzer.main.MainApp;
import arc.waveformanalyzer.main.MainFrame;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenSmallCamTest
{
	@TempDir
	Path folder;

	@Test
	void opensTheSmallCamExample() throws Exception
	{
		AppDriver.start();
		File file = AppDriver.example("smallcam.waveforms", folder);

		AppDriver.openAndWait(WaveformFileView.SMCM_FILTER_TEXT, file);

		// The outline lists each node followed by its children in square brackets, nested to the
		// depth of the tree.
		assertEquals("smallcam.waveforms[READ_PIXEL[SERIAL[H1,H2,H3,SW],VIDEO[INTEG_POL,RST_INTEG]]]",
				AppDriver.outline());
		Waveform wf = MainApp.getLexer().getWaveform("READ_PIXEL");
		// delays 4 + 4 x count: 4, 12 and 8 ns for the serial rows, 16 for the video row
		assertArrayEquals(new int[] {0, 0, 1, 1, 0, 0}, wf.getGroups()[0].get("H2").getStates());
		// Times come in pairs so each state change is a vertical edge: H2 is 0 from 0 to 4 ns, 1
		// from 4 to 16 ns, then 0 again until 24 ns.
		assertArrayEquals(new int[] {0, 4, 4, 16, 16, 24}, wf.getGroups()[0].get("H2").getNsTimes());
		// RST_INTEG in the second group starts at 24 ns, where the serial rows end, and runs to 40
		// ns.
		assertArrayEquals(new int[] {24, 40}, wf.getGroups()[1].get("RST_INTEG").getNsTimes());
		assertEquals("10 ( 4 ns )", wf.getDelayCount().toString());
	}

	@Test
	void anUndefinedSymbolGivesTheDspErrorDialogAndTheMessageOnThePanel() throws Exception
	{
		MainFrame mainFrame = AppDriver.start();
		File file = AppDriver.example("smallcam.waveforms", folder);
		// Renaming H3 to H4 in the SERIAL line makes the file refer to a symbol the test relies on
		// being undefined, which sends the parse down its error path.
		Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("SERIAL+H3", "SERIAL+H4"));

		AppDriver.open(WaveformFileView.SMCM_FILTER_TEXT, file);

		Dialog dialog = AppDriver.dialog("DSP Error");
		assertTrue(AppDriver.message(dialog).startsWith("An un-defined variable has been found in the waveforms file."));
		AppDriver.close(dialog);
		// SmallCamLexer reports the exception once more, then the panel shows it
		dialog = AppDriver.dialog("Error");
		assertTrue(AppDriver.message(dialog).startsWith("An un-defined variable has been found in the waveforms file."));
		AppDriver.close(dialog);
		AppDriver.waitForPanelMessage("An un-defined variable has been found");
		// After the failed parse the main frame holds no JTree, so no outline is left to select
		// from.
		assertTrue(AppDriver.findAll(mainFrame.getContentPane(), JTree.class).isEmpty());
	}
}
