/*
 * Checks that re-parsing an edited waveform file keeps the tree's selections and refreshes the
 * windows already on screen without opening others. One string edit swaps the delay and the bit
 * used by two lines of the file, and the SERIAL_IDLE rows are compared before and after.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import arc.filechooser.WaveformFileView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReparseTest
{
	@TempDir
	Path folder;

	@Test
	void reparseKeepsTheSelectionsAndUpdatesTheOpenWindows() throws Exception
	{
		AppDriver.start();
		File file = AppDriver.example("gen3.waveforms", folder);
		AppDriver.openAndWait(WaveformFileView.GEN3_FILTER_TEXT, file);
		AppDriver.click("SERIAL_IDLE");
		// Clicking S3 after checking SERIAL_IDLE unchecks it, so only RG, S1 and S2 are displayed.
		AppDriver.click("SERIAL_IDLE", "CLK2", "S3");
		AppDriver.action("DISPLAY_ACTION");
		assertEquals(List.of("RG [1, 1, 0, 0, 0, 0, 0, 0] [0, 80, 80, 160, 160, 1160, 1160, 1200]",
				"S1 [1, 1, 0, 0, 0, 0, 0, 0] [0, 80, 80, 160, 160, 1160, 1160, 1200]",
				"S2 [0, 0, 1, 1, 1, 1, 0, 0] [0, 80, 80, 160, 160, 1160, 1160, 1200]"),
				AppDriver.rows(AppDriver.frame("SERIAL_IDLE")));

		// The first replace gives that line DLY2 and S2; the line it produces ends in +RG, so the
		// second replace, anchored on the newline, only turns the line ending in S2 into S1.
		Files.writeString(file.toPath(), Files.readString(file.toPath())
				.replace("CLK2+DLY1+S1+RG", "CLK2+DLY2+S2+RG").replace("CLK2+DLY2+S2\n", "CLK2+DLY2+S1\n"));
		AppDriver.action("REPARSE_ACTION");

		// S3 is still unchecked after the re-parse, showing that the selections survive it.
		assertEquals("gen3.waveforms[*SERIAL_IDLE[*CLK2[*RG,*S1,*S2,S3]],VIDEO_PROC[VIDEO[CLAMP,RST_INTEG]]]",
				AppDriver.outline());
		// Only the window that was already open is updated; VIDEO_PROC is not displayed.
		assertEquals(List.of("SERIAL_IDLE"), AppDriver.windowTitles());
		// Every edge after the first now comes 920 ns later than before (80 becomes 1000, 1200
		// becomes 2120) because of the longer delay.
		assertEquals(List.of("RG [1, 1, 0, 0, 0, 0, 0, 0] [0, 1000, 1000, 1080, 1080, 2080, 2080, 2120]",
				"S1 [0, 0, 0, 0, 1, 1, 0, 0] [0, 1000, 1000, 1080, 1080, 2080, 2080, 2120]",
				"S2 [1, 1, 1, 1, 0, 0, 0, 0] [0, 1000, 1000, 1080, 1080, 2080, 2080, 2120]"),
				AppDriver.rows(AppDriver.frame("SERIAL_IDLE")));
		assertEquals("Clock Count: 53 ( 40 ns )", AppDriver.labelText(AppDriver.frame("SERIAL_IDLE"), "Clock Count"));
	}
}
