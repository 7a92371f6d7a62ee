/*
 * Runs the program in a child JVM to check Edit and Exit, because both start another process or
 * end the JVM.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditAndExitTest
{
	@TempDir
	Path folder;

	@Test
	void editOpensTheRememberedFileInGeditAndAFailureToStartItGivesAnErrorDialog() throws Exception
	{
		File file = AppDriver.example("gen3.waveforms", folder);
		Path editors = Files.createDirectory(folder.resolve("editors"));
		Path edited = folder.resolve("edited");
		// The script writes the arguments it is given into edited, so the test can see which file
		// the editor was asked to open.
		Path gedit = Files.writeString(editors.resolve("gedit"), "#!/bin/sh\necho \"$@\" > " + edited + "\n");
		assertTrue(gedit.toFile().setExecutable(true));
		File prefs = folder.resolve("prefs").toFile();

		// The editors folder goes first on PATH so the script is found. A status of 42 means the
		// program was still running when the child ended itself.
		List<String> run = ChildMain.run(prefs, editors + ":" + System.getenv("PATH"), "EDIT_ACTION", file.getPath(),
				"install", "stubs/dsptools");
		assertEquals(List.of("42"), run.subList(0, 1), run.toString());
		// The editor runs as its own process and may write after the child has ended, so the test
		// polls for the file.
		AppDriver.waitFor(() -> edited.toFile().length() > 0, "the editor");
		assertEquals(file.getPath() + "\n", Files.readString(edited));

		Path empty = Files.createDirectory(folder.resolve("empty"));
		// PATH holds only an empty folder, so no editor can be started and the Error dialog is
		// printed as the first output line.
		List<String> failed = ChildMain.run(prefs, empty.toString(), "EDIT_ACTION", file.getPath(), "install",
				"stubs/dsptools");
		assertEquals("42", failed.get(0));
		assertTrue(failed.get(1).startsWith("DIALOG Error: Failed to start text editor: gedit"), failed.toString());
	}

	@Test
	void exitEndsTheProgramWithStatus0() throws Exception
	{
		List<String> run = ChildMain.run(folder.resolve("prefs").toFile(), null, "EXIT_ACTION", "-", "install",
				"stubs/dsptools");
		assertEquals(List.of("0"), run.subList(0, 1), run.toString());
	}
}
