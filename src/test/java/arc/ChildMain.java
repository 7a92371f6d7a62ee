package arc;

import arc.waveformanalyzer.main.MainApp;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

/**
 * Runs the program in a JVM of its own, for the paths that end it: prints the title and message
 * of every dialog it shows (and closes it), runs one MainFrame action command (or "-" for none)
 * and ends with status 42 unless the program ends first.
 * <p>
 * ChildMain COMMAND [LAST_FILE|-] MAIN_ARGS...
 */
public final class ChildMain
{
	public static void main(String[] args) throws Exception
	{
		PrintStream out = System.out;
		if (!args[1].equals("-"))
		{
			Preferences.userNodeForPackage(MainApp.class).put("LastFile", args[1]);
		}
		Thread watcher = new Thread(() -> {
			while (true)
			{
				for (Window window : Window.getWindows())
				{
					if (window instanceof Dialog && window.isShowing())
					{
						out.println("DIALOG " + ((Dialog) window).getTitle() + ": " + AppDriver.message((Dialog) window));
						out.flush();
						window.dispose();
					}
				}
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
		watcher.setDaemon(true);
		watcher.start();
		AppDriver.startWith(Arrays.copyOfRange(args, 2, args.length));
		if (!args[0].equals("-"))
		{
			AppDriver.action(args[0]);
		}
		Thread.sleep(1500);
		System.exit(42);
	}

	/** Runs ChildMain in a new JVM and returns its exit status followed by what it printed. */
	public static List<String> run(File prefs, String path, String... args) throws Exception
	{
		List<String> command = new ArrayList<String>(List.of(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Djava.util.prefs.userRoot=" + prefs, ChildMain.class.getName()));
		command.addAll(List.of(args));
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		if (path != null)
		{
			builder.environment().put("PATH", path);
		}
		Process process = builder.start();
		List<String> lines = new ArrayList<String>();
		String output = new String(process.getInputStream().readAllBytes());
		if (!process.waitFor(60, TimeUnit.SECONDS))
		{
			process.destroyForcibly();
		}
		lines.add(String.valueOf(process.exitValue()));
		lines.addAll(Arrays.asList(output.split("\n")));
		return lines;
	}
}
