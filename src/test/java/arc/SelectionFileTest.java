/*
 * Saves the tree's checked nodes to a .wsf file through the save-selection action and its file
 * chooser. It then reopens the waveform file to reset the tree, loads the saved file back and
 * displays the result. Polling for a non-empty file, and then for an asterisk in the outline, lets
 * the test go on only after each of those steps has finished.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.filechooser.WaveformFileView;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelectionFileTest
{
	@TempDir
	Path folder;

	@Test
	void savedSelectionsLoadIntoAFreshTreeAndDisplay() throws Exception
	{
		AppDriver.start();
		File waveforms = AppDriver.example("gen3.waveforms", folder);
		AppDriver.openAndWait(WaveformFileView.GEN3_FILTER_TEXT, waveforms);
		AppDriver.click("SERIAL_IDLE");
		AppDriver.click("SERIAL_IDLE", "CLK2", "S1");
		File selections = folder.resolve("serial.wsf").toFile();

		AppDriver.actionLater("SAVESEL_ACTION");
		AppDriver.chooseFile("Waveform Selection File (*.wsf)", selections);
		// Saving can finish after the chooser has closed, so the test waits until the file has
		// content.
		AppDriver.waitFor(() -> selections.length() > 0, "the selection file");

		AppDriver.openAndWait(WaveformFileView.GEN3_FILTER_TEXT, waveforms);
		assertTrue(!AppDriver.outline().contains("*"));
		AppDriver.actionLater("LOADSEL_ACTION");
		AppDriver.chooseFile("Waveform Selection File (*.wsf)", selections);
		AppDriver.waitFor(() -> AppDriver.outline().contains("*"), "the loaded selections");

		// The loaded state matches the saved one: S1 is unchecked while its siblings and parents
		// stay checked.
		assertEquals("gen3.waveforms[*SERIAL_IDLE[*CLK2[*RG,S1,*S2,*S3]],VIDEO_PROC[VIDEO[CLAMP,RST_INTEG]]]",
				AppDriver.outline());
		AppDriver.action("DISPLAY_ACTION");
		assertEquals(List.of("SERIAL_IDLE"), AppDriver.windowTitles());
		// Only the first word of each row, the waveform's name, is compared.
		assertEquals(List.of("RG", "S2", "S3"),
				AppDriver.rows(AppDriver.frame("SERIAL_IDLE")).stream().map(r -> r.split(" ")[0]).toList());
	}
}
