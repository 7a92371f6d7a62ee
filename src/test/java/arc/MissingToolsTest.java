/*
 * Starts the program with an empty tools folder and checks how each lexer reports that a tool
 * cannot be run. Gen3 shows it as a message on the main panel, and SmallCam shows it in an Error
 * dialog.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.filechooser.WaveformFileView;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MissingToolsTest
{
	@TempDir
	Path folder;

	@Test
	void aToolsFolderWithoutTheToolsGivesTheLexersMessage() throws Exception
	{
		AppDriver.startWith("install", Files.createDirectory(folder.resolve("tools")).toString());

		AppDriver.open(WaveformFileView.GEN3_FILTER_TEXT, AppDriver.example("gen3.waveforms", folder));
		AppDriver.waitForPanelMessage("Cannot run program");

		File smallCam = AppDriver.example("smallcam.waveforms", folder);
		AppDriver.open(WaveformFileView.SMCM_FILTER_TEXT, smallCam);
		Dialog dialog = AppDriver.dialog("Error");
		assertTrue(AppDriver.message(dialog).startsWith("Cannot run program"), AppDriver.message(dialog));
		// The dialog is disposed so it is not left showing after the test.
		AppDriver.close(dialog);
	}
}
