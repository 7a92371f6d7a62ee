package arc.lexer.generic;

import java.util.TreeMap;

/**
 * A Waveform is comprised of groups / bits that switch from '0' and '1'
 * <p>This object class represents all of the groups
 * and bits and states of a single waveform.
 * <p>
 * Ex. <code>Waveform</code> <-> <code>WaveformGroup</code> <-> <code>WaveformBit</code>
 *
 * @see WaveformGroup
 * @see WaveformBit
 */
public class Waveform
{
  private String name = null;
  /**
   * Groups are keyed by group bits, and the TreeMap makes getGroups return them in ascending key
   * order.
   */
  private TreeMap<Integer, WaveformGroup> wfGroups = null;
  private ClockCount delayCount;

  public Waveform(String wfName)
  {
    // Save the Waveform name
    name = wfName;

    // Instantiate the TreeMap
    wfGroups = new TreeMap<Integer, WaveformGroup>();
  }

  /**
   * An existing key is replaced without notice.
   */
  public void add(int groupBits, WaveformGroup wfGroup)
  {
    // Add the WaveformGroup to the map
    wfGroups.put(new Integer(groupBits), wfGroup);
  }

  public String getName()
  {
    return (name);
  }

  public WaveformGroup getGroup(int groupBits)
  {
    // Returns null for an unknown key.
    return (wfGroups.get(groupBits));
  }

  public WaveformGroup[] getGroups()
  {
    WaveformGroup[] groups = new WaveformGroup[wfGroups.size()];
    // The array is new each call, but the WaveformGroup objects in it are the ones held in the
    // map.
    groups = wfGroups.values().toArray(groups);
    return (groups);
  }

  public void setDelayCount(ClockCount aDelayCount)
  {
    delayCount = aDelayCount;
  }

  public ClockCount getDelayCount()
  {
    // Null until setDelayCount is called.
    return (delayCount);
  }

  public void printGroupNames()
  {
    int i;

    if (wfGroups == null)
    {
      System.out.println("( printGroupNames )->wfGroups is NULL");
      return;
    }

    Object[] values = wfGroups.values().toArray();

    // Loop thru the array and print group name
    for (i = 0; i < values.length; i++)
    {
      System.out.println("Waveform Group Name #" + i + " -> " + ((WaveformGroup)values[i]).name);
    }
  }
}
