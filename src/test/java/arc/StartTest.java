/*
 * Checks start-up both ways. The first test starts the application through ChildMain.run with a
 * preferences file and arguments. Its result list is read as an exit status followed by the
 * reported lines, so the test can check that bad arguments or a bad install folder end with status
 * 1 and an error dialog. The second test starts the application in this process and checks the
 * main window's title, toolbar tooltips and empty path and file labels. It also checks that the
 * splash screen's thread and window are both gone.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.waveformanalyzer.components.SplashScreen;
import arc.waveformanalyzer.main.MainFrame;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest
{
	@TempDir
	Path folder;

	@Test
	void startMistakesShowAnErrorDialogAndEndWithStatus1() throws Exception
	{
		File prefs = folder.resolve("prefs").toFile();
		// Without the install-folder and tools-path arguments, start-up reports an invalid number
		// of arguments.
		List<String> noArguments = ChildMain.run(prefs, null, "-", "-");
		assertEquals("1", noArguments.get(0));
		assertTrue(noArguments.get(1).startsWith("DIALOG Initialization Error: Invalid number of arguments"),
				noArguments.toString());
		List<String> noToolsPath = ChildMain.run(prefs, null, "-", "-", "install");
		// A single argument is still too few and gives exactly the same output as none.
		assertEquals(noArguments, noToolsPath);

		// This folder has pics but no vbd.ini, so the error names the missing ini file.
		Path noIni = Files.createDirectories(folder.resolve("noini/pics"));
		List<String> withoutIni = ChildMain.run(prefs, null, "-", "-", noIni.getParent().toString(), "stubs/dsptools");
		assertEquals("1", withoutIni.get(0));
		assertTrue(withoutIni.get(1).startsWith("DIALOG Error: ") && withoutIni.get(1).contains("vbd.ini"), withoutIni.toString());

		Path noPics = Files.createDirectories(folder.resolve("nopics"));
		// The real vbd.ini is copied in but there is no pics folder, which gives the invalid
		// installation directory error.
		Files.copy(Path.of("install/vbd.ini"), noPics.resolve("vbd.ini"));
		List<String> withoutPics = ChildMain.run(prefs, null, "-", "-", noPics.toString(), "stubs/dsptools");
		assertEquals("1", withoutPics.get(0));
		assertTrue(withoutPics.get(1).startsWith("DIALOG Error: Invalid installation directory"), withoutPics.toString());
	}

	@Test
	void startShowsTheMainWindowWithItsToolbarAndEndsTheSplash() throws Exception
	{
		MainFrame mainFrame = AppDriver.start();

		assertTrue(mainFrame.isShowing());
		assertEquals("Waveform Analyzer", mainFrame.getTitle());
		JToolBar toolbar = AppDriver.find(mainFrame.getContentPane(), JToolBar.class, t -> true);
		List<String> tips = new ArrayList<String>();
		for (Component button : toolbar.getComponents())
		{
			tips.add(((JComponent) button).getToolTipText());
		}
		assertEquals(List.of("Open waveform file", "Waveform File options", "Edit current waveform file",
				"Display selected waveforms", "Print a displayed waveform",
				"Exit ... don't let the door hit you on the way out!"), tips);
		assertEquals("Path: ", AppDriver.labelText(mainFrame.getContentPane(), "Path:"));
		assertEquals("File: ", AppDriver.labelText(mainFrame.getContentPane(), "File:"));
		// the "no file" picture is the panel's only content
		assertTrue(AppDriver.find(mainFrame.getContentPane(), JLabel.class, l -> l.getIcon() != null).isShowing());

		// The splash screen ends on its own thread, so the test polls all live stack traces until
		// no frame belongs to a class whose name ends in SplashScreen.
		AppDriver.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> List.of(trace).stream()
				.anyMatch(frame -> frame.getClassName().endsWith("SplashScreen"))), "the splash thread to end");
		assertFalse(Arrays.stream(Window.getWindows())
				.anyMatch(w -> w instanceof SplashScreen && w.isShowing()));
	}
}
