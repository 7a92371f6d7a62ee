package arc.lexer.smcm;

import arc.lexer.generic.ClockCount;
import arc.lexer.generic.DspLexer;
import arc.lexer.generic.LexerUtils;
import arc.lexer.generic.PassWaveformData;
import arc.lexer.generic.TimeRange;
import arc.lexer.generic.WaveformBit;
import arc.lexer.generic.WaveformGroup;
import arc.lexer.generic.WaveformRowValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * A SMCM lexer.
 */
public class SmallCamLexer extends DspLexer {

  /**
   * Find the waveform names in the pass data.
   * 
   * @return the array list of waveform names
   */
  public ArrayList<String> findWfNames() {
    ArrayList<String> wfList = new ArrayList<String>();
    int endIndex;

    // A key containing "_LENGTH" yields the text before it, so "FOO_LENGTH" gives "FOO". Keys
    // starting with "_LENGTH" and any key containing "DAC" are skipped.
    String[] sKeys = constHashMap.keySet().toArray(
        new String[constHashMap.size()]);

    for (int i = 0; i < sKeys.length; i++) {
      endIndex = sKeys[i].indexOf("_LENGTH");
      if ((endIndex > 0) && (!sKeys[i].contains("DAC"))) {
        wfList.add(sKeys[i].substring(0, endIndex));
      }
    }

    return wfList;
  }

  /**
   * Looks at the raw data in a file and converts that into the formatted data by
   * storing it as PassWaveformData.
   * 
   * @param filename
   * @throws Exception
   */
  public void pass1(File filename) throws Exception {
    FileReader reader = new FileReader(filename);
    BufferedReader bufferedReader = new BufferedReader(reader);
    PassWaveformData pass1WFData = null;
    String line = null;
    ArrayList<String> wfNameList = findWfNames();

    if (wfNameList.isEmpty()) {
      bufferedReader.close();
      throw new Exception("No waveform names were found!");
    }

    try {
      while ((line = bufferedReader.readLine()) != null) {
        String[] sTokens = line.split("[\\s]+");

        // Leading blanks are not dropped, so a line starting with whitespace has an empty first
        // token and cannot open a block. The name must begin the line.
        if (sTokens.length >= 1 && wfNameList.contains(sTokens[0])) {
          pass1WFData = new PassWaveformData(sTokens[0]);

          // When the name line already holds the DC directive, it is the first data line;
          // otherwise data begins on the next line.
          if (!line.contains("DC"))
            line = bufferedReader.readLine();

          // A block ends at the first line containing "LENGTH", and that line is not stored. Only
          // DC lines are data rows; empty and comment-only lines inside the block are skipped.
          while (!line.contains(WF_END_STR)) {
            if (line.contains("DC")) {
              // remove everything up to and including the DC directive
              line = line.substring(line.indexOf("DC") + 2).trim();

              int dCommentIndex = line.indexOf(';');
              if (dCommentIndex > 0) {
                // strip off trailing comments
                line = line.substring(0, dCommentIndex).trim();
              }

              // add it to the vector
              pass1WFData.add(line);
            }
            line = bufferedReader.readLine();
          }
          // One entry is added per block, in file order, and pass2 and pass3 walk them in this
          // order.
          passDataList.add(pass1WFData);
        }
      }
    } catch (IOException ioe) {
      System.err.println(ioe.toString());
      throw ioe;
    }

    try {
      // Errors while closing are ignored because all data has already been read.
      bufferedReader.close();
      reader.close();
    } catch (IOException ioe) {
      // fail silently
    }
  }

  /**
   * Looks at the data stored in passDataList and parses it for further
   * information.
   * 
   * @throws Exception
   */
  public void pass2() throws Exception {
    for (int i = 0; i < passDataList.size(); i++) {
      PassWaveformData pass2WfData = passDataList.get(i);
      pass2Parse(pass2WfData);
    }
  }

  /**
   * Actually performs the pass2 parsing of a waveform
   * 
   * @param pwd
   * @throws Exception
   */
  public void pass2Parse(PassWaveformData pwd) throws Exception {
    // The waveform's constant is its start index in wfVec. Each row takes two entries, delay then
    // state word: from index 10, row 0 uses 10 and 11, and row 1 uses 12 and 13.
    int wfIndex = (Integer) constHashMap.get(pwd.waveform.getName());

    // for each row from the raw data
    for (int j = 0; j < pwd.wfStringVector.size(); j++) {
      WaveformRowValue rawWFRow = new WaveformRowValue();
      // Token 0 is never examined; only the tokens after it define the row's bits.
      String[] tokens = pwd.wfStringVector.get(j).split("[,+]+");

      // add the delay to the row
      rawWFRow.delay = wfVec.get(wfIndex++);

      int hexVal, binVal;

      for (int t = 1; t < tokens.length; t++) {
        // don't allow any of the 0 values to be added
        if (tokens[t].matches("[0]+"))
          continue;

        // if it is a hex value, convert it and add it
        if (LexerUtils.isHexValue(tokens[t])) {
          hexVal = LexerUtils.getHexInteger(tokens[t]);
          LexerUtils.generateBitTreeMap(rawWFRow.bitDefs, hexVal, WF_BIT_COUNT);
          // if it is a binary value, convert it and add it
        } else if (LexerUtils.isBinaryValue(tokens[t])) {
          binVal = LexerUtils.getBinaryInteger(tokens[t]);
          LexerUtils.generateBitTreeMap(rawWFRow.bitDefs, binVal, WF_BIT_COUNT);
        } else {
          // it isn't any of the above, we need to look it up in the
          // const hashmap
          Integer tokVal = (Integer) constHashMap.get(tokens[t]);

          // as long as the value doesn't already exist, we add it!
          if (tokVal != null && !rawWFRow.bitDefs.contains(tokens[t])) {
            // if there is a VID then this group will be different then if
            // it is wave# or CLK
            if (tokens[t].toUpperCase().contains("VID")) {
              rawWFRow.bitDefs.addGroup(tokVal, tokens[t]);
              // if it has CLK, then it depends on the value to see if it
              // is in the same group (because different CLKs may have
              // different bits (but may still be the same value)
            } else if (tokens[t].toUpperCase().contains("CLK")
                && tokVal == 0) {
              rawWFRow.bitDefs.addGroup(tokVal, tokens[t]);
            } else if ((tokVal & GROUP_MASK) > 0) {
              // add the group
              rawWFRow.bitDefs.addGroup(tokVal, tokens[t]);
            } else if ((tokVal & WAVEFORM_MASK) > 0) {
              // Reached only when no GROUP_MASK bit is set. A constant with neither mask bit set,
              // such as 0 without VID or CLK in its name, adds nothing.
              rawWFRow.bitDefs.addClock(tokVal, tokens[t]);
            }
          }
        }
      }

      // The state word splits into the top four bits, kept in place as the group, and the low
      // twelve bits as states: 0x3A05 gives group 0x3000 and states 0xA05. Bits above 15 are
      // dropped.
      rawWFRow.states = wfVec.get(wfIndex++);
      rawWFRow.group = rawWFRow.states & GROUP_MASK;
      rawWFRow.states = rawWFRow.states & WAVEFORM_MASK;

      pwd.add(rawWFRow);
    }
  }

  /**
   * The last step in the processing of the pattern data. In here we build the
   * groups and bits of each waveform and use the row value data from the
   * second pass to set state and time values to the bits of the current
   * waveform.
   */
  public void pass3() {
    // Groups and their bits must exist before states are assigned, since each row looks up its
    // group in the waveform.
    for (int i = 0; i < passDataList.size(); i++) {
      PassWaveformData pass3WfData = passDataList.get(i);
      int totalTime = 0;
      int rowDelay = 0;

      TreeMap<Integer, String> groupsMap = pass3WfData.getGroupDefs();
      Object[] groupKeys = groupsMap.keySet().toArray();

      for (int key = 0; key < groupKeys.length; key++) {
        int dKey = (Integer) groupKeys[key];
        WaveformGroup wg = new WaveformGroup(groupsMap.get(dKey));

        TreeMap<Integer, String> groupBitDefs = pass3WfData
            .getGroupBitDefs(dKey);
        Object[] gbdKeys = groupBitDefs.keySet().toArray();

        for (int z = 0; z < gbdKeys.length; z++) {
          String bitName = groupBitDefs.get(gbdKeys[z]);
          int stateCount = pass3WfData.wfRowValueVector.size();
          int bit = (Integer) gbdKeys[z];

          wg.add(new WaveformBit(bitName, bit, stateCount));
        }

        pass3WfData.waveform.add(dKey, wg);
      }

      // assign states
      for (int j = 0; j < pass3WfData.wfRowValueVector.size(); j++) {
        WaveformRowValue wrv = pass3WfData.wfRowValueVector.get(j);
        WaveformGroup wg = pass3WfData.waveform.getGroup(wrv.group);

        // determine the rowDelay (raw delay value converted to time)
        rowDelay = getDelay(wrv.delay);

        for (int wbit = 0; wbit < wg.wfBitList.size(); wbit++) {
          WaveformBit wb = wg.wfBitList.get(wbit);

          // get the bit set position
          int bit = LexerUtils.getBitSet(wb.bit, WF_BIT_COUNT);

          // add the corresponding bit state value
          wb.states.add((wrv.states >> bit) & 0x1);
          // Ranges are contiguous: with SPEED 4, raw delays 0 then 2 give ranges (0,4) and (4,16).
          // Only bits of the row's group get an entry, so bits in different groups can hold
          // different numbers of states.
          wb.nsRanges.add(new TimeRange(totalTime, (totalTime + rowDelay)));
        }
        // Time advances once per row, even when the row's group has no bits.
        totalTime += rowDelay;
      }

      // totalTime is the end of the last range, which is 16 in the example above.
      pass3WfData.waveform.setDelayCount(new ClockCount(totalTime, SPEED));
    }
  }

  /**
   * Converts a raw delay value into the actual rowDelay amount for a given
   * waveform: SPEED plus the raw value multiplied by SPEED.
   * 
   * @param rawDelayValue the raw delay value.
   * @return int
   */
  public int getDelay(int rawDelayValue) {
    // Never below SPEED for a non-negative raw value: raw 0 gives 4, and raw 3 gives 16.
    return SPEED + (SPEED * rawDelayValue);
  }

  /**
   * Parses the data in a File and sets them into the appropriate structures for
   * further processing. The parsing is done in three stages.
   * 
   * @param aFile The file to be parsed.
   */
  @Override
  public void parseFile(File aFile) throws Exception {
    try {
      // findWfNames and pass2Parse read constHashMap and wfVec, so the passes run after
      // super.parseFile. Each pass consumes the previous pass's output, so the order is fixed.
      super.parseFile(aFile);
      pass1(aFile);
      pass2();
      pass3();
    } catch (Exception e) {
      // Exceptions are printed, then passed on so the caller shows the failure. The later passes
      // are skipped.
      System.err.println(e.getMessage());
      e.printStackTrace();
      throw e;
    }
  }

  /** The constants for our parsing */
  public final String WF_END_STR = "LENGTH";

  /**
   * Twelve state bits match WAVEFORM_MASK 0xFFF, and GROUP_MASK covers the four bits above them.
   */
  public final int WF_BIT_COUNT = 12;
  public final int GROUP_MASK = 0xF000;
  public final int WAVEFORM_MASK = 0xFFF;

  /** Delay multiplier */
  public final int SPEED = 4;
}
