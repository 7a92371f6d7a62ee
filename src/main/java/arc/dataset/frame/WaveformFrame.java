/*
 * Fills a data set frame from a named waveform held by the application's lexer, showing only the
 * groups and bits picked in a selection list.
 */
package arc.dataset.frame;

import arc.lexer.generic.Waveform;
import arc.lexer.generic.WaveformBit;
import arc.lexer.generic.WaveformGroup;
import arc.selectionPanel.SelectedList;
import arc.waveformanalyzer.main.MainApp;

import java.util.Vector;

public class WaveformFrame extends DataSetFrame
{
	/**
	 * Collects each selected bit's name, states and nanosecond times into three parallel vectors,
	 * in group order and then selected-bit order, skipping names the group does not return; the
	 * parent call reorders them to the rows already shown and replaces the data.
	 */
	public void addDataSet(String wfName, SelectedList pathList)
	{
		if(wfName == null || pathList == null)
			return;

		Vector<String> vNameBuffer  = new Vector<String>();
		Vector<int[]>  vStateBuffer = new Vector<int[]>();
		Vector<int[]>  vTimeBuffer  = new Vector<int[]>();

		super.setTitle(wfName);

		Waveform wf = MainApp.getLexer().getWaveform(wfName);
		WaveformGroup[] wfGroups = wf.getGroups();

		for(int i=0; i<wfGroups.length; i++)
		{
			if(pathList.contains(wfGroups[i].name))
			{
				String[] selectedBits = pathList.getSelectedGroupBitNames(wfGroups[i].name);

				for(int b=0; b<selectedBits.length; b++)
				{
					WaveformBit wb = wfGroups[i].get(selectedBits[b]);
					if(wb != null)
					{
						vNameBuffer.add(wb.name);
						vStateBuffer.add(wb.getStates());
						vTimeBuffer.add(wb.getNsTimes());
					}
				}
			}
		}

		super.addDataSet(vNameBuffer, vStateBuffer, vTimeBuffer, wf.getDelayCount());
	}

	public void updateDataSet(String wfName, SelectedList pathList)
	{
		if(wfName == null || pathList == null)
			return;

		// Packing after the add lets the window resize to the new rows.
		addDataSet(wfName, pathList);
		super.pack();
	}
}
