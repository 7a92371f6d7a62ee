package arc.lexer.generic;

/**
 * The waveform row value.
 * 
 */
public class WaveformRowValue {
  /** The bit definitions. */
  public BitDefs bitDefs = new BitDefs();
  
  /** The delay. */
  public int delay = 0;
  
  /** The group. */
  public int group = 0;
  
  /** The states. */
  public int states = 0;

  /**
   * To string.
   * 
   * @return the string representation.
   */
  @Override
  public String toString() {
    // Group, delay and states are shown in hex, followed by decimal in parentheses.
    return "WRV." + "Group: 0x" + Integer.toHexString(group) + " ( " + group + " ) " + " delay: 0x" + Integer.toHexString(delay) + " ( " + delay +  " ) " + " states: 0x" + Integer.toHexString(states) + " ( " + states + " )";
  }
}
