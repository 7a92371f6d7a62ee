/*
 * Registers two file types that share the waveforms extension, each with its own icon and filter
 * text.
 */
package arc.filechooser;

import arc.waveformanalyzer.main.MainApp;

import javax.swing.ImageIcon;

//
// Waveform file view class
//
public class WaveformFileView extends BasicFileView
{
	public static final String GEN3_FILTER_TEXT = "Gen 3 Waveform File (*.waveforms)";
	public static final String SMCM_FILTER_TEXT = "SmallCam Waveform File (*.waveforms)";
	/**
	 * default constructor
	 */
	public WaveformFileView()
	{
		super();
		
		super.add(new ImageIcon(MainApp.getPicPath() + "wave.gif"), "waveforms", GEN3_FILTER_TEXT);
		// Extension lookups return the first match, so these files get the Gen 3 icon and
		// description.
		super.add(new ImageIcon(MainApp.getPicPath() + "waveSMC.gif"), "waveforms", SMCM_FILTER_TEXT);
	}
}
