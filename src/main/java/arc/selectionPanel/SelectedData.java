/*
 * Holds one waveform's name and a sorted map from group names to their bit names. Groups must be
 * added first: addBit drops bits for unknown groups, and re-adding a group empties its list.
 */
package arc.selectionPanel;

import java.util.ArrayList;
import java.util.TreeMap;

public class SelectedData
{
	private TreeMap<String,ArrayList<String>> groupBitMap;
	private String waveformName;
	public SelectedData( String wfName)
	{
		waveformName = wfName;
		groupBitMap = new TreeMap<String,ArrayList<String>>();
	}
	public void addGroup(String groupName)
	{
		groupBitMap.put(groupName, new ArrayList<String>());
	}
	public void addBit(String groupName, String bitName)
	{
		ArrayList<String> bitList = groupBitMap.get(groupName);
		if (bitList != null)
		{
			bitList.add(bitName);
		}
	}
	public String getWaveformName()
	{
		return waveformName;
	}
	public boolean containsWaveform(String wfName)
	{
		return waveformName.equals(wfName);
	}
	public String[] getGroups()
	{

		// TreeMap keeps the keys sorted, so groups come back in natural string order.
		return groupBitMap.keySet().toArray(new String[groupBitMap.size()]);
	}
	public String[] getGroupBits(String groupName)
	{
		ArrayList<String> bitList = groupBitMap.get(groupName);

		if (bitList != null)
		{
			return bitList.toArray(new String[bitList.size()]);
		}
		return null;
	}

	public boolean containsGroup(String groupName)
	{

		return groupBitMap.containsKey(groupName);
	}

	public boolean isEmpty()
	{

		if (groupBitMap.size()>0)
		{
			return false;
		}
		return true;
	}
}
