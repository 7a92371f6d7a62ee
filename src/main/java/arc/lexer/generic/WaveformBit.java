package arc.lexer.generic;

import java.util.Vector;

/**
 * This class stores the name, bit position, time ranges, and state for each of
 * them.
 * 
 * 
 */
public class WaveformBit {

  /**
   * The name of the waveform
   */
  public String name;

  /**
   * A Vector<Integer> which keeps track of the value of the waveform's state
   * for the time range
   */
  public Vector<Integer> states;

  /**
   * A Vector<TimeRange> which keeps track of the time (in ns) for this waveform
   */
  public Vector<TimeRange> nsRanges;

  /**
   * The bit position of the waveform
   */
  public int bit;

  /**
   * Constructor for this object.
   * 
   * @param aName
   * @param aBit
   * @param stateTimeCount
   */
  public WaveformBit(String aName, int aBit, int stateTimeCount) {
    name = aName;
    bit = aBit;
    states = new Vector<Integer>();
    nsRanges = new Vector<TimeRange>();
  }

  /**
   * Copy the states.
   * 
   * @return the copy
   */
  public int[] getStates() {
    // Each state is written twice so that index k lines up with getNsTimes: states [1,0] give
    // [1,1,0,0] against times [0,4,4,16].
    int[] stateArr = new int[(2 * states.size())];
    for (int i = 0; i < states.size(); i++) {
      stateArr[2 * i] = states.get(i);
      stateArr[(2 * i) + 1] = states.get(i);
    }
    return stateArr;
  }

  /**
   * Copy the times.
   * 
   * @return the copy
   */
  public int[] getNsTimes() {
    // Flattens the ranges into start,end pairs: ranges (0,4) and (4,16) give [0,4,4,16].
    int[] timeArr = new int[(2 * nsRanges.size())];
    for (int i = 0; i < nsRanges.size(); i++) {
      timeArr[2 * i] = nsRanges.get(i).start;
      timeArr[(2 * i) + 1] = nsRanges.get(i).end;
    }
    return timeArr;
  }

  /**
   * Overrided to string
   * 
   * @return the to string
   */
  @Override
  public String toString() {
    // Prints the doubled states, so each row's value appears twice.
    int[] dStates = this.getStates();

    String sStr = name + "( " + bit + " ): ";
    for (int i = 0; i < dStates.length; i++)
      sStr += " " + dStates[i];
    return sStr;
  }
}
