package arc.filechooser;

import arc.waveformanalyzer.main.MainApp;

import javax.swing.ImageIcon;

//
// Waveform selection list file view class
//
public class SelectionFileView extends BasicFileView
{
	/**
	 * default constructor
	 */
	public SelectionFileView()
	{
		super();
		
		// Registers the single .wsf type, which also becomes the chooser's initial filter.
		super.add(new ImageIcon(MainApp.getPicPath() + "selfile.gif"), "wsf", "Waveform Selection File (*.wsf)");
	}
}
