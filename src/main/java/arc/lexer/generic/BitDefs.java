/*
 * Keeps two name tables keyed by integer and sorted by key: one for groups and one for clocks.
 * Adding a key that is already present throws instead of overwriting, so each key keeps its first
 * name. contains searches the names in both tables. toString prints groups, then clocks, as
 * bracketed key-to-name pairs in ascending key order.
 */
package arc.lexer.generic;

import java.util.TreeMap;

public class BitDefs
{
  protected TreeMap<Integer, String> groupMap;
  protected TreeMap<Integer, String> clockMap;

  public BitDefs()
  {
    groupMap = new TreeMap<Integer, String>();
    clockMap = new TreeMap<Integer, String>();
  }

  /**
   * Matches names, not keys, so each call scans every entry; a name found in either table gives
   * true.
   */
  public boolean contains(String sVal)
  {
    // Look for the group name
    if (groupMap.containsValue(sVal))
    {
      return true;
    }

    // Look for the clock name
    if (clockMap.containsValue(sVal))
    {
      return true;
    }

    return false;
  }

  public void addGroup(Integer dKey, String sVal) throws Exception
  {
    if (groupMap.containsKey(dKey) == false)
    {
      groupMap.put(dKey, sVal);
    }
    else
    {
      throw new Exception("Group key already exists! Tried to insert: "
        + dKey + " -> " + sVal + " into existing: " + dKey + " -> " + groupMap.get(dKey));
    }
  }

  public void addClock(Integer dKey, String sVal) throws Exception
  {
    if (clockMap.containsKey(dKey) == false)
    {
      clockMap.put(dKey, sVal);
    }
    else
    {
      throw new Exception("Clock key already exists! Tried to insert: "
        + dKey + " -> " + sVal + " into existing: " + dKey + " -> " + clockMap.get(dKey));
    }
  }

  public String getGroup(Integer dKey)
  {
    return groupMap.get(dKey);
  }

  public TreeMap<Integer, String> getClocks()
  {
    // Returns the live map itself, so a caller's changes reach this object.
    return clockMap;
  }

  @Override
  public String toString()
  {
    return (toString(groupMap) + "\n\n" + toString(clockMap));
  }

  protected String toString(TreeMap<Integer, String> map)
  {
    Integer[] dKeys;
    StringBuffer sBuf = new StringBuffer();

    dKeys = new Integer[map.size()];
    dKeys = map.keySet().toArray(dKeys);

    for (int i = 0; i < dKeys.length; i++)
    {
      sBuf.append("[ " + dKeys[i] + " -> " + map.get(dKeys[i]) + " ]  ");
    }

    return (sBuf.toString());
  }
}
