/*
 * Feeds small hand-written waveform files straight to the two lexers, and single EQU lines to the
 * constant parser, then checks the bits, times and constants they produce.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import arc.lexer.gen3.Gen3Lexer;
import arc.lexer.generic.LexerUtils;
import arc.lexer.generic.Waveform;
import arc.lexer.generic.WaveformGroup;
import arc.lexer.smcm.SmallCamLexer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LexerRulesTest
{
	@TempDir
	Path folder;

	@Test
	void gen3RowsTakeDelaySpeedAndGroupFromTheWord() throws Exception
	{
		AppDriver.start();
		File file = folder.resolve("rules.waveforms").toFile();
		Files.writeString(file.toPath(), String.join("\n",
				"CLK2	EQU	$2000",
				"HOST	EQU	$F000",
				"S1	EQU	$001",
				"S2	EQU	$002",
				"FAST3	EQU	$030000",
				"SLOW3	EQU	$830000",
				"	ORG	Y:0",
				"RULES",
				"	DC	END_RULES-RULES-1",
				"	DC	CLK2+FAST3+S1",
				"	; comment and blank lines are no rows",
				"	",
				"	DC	HOST+SLOW3+S1",
				"	DC	$1000+SLOW3+S2",
				"	DC	CLK2+SLOW3+S2",
				"END_RULES",
				"DAC_SETUP",
				"	DC	END_DAC_SETUP-DAC_SETUP-1",
				"	DC	CLK2+S1",
				"END_DAC_SETUP", ""));
		Gen3Lexer lexer = new Gen3Lexer();

		lexer.reparseFile(file);

		// DAC waveforms are left out
		assertEquals(1, lexer.getWaveformCount());
		Waveform wf = lexer.getWaveform("RULES");
		WaveformGroup[] groups = wf.getGroups();
		// the host group gets no group and its row no time; an unnamed group is named by its place
		assertEquals(List.of("GROUP0", "CLK2"), List.of(groups[0].name, groups[1].name));
		// 3 counts: 40 + 3 x 40 ns, or 40 + 3 x 320 ns with the speed bit
		assertArrayEquals(new int[] {0, 160, 1160, 2160}, groups[1].get("S1").getNsTimes());
		// Times come in start/end pairs for each row of the group. CLK2's rows are the first (0 to
		// 160, S1 high) and the last (1160 to 2160, S1 low). The GROUP0 row in between fills 160
		// to 1160 and shows only in GROUP0's S2 below.
		assertArrayEquals(new int[] {1, 1, 0, 0}, groups[1].get("S1").getStates());
		assertArrayEquals(new int[] {160, 1160}, groups[0].get("S2").getNsTimes());
		// The delay count matches the last time in 40 ns units: 2160 / 40 = 54.
		assertEquals("54 ( 40 ns )", wf.getDelayCount().toString());
	}

	@Test
	void smallCamLeavesOutDacWaveforms() throws Exception
	{
		AppDriver.start();
		File file = folder.resolve("rules.waveforms").toFile();
		Files.writeString(file.toPath(), String.join("\n",
				"GRP	EQU	$1000",
				"H1	EQU	$001",
				"	ORG	Y:0",
				"DAC_SETUP",
				"	DC	0,GRP+H1",
				"DAC_SETUP_LENGTH",
				"CLEAR",
				"	DC	1,GRP+H1",
				"	DC	0,GRP",
				"CLEAR_LENGTH", ""));
		SmallCamLexer lexer = new SmallCamLexer();

		lexer.reparseFile(file);

		assertEquals(1, lexer.getWaveformCount());
		// Only the two CLEAR rows give points, 0 to 8 and 8 to 12, so CLEAR starts at 0 with
		// nothing added from the DAC_SETUP row.
		assertArrayEquals(new int[] {0, 8, 8, 12}, lexer.getWaveform("CLEAR").getGroups()[0].get("H1").getNsTimes());
	}

	@Test
	void parseConstantTakesEachFormOfValue()
	{
		HashMap<String, Number> constants = new HashMap<String, Number>();
		// Covers float, hex ($), binary (%) and negative values, sums, copies of known and unknown
		// symbols, a function call, a line without a value and a line that is not an EQU.
		for (String line : List.of("F EQU 2.5", "H EQU $1F", "B EQU %101", "D EQU -12", "SUM EQU H+B+NONE",
				"FSUM EQU F+F", "MIX EQU F+H", "COPY EQU H", "FCOPY EQU F", "LOST EQU NONE", "CVI EQU @CVI(F)",
				"SHORT EQU", "NOT DC 1"))
		{
			LexerUtils.parseConstant(line, constants);
		}

		assertEquals(2.5f, constants.get("F"));
		assertEquals(31, constants.get("H"));
		assertEquals(5, constants.get("B"));
		assertEquals(-12, constants.get("D"));
		// The unknown NONE adds nothing: 31 + 5 = 36. A float operand makes the result a float:
		// 2.5 + 31 = 33.5.
		assertEquals(36, constants.get("SUM"));
		assertEquals(5.0f, constants.get("FSUM"));
		assertEquals(33.5f, constants.get("MIX"));
		assertEquals(31, constants.get("COPY"));
		assertEquals(2.5f, constants.get("FCOPY"));
		assertNull(constants.get("LOST"));
		// The nine stored names are F through FCOPY. LOST, CVI, SHORT and NOT store nothing.
		assertEquals(9, constants.size());
	}
}
