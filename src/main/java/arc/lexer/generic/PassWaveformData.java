/*
 * Collects one waveform's raw text lines and parsed row values, along with a Waveform made from
 * the given name. Both add methods ignore null. The two group queries scan the row values in order
 * and build a fresh map on each call.
 */
package arc.lexer.generic;

import java.util.TreeMap;
import java.util.Vector;

public class PassWaveformData
{
  public Vector<String> wfStringVector;
  public Vector<WaveformRowValue> wfRowValueVector;
  public Waveform waveform;

  public PassWaveformData(String wfName)
  {
    // Initialize data
    wfStringVector = new Vector<String>();
    wfRowValueVector = new Vector<WaveformRowValue>();
    waveform = new Waveform(wfName);
  }

  public void add(String aWFString)
  {
    if (aWFString != null)
    {
      wfStringVector.add(aWFString);
    }
  }

  public void add(WaveformRowValue wrv)
  {
    if (wrv != null)
    {
      wfRowValueVector.add(wrv);
    }
  }

  public TreeMap<Integer, String> getGroupDefs()
  {
    TreeMap<Integer, String> map = new TreeMap<Integer, String>();
    WaveformRowValue wrv;

    for (int i = 0; i < wfRowValueVector.size(); i++)
    {
      wrv = wfRowValueVector.get(i);

      // The first row seen for a group sets that group's name; later rows of the same group do not
      // replace it.
      if (map.containsKey(wrv.group) == false)
      {
        map.put(wrv.group, wrv.bitDefs.getGroup(wrv.group));
      }
    }

    return (map);
  }

  public TreeMap<Integer, String> getGroupBitDefs(int dGroup)
  {
    TreeMap<Integer, String> map = new TreeMap<Integer, String>();
    WaveformRowValue wrv;

    for (int i = 0; i < wfRowValueVector.size(); i++)
    {
      wrv = wfRowValueVector.get(i);

      if (wrv.group == dGroup)
      {
        // putAll lets a later row's clock name replace an earlier one at the same key.
        map.putAll(wrv.bitDefs.getClocks());
      }
    }

    return (map);
  }
}
