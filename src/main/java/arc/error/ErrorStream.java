/*
 * Routes single-string println calls into an error dialog with a warning icon; other print methods
 * still write to the wrapped standard error stream.
 */
package arc.error;

import arc.waveformanalyzer.main.MainApp;

import java.io.PrintStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class ErrorStream extends PrintStream 
{
	public ErrorStream() 
	{
		super(System.err);
	}

	public void println(String str)
	{
		println("Error", str);
	}
	
	public static void println(String title, String str)
	{
		JOptionPane.showMessageDialog(
				null, str, title,
				JOptionPane.ERROR_MESSAGE,
				new ImageIcon(MainApp.getPicPath() + "warning.gif"));
	}
}
