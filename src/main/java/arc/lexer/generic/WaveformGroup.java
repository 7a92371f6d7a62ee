package arc.lexer.generic;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class will hold information a Waveform Group.
 * 
 */
public class WaveformGroup {

  /**
   * The name of the waveform
   */
  public String name;

  /**
   * This ArrayList stores many WaveformBits
   */
  public ArrayList<WaveformBit> wfBitList;

  /**
   * The constructor for WaveformGroup which initializes the list and set the
   * name.
   * 
   * @param aName
   */
  public WaveformGroup(String aName) {
    name = aName;
    wfBitList = new ArrayList<WaveformBit>();
  }

  /**
   * This is a method that accesses the ArrayList wfBitList and adds in a given
   * WaveformBit
   * 
   * @param wb
   */
  public void add(WaveformBit wb) {
    wfBitList.add(wb);
  }

  /**
   * This method looks through the wfBitList for a given bit and returns the
   * particular WaveformBit if it is found, otherwise it returns null
   * 
   * @param bit - The bit that you are looking for
   * @return WaveformBit
   */
  public WaveformBit get(int bit) {
    // Returns the first bit with this position, so a later bit with the same position is never
    // found.
    for (int i = 0; i < wfBitList.size(); i++) {
      if (wfBitList.get(i).bit == bit) {
        return wfBitList.get(i);
      }
    }
    return null;
  }


  /**
   * This method looks through the wfBitList for a given bit name and returns
   * the particular WaveformBit if it is found, otherwise it returns null.
   * 
   * @param bitName the bit name
   * @return WaveformBit, if found, null otherwise
   */
  public WaveformBit get(String bitName) {
    for (int i = 0; i < wfBitList.size(); i++) {
      // A bit whose name is null makes this throw NullPointerException, while a null bitName
      // simply finds nothing.
      if (wfBitList.get(i).name.equals(bitName)) {
        return wfBitList.get(i);
      }
    }
    return null;
  }

  /**
   * Returns a sorted copy and leaves wfBitList in insertion order. The sort is case-sensitive, so
   * "Z" comes before "a", and a null name throws.
   */
  public String[] getSortedBitNames() {
    String[] bitNames = new String[wfBitList.size()];

    for (int i = 0; i < wfBitList.size(); i++) {
      bitNames[i] = wfBitList.get(i).name;
    }

    Arrays.sort(bitNames);

    return bitNames;
  }

  /**
   * The method checks if the wfBitList is empty and return a true or false
   * value depending on whether the wfBitList is empty or not.
   * 
   * @return boolean
   */
  public boolean hasNoBits() {
    return (wfBitList.isEmpty());
  }

}
