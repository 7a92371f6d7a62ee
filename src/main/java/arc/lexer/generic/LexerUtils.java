package arc.lexer.generic;

import arc.waveformanalyzer.main.MainApp;

import java.util.HashMap;

/**
 * Static helpers for assembler-style literals ($ for hex, % for binary) and for "NAME EQU VALUE"
 * constant lines.
 */
public class LexerUtils
{
  public static boolean isHexValue(String aString)
  {
    return (aString.startsWith("$") == true ? true : false);
  }

  /**
   * Takes a string and converts from hex to integer.
   * <p>WARNING: it does not do any checks to see if it is really hex.</p>
   *
   * @param aString
   * @return integer value of the hex string
   */
  public static int getHexInteger(String aString)
  {
    // The marker becomes a space and is trimmed off, so "$1F" gives 31. A non-hex remainder throws
    // NumberFormatException.
    aString = aString.replace('$', ' ').trim();
    return (Integer.parseInt(aString, 16));
  }

  public static boolean isBinaryValue(String aString)
  {
    return (aString.startsWith("%") == true ? true : false);
  }

  /**
   * Takes a string and converts from binary to integer.
   * <p>WARNING: it does not do any checks to see if it is really binary.</p>
   *
   * @param aString
   * @return integer value of the binary string
   */
  public static int getBinaryInteger(String aString)
  {
    // "%101" gives 5.
    aString = aString.replace('%', ' ').trim();
    return (Integer.parseInt(aString, 2));
  }

  public static boolean isDecimalValue(String aString)
  {
    // Accepts unsigned digits only, with no length limit, so a digit string beyond int range
    // passes here but makes getDecimalInteger throw.
    return (aString.matches("[0123456789]+") == true ? true : false);
  }

  public static int getDecimalInteger(String aString)
  {
    return (Integer.parseInt(aString));
  }

  /**
   * Adds a clock definition to bitDefs for each bit set in value.
   *
   * @param bitDefs
   * @param value
   * @param bitCount - number of bits of value to examine
   */
  public static void generateBitTreeMap(BitDefs bitDefs, int value, int bitCount)
  {
    String sBitName;

    if (bitDefs == null)
    {
      return;
    }

    try
    {
      // Bits are examined lowest first, so value 5 with bitCount 3 adds clocks keyed 1 and 4. Java
      // uses only r mod 32 in 1 << r.
      for (int r = 0; r < bitCount; r++)
      {
        if ((value & 1) > 0)
        {
          sBitName = MainApp.getVideoBitDef(r);
          if (sBitName == null)
          {
            bitDefs.addClock(new Integer(1 << r), "bit " + r);
          }
          else
          {
            bitDefs.addClock(new Integer(1 << r), sBitName);
          }
        }

        value = value >> 1;
      }
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Parses "NAME EQU VALUE" into hmap. The checks run in order, so the first rule that fits
   * decides the type. Names referenced in VALUE must already be in hmap.
   */
  public static void parseConstant(String aString, HashMap<String, Number> hmap)
  {
    String[] tokens, subTokens;
    Number value;
    float fVal;
    boolean bIsInteger, bIsFloat;
    int i;

    // Check for bad parameters
    if (aString == null || hmap == null)
    {
      return;
    }

    // Check if the string is empty
    if (aString.isEmpty() == true)
    {
      return;
    }

    // Check if the string contains the @CVI macro
    if (aString.contains("@CVI") == true)
    {
      return;
    }

    // Split string on space and tab characters
    tokens = aString.split("[ \t]+");

    // Check for correct number of tokens and
    // name of equate
    if ((tokens.length == 3) && (tokens[1].equals("EQU") == true))
    {
      // Check if the constant is a floating point number
      if (tokens[2].contains(".") == true)
      {
        hmap.put(tokens[0], new Float(tokens[2]));
      }
      else // check if numeric constant value is in hex
      if (tokens[2].contains("$"))
      {
        hmap.put(tokens[0], Integer.valueOf(tokens[2].replace('$', ' ').
          trim(), 16));
      }
      else // check if numeric constant value is in binary
      if (tokens[2].contains("%"))
      {
        hmap.put(tokens[0], Integer.valueOf(tokens[2].replace('%', ' ').
          trim(), 2));
      }
      else // check if numeric constant value is in decimal / integer
      if (tokens[2].matches("[+-]*[0-9]+"))
      {
        hmap.put(tokens[0], new Integer(tokens[2]));
      }
      else // Check if the constant uses addition to define
      if ((tokens[2].contains("+") == true)
        && (tokens[2].startsWith("+") == false))
      {
        // Break out the sub-fields
        subTokens = tokens[2].split("[+]+");
        bIsInteger = false;
        bIsFloat = false;
        fVal = 0.0f;

        for (i = 0; i < subTokens.length; i++)
        {
          value = hmap.get(subTokens[i]);

          if (Integer.class.isInstance(value) == true)
          {
            bIsInteger = true;
          }
          else if (Float.class.isInstance(value) == true)
          {
            bIsFloat = true;
          }

          if (value != null)
          {
            fVal += value.floatValue();
          }
        }

        // Save the string as an integer, unless a float term makes it a float
        if (bIsInteger == true && bIsFloat == false)
        {
          hmap.put(tokens[0], new Integer((int)fVal));
        }
        else
        {
          hmap.put(tokens[0], new Float(fVal));
        }
      }
      else
      {
        // Copy the value of a previously defined constant, if it exists
        value = hmap.get(tokens[2]);
        if (value != null)
        {
          if (Integer.class.isInstance(value) == true)
          {
            hmap.put(tokens[0], (Integer)value);
          }
          else if (Float.class.isInstance(value) == true)
          {
            hmap.put(tokens[0], (Float)value);
          }
        }
      }
    }
  }

  /**
   * Returns the index of the lowest set bit within the first maxBitCount bits,
   * or -1 if none is set.
   *
   * @param val
   * @param maxBitCount
   * @return
   */
  public static int getBitSet(int val, int maxBitCount)
  {
    int bitIndex = -1;
    int i;

    // A value of 12 with maxBitCount 4 gives 2, and 0 gives -1.
    for (i = 0; i < maxBitCount; i++)
    {
      if ((val & 0x0000_0001) > 0)
      {
        bitIndex = i;
        break;
      }

      // Shift the value right by one bit
      val = val >> 1;
    }

    return (bitIndex);
  }

  public static void printPassData(PassWaveformData powfd)
  {
    int i, key, b;

    if (powfd == null)
    {
      System.out.println("PassWaveformData is NULL!");
      return;
    }

    System.out.println("\n\n");
    System.out.println("////////////////////////////////////////////////");
    System.out.println(powfd.waveform.getName());
    System.out.println("////////////////////////////////////////////////");
    System.out.println("========[ WAVEFORM STRINGS ]========");

    Object[] wfStrings = powfd.wfStringVector.toArray();

    for (i = 0; i < wfStrings.length; i++)
    {
      System.out.println(wfStrings[i]);
    }

    System.out.println("\n");

    // For each of the groups
    WaveformBit wb;
    TimeRange tr;
    String tempStr;
    int t;

    WaveformGroup[] wg = powfd.waveform.getGroups();

    for (key = 0; key < wg.length; key++)
    {
      // Print the WaveformGroup name
      System.out.println("========[ " + wg[key].name + " ]========");

      for (i = 0; i < wg[key].wfBitList.size(); i++)
      {
        // Print WaveformBit parameters
        wb = wg[key].wfBitList.get(i);
        System.out.println("[ " + wb.name + " ], bit #" + wb.bit);

        // Print the states
        tempStr = "states: [ ";
        for (t = 0; t < wb.states.size(); t++)
        {
          tempStr += wb.states.get(t) + ",";
        }
        tempStr += " ]";
        System.out.println(tempStr);

        // Print the Ns time
        tempStr = "nsTime: [ ";
        for (t = 0; t < wb.nsRanges.size(); t++)
        {
          tr = wb.nsRanges.get(t);
          tempStr += tr.start + " - " + tr.end + ",";
        }
        tempStr += " ]\n\n";
        System.out.println(tempStr);
      }
    }
  }
}
