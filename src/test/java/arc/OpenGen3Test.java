/*
 * Opens the gen3 example through the file chooser as a user would, then checks the tree, the
 * parsed bits, the labels and the remembered file. A second test breaks one symbol to check the
 * DSP error path.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.filechooser.WaveformFileView;
import arc.lexer.generic.Waveform;
import arc.lexer.generic.WaveformBit;
import arc.waveformanalyzer.main.MainApp;
import arc.waveformanalyzer.main.MainFrame;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenGen3Test
{
	@TempDir
	Path folder;

	@Test
	void opensTheGen3ExampleAndRemembersIt() throws Exception
	{
		MainFrame mainFrame = AppDriver.start();
		File file = AppDriver.example("gen3.waveforms", folder);

		AppDriver.openAndWait(WaveformFileView.GEN3_FILTER_TEXT, file);

		// The outline nests file, waveforms, groups and bits, and no text carries a '*', so
		// nothing starts checked.
		assertEquals("gen3.waveforms[SERIAL_IDLE[CLK2[RG,S1,S2,S3]],VIDEO_PROC[VIDEO[CLAMP,RST_INTEG]]]",
				AppDriver.outline());
		Waveform serial = MainApp.getLexer().getWaveform("SERIAL_IDLE");
		WaveformBit s2 = serial.getGroups()[0].get("S2");
		// States and times come in start/end pairs. S2 is low from 0 to 80, high from 80 to 160
		// and from 160 to 1160, then low from 1160 to 1200.
		assertArrayEquals(new int[] {0, 0, 1, 1, 1, 1, 0, 0}, s2.getStates());
		assertArrayEquals(new int[] {0, 80, 80, 160, 160, 1160, 1160, 1200}, s2.getNsTimes());
		// The delay count matches the last time in 40 ns units: 1200 / 40 = 30.
		assertEquals("30 ( 40 ns )", serial.getDelayCount().toString());
		assertArrayEquals(new int[] {1, 1, 1, 1}, MainApp.getLexer().getWaveform("VIDEO_PROC").getGroups()[0]
				.get("CLAMP").getStates());
		assertEquals("Path: " + folder, AppDriver.labelText(mainFrame.getContentPane(), "Path:"));
		assertEquals("File: gen3.waveforms", AppDriver.labelText(mainFrame.getContentPane(), "File:"));
		assertEquals(file.getAbsolutePath(), MainApp.getPrefs().get("LastFile", null));
		// Only the copied example may remain in the folder, so any files written next to it while
		// parsing must be gone.
		try (var files = Files.list(folder))
		{
			assertEquals(1, files.count(), "the tools' temporary files are deleted");
		}

		// the next Open starts at the remembered file
		AppDriver.actionLater("OPEN_ACTION");
		JFileChooser chooser = AppDriver.fileChooser();
		assertEquals(file.getAbsoluteFile(), chooser.getSelectedFile().getAbsoluteFile());
		AppDriver.onEdt(chooser::cancelSelection);
		assertTrue(mainFrame.isShowing());
	}

	@Test
	void anUndefinedSymbolGivesTheDspErrorDialogAndTheMessageOnThePanel() throws Exception
	{
		MainFrame mainFrame = AppDriver.start();
		File file = AppDriver.example("gen3.waveforms", folder);
		// Adds an unknown symbol to one row so that parsing the file fails on it.
		Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("CLK2+DLY1+S2", "CLK2+DLY1+S2+UNKNOWN"));

		AppDriver.open(WaveformFileView.GEN3_FILTER_TEXT, file);

		Dialog dialog = AppDriver.dialog("DSP Error");
		assertTrue(AppDriver.message(dialog).startsWith("An un-defined variable has been found in the waveforms file."));
		AppDriver.close(dialog);
		AppDriver.waitForPanelMessage("An un-defined variable has been found");
		// A failed open leaves no tree in the main window.
		assertTrue(AppDriver.findAll(mainFrame.getContentPane(), JTree.class).isEmpty());
	}
}
