/*
 * Builds a one-off install folder whose vbd.ini names only bits 0 and 1. It then parses a tiny
 * waveform file whose VIDEO lines set bits 0, 1 and 2. The outline must take those two names from
 * the ini and fall back to "bit N" for the rest.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import arc.filechooser.WaveformFileView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VideoBitNamesTest
{
	@TempDir
	Path folder;

	@Test
	void literalBitsAreNamedFromVbdIniElseByNumber() throws Exception
	{
		Path install = Files.createDirectory(folder.resolve("install"));
		// Linking pics to the real folder passes the install folder check while only vbd.ini is
		// replaced.
		Files.createSymbolicLink(install.resolve("pics"), Path.of("install/pics").toAbsolutePath());
		// A comment line and a blank line come before the names, and the second name has spaces
		// around its equals sign, so the reader must cope with both.
		Files.writeString(install.resolve("vbd.ini"), "; two names only\n[VideoBits]\n\nBIT0=FIRST\nBIT1 = SECOND\n");
		AppDriver.startWith(install.toString(), "stubs/dsptools");
		File file = folder.resolve("video.waveforms").toFile();
		Files.writeString(file.toPath(), String.join("\n",
				"VIDEO	EQU	$3000",
				"	ORG	Y:0",
				"VID",
				"	DC	END_VID-VID-1",
				"	DC	VIDEO+%0011",
				"	DC	VIDEO+$004",
				"END_VID", ""));

		// %0011 sets bits 0 and 1 and $004 sets bit 2; only the first two have names in the ini.
		AppDriver.openAndWait(WaveformFileView.GEN3_FILTER_TEXT, file);

		assertEquals("video.waveforms[VID[VIDEO[FIRST,SECOND,bit 2]]]", AppDriver.outline());
	}
}
