/*
 * Covers the selection tree's check rules and the display action. The first test clicks nodes and
 * reads the asterisks that AppDriver.outline puts on checked nodes. The second test displays the
 * checked waveforms, unchecks one bit and displays again. It checks that the same windows are
 * reused and that the unchecked row is gone.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import arc.filechooser.WaveformFileView;

import java.awt.Frame;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelectAndDisplayTest
{
	@TempDir
	Path folder;

	@Test
	void aWaveformOrGroupChecksAllBelowItAndABitTogglesItselfAndItsGroup() throws Exception
	{
		AppDriver.start();
		AppDriver.openAndWait(WaveformFileView.GEN3_FILTER_TEXT, AppDriver.example("gen3.waveforms", folder));

		AppDriver.click("SERIAL_IDLE");
		// Clicking a waveform checks it and every node beneath it.
		assertEquals("gen3.waveforms[*SERIAL_IDLE[*CLK2[*RG,*S1,*S2,*S3]],VIDEO_PROC[VIDEO[CLAMP,RST_INTEG]]]",
				AppDriver.outline());
		AppDriver.click("SERIAL_IDLE", "CLK2");
		// Clicking the checked group unchecks it and all its bits, while the waveform above it
		// stays checked.
		assertEquals("gen3.waveforms[*SERIAL_IDLE[CLK2[RG,S1,S2,S3]],VIDEO_PROC[VIDEO[CLAMP,RST_INTEG]]]",
				AppDriver.outline());
		AppDriver.click("SERIAL_IDLE", "CLK2", "S2");
		// A single bit checks itself and its group but none of its siblings.
		assertEquals("gen3.waveforms[*SERIAL_IDLE[*CLK2[RG,S1,*S2,S3]],VIDEO_PROC[VIDEO[CLAMP,RST_INTEG]]]",
				AppDriver.outline());
		AppDriver.click("SERIAL_IDLE", "CLK2", "S2");
		// A second click on the same bit clears both the bit and its group.
		assertEquals("gen3.waveforms[*SERIAL_IDLE[CLK2[RG,S1,S2,S3]],VIDEO_PROC[VIDEO[CLAMP,RST_INTEG]]]",
				AppDriver.outline());
	}

	@Test
	void displayOpensAWindowPerWaveformAndUpdatesOpenOnes() throws Exception
	{
		AppDriver.start();
		AppDriver.openAndWait(WaveformFileView.GEN3_FILTER_TEXT, AppDriver.example("gen3.waveforms", folder));
		AppDriver.click("SERIAL_IDLE");
		AppDriver.click("VIDEO_PROC");

		AppDriver.action("DISPLAY_ACTION");

		assertEquals(List.of("SERIAL_IDLE", "VIDEO_PROC"), AppDriver.windowTitles());
		Frame video = AppDriver.frame("VIDEO_PROC");
		// CLAMP stays 1 over its whole 1080 ns span, while RST_INTEG falls to 0 at 80 ns.
		assertEquals(List.of("CLAMP [1, 1, 1, 1] [0, 80, 80, 1080]", "RST_INTEG [1, 1, 0, 0] [0, 80, 80, 1080]"),
				AppDriver.rows(video));
		assertEquals("Clock Count: 27 ( 40 ns )", AppDriver.labelText(video, "Clock Count"));
		// The SERIAL_IDLE window shows all four bits of its group.
		assertEquals(4, AppDriver.rows(AppDriver.frame("SERIAL_IDLE")).size());

		AppDriver.click("VIDEO_PROC", "VIDEO", "CLAMP");
		AppDriver.action("DISPLAY_ACTION");

		assertEquals(List.of("SERIAL_IDLE", "VIDEO_PROC"), AppDriver.windowTitles());
		// The same VIDEO_PROC frame object now shows only the row that is still checked.
		assertEquals(List.of("RST_INTEG [1, 1, 0, 0] [0, 80, 80, 1080]"), AppDriver.rows(video));
	}
}
