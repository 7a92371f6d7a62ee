package arc.lexer.gen3;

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

public class Gen3Lexer extends DspLexer 
{
	public final String WF_END_STR = "END";
	public final int WF_BIT_COUNT = 12;
	/**
	 * Packed row word: bits 0-11 are states, 12-15 the group, 16-22 the delay count, bit 23
	 * selects slow speed.
	 */
	public final int WAVEFORM_MASK = 0x00000FFF;
	public final int GROUP_MASK = 0x0000F000;
	public final int DELAY_MASK = 0x00FF0000;
	public final int DELAY_BIT_MASK = 0x007F0000;
	public final int SPEED_BIT_MASK = 0x00800000;
	/**
	 * Per-count delay in ns used by getDelay.
	 */
	public final int SLOW_SPEED = 320;
	public final int FAST_SPEED = 40;
	public final int HOST_GROUP_ID = 0xF000;
			
	/**
	 * find the waveform names in the hash map
	 * 
	 * @return the waveform names
	 */
	public ArrayList<String> findWfNames()
	{
		ArrayList<String> wfList = new ArrayList<String>();
		String[] sKeys = constHashMap.keySet().toArray(new String[0]);
		System.out.println("KEY SIZE -> " + sKeys.length);
		for (int i=0; i < sKeys.length; i++)
		{
			// The text after "END_" is the waveform name, e.g. "END_FOO" gives "FOO"; keys
			// containing DAC are skipped.
			int endIndex = sKeys[i].indexOf("END_");
			if (endIndex >= 0 && !sKeys[i].contains("DAC")) // filter out 'DAC' waveforms
			{
				wfList.add(sKeys[i].substring(endIndex+4));
			}
		}
		return wfList;
	}
	
	/**
	 * perform the first pass
	 * @param filename	The file to parse
	 * @throws Exception, if no waveform names found
	 */
	public void pass1(File filename) throws Exception
	{
		System.out.println("PASS 1");
		FileReader reader = new FileReader(filename);
        BufferedReader bufferedReader = new BufferedReader(reader);
        PassWaveformData pass1WFData = null;
        String line = null;
        ArrayList<String> wfNameList = findWfNames();
        if (wfNameList.isEmpty())
        {
        	bufferedReader.close();
        	throw new Exception("No waveform names were found!");
        }
        
        // A read error is passed on to the caller.
        try
        {
            while((line = bufferedReader.readLine()) != null)
            {
            	System.out.println("LINE -> " + line);
            	// Leading whitespace yields an empty first token, so an indented name does not
            	// start a block.
            	String[] sTokens = line.split("[\\s]+");
            	if (sTokens.length >= 1 && wfNameList.contains(sTokens[0]))
            	{
            		pass1WFData = new PassWaveformData(sTokens[0]);
            		bufferedReader.readLine(); // first line just contains '['
                    // line still holds the name line; if it has DC its data is taken from it, else
                    // data starts after the '[' line.
                    if (!line.contains("DC")) // detect dc on same line
                    {
                    	line = bufferedReader.readLine();
                    }
                	// Reaching end of file before END ends in a NullPointerException, not the
                	// IOException handler.
                	while(!line.contains(WF_END_STR))
                	{
                		// Only DC lines are data rows; empty and comment-only lines are skipped.
                		if (line.contains("DC"))
                		{
                			// Keeps text after DC and drops a ';' comment, e.g. "DC A+B ; x" gives
                			// "A+B".
                			line = line.substring(line.indexOf("DC") + 2).trim();
                    		int dCommentIndex = line.indexOf(';');
                    		if (dCommentIndex > 0)
                    		{
                    			line = line.substring(0,dCommentIndex).trim();
                    		}
                    		pass1WFData.add(line);
                		}
                    	line = bufferedReader.readLine();
                	}
                	// Blocks are stored in file order, the order pass2 and pass3 walk.
                	passDataList.add(pass1WFData);
            	}
            }
        }
        catch (IOException e)
        {
        	throw e;
        }
        
        try 
        {
            bufferedReader.close();
            reader.close();
        } 
        catch (IOException e) 
        {
        }
	}
	
	/**
	 * perform the 2nd pass on the results of the 1st pass
	 * @throws Exception
	 */
	public void pass2() throws Exception
	{
		for (int i=0; i < passDataList.size(); i++)
		{
			PassWaveformData pass2WfData = passDataList.get(i);
			pass2Parse(pass2WfData);
		}
	}
	
	/**
	 * For each hex number, convert it to binary and perform these other operations:
	 * 		check if bit is in the bit list, if not add it to the list
	 * 		check if bit is a delay, add it to the list
	 * 		check if bit is a group and add it to the list
	 * 		check if bit is a clock and add it to the list
	 * 
	 * @param pwd
	 * @throws Exception
	 */
	public void pass2Parse(PassWaveformData pwd) throws Exception
	{			
		// This constant is the wfVec index just before the waveform's first row; each row
		// pre-increments it.
		int wfIndex = (Integer) constHashMap.get(pwd.waveform.getName());
		for(int j=0; j < pwd.wfStringVector.size(); j++)
		{
			// each row contains a concatenated string list that needs parsing for constants or bit definition
			WaveformRowValue rawWFRow = new WaveformRowValue();
			// A row is a '+' sum of hex, binary or named constant terms, e.g. "A+B".
			String[] tokens = pwd.wfStringVector.get(j).split("[+]+"); // separate the sub expressions
			for (int t=0; t < tokens.length; t++)
			{
				if (LexerUtils.isHexValue(tokens[t]))
				{
					int hexVal = LexerUtils.getHexInteger(tokens[t]);
					LexerUtils.generateBitTreeMap(rawWFRow.bitDefs, hexVal, WF_BIT_COUNT);
				}
				else if (LexerUtils.isBinaryValue(tokens[t]))
				{
					int binVal = LexerUtils.getBinaryInteger(tokens[t]);
					LexerUtils.generateBitTreeMap(rawWFRow.bitDefs, binVal, WF_BIT_COUNT);
				}
				else
				{// not hex or binary, so check if constant value exists
					Integer tokVal = (Integer) constHashMap.get(tokens[t]);
					// Known names are classified once per row: VID names are groups, then nonzero
					// group bits mean a group, else nonzero state bits a clock; other values and
					// unknown names are ignored.
					if (tokVal != null && !rawWFRow.bitDefs.contains(tokens[t]))
					{
						if (tokens[t].toUpperCase().contains("VID"))
						{// handle special waveform video bit group
							rawWFRow.bitDefs.addGroup(tokVal, tokens[t]);
						}
						else if ((tokVal & GROUP_MASK) > 0)
						{// add group bit
							rawWFRow.bitDefs.addGroup(tokVal, tokens[t]);
						}
						else if ((tokVal & WAVEFORM_MASK) > 0)
						{// add clock bit
							rawWFRow.bitDefs.addClock(tokVal, tokens[t]);
						}
					}
				}
			}
			// Splits the packed word without shifting: 0x0081F003 gives delay 0x00810000, group
			// 0xF000, states 0x003.
			rawWFRow.states = wfVec.get(++wfIndex);
			rawWFRow.delay = rawWFRow.states & DELAY_MASK;
			rawWFRow.group = rawWFRow.states & GROUP_MASK;
			rawWFRow.states = rawWFRow.states & WAVEFORM_MASK;
			pwd.add(rawWFRow);
		}
	}
	
	/**
	 * simply add each waveform to the lexer elements from string
	 */
	public void pass3()
	{
		for (int i=0; i < passDataList.size(); i++)
		{
			PassWaveformData pass3WfData = passDataList.get(i);
			int totalTime = 0;
			int rowDelay = 0;
			TreeMap<Integer,String> groupsMap = pass3WfData.getGroupDefs();
			Object[] groupKeys = groupsMap.keySet().toArray();
			for (int key=0; key < groupKeys.length; key++)
			{
				int dKey = (Integer)groupKeys[key];
				WaveformGroup wg = null;
				// Host group gets no WaveformGroup, so its rows add no states and no time below.
				if (!isHostGroup(dKey))
				{
					if (groupsMap.get(dKey) == null)
					{
						// Unnamed groups take their position in key order, e.g. GROUP2.
						wg = new WaveformGroup("GROUP"+key);
					}
					else
					{
						wg = new WaveformGroup(groupsMap.get(dKey));
					}
					TreeMap<Integer,String> groupBitDefs = pass3WfData.getGroupBitDefs(dKey);
					Object[] gbdKeys = groupBitDefs.keySet().toArray();
					for (int z=0; z < gbdKeys.length; z++)
					{// each group def contains the bit definitions that make up the group
						String bitName = groupBitDefs.get(gbdKeys[z]);
						int stateCount = pass3WfData.wfRowValueVector.size();
						int bit = (Integer)gbdKeys[z];		
						wg.add(new WaveformBit(bitName,bit,stateCount));
					}
					pass3WfData.waveform.add(dKey, wg);
				}
			}
			
			for (int j=0; j < pass3WfData.wfRowValueVector.size(); j++)
			{
				WaveformRowValue wrv = pass3WfData.wfRowValueVector.get(j);
				WaveformGroup wg = pass3WfData.waveform.getGroup(wrv.group);
				rowDelay = getDelay(wrv.delay);
				// Rows whose group has no WaveformGroup neither record states nor advance
				// totalTime.
				if (wg != null)
				{
					for (int wbit=0; wbit < wg.wfBitList.size(); wbit++)
					{
						WaveformBit wb = wg.wfBitList.get(wbit);
						int bitNum = LexerUtils.getBitSet(wb.bit, WF_BIT_COUNT);
						wb.states.add((wrv.states >> bitNum) & 1);
						// Every bit in the group shares the interval [totalTime, totalTime +
						// rowDelay]; time advances once per row.
						wb.nsRanges.add(new TimeRange(totalTime,totalTime + rowDelay));
					}
					totalTime += rowDelay;
				}
			}
			pass3WfData.waveform.setDelayCount(new ClockCount(totalTime,FAST_SPEED));
		}
	}
	
	/**
	 * process the delay to find the delay count
	 * @param rawDelayValue	The raw value of the delay to process
	 * @return The delay of the waveform state in ns
	 */
	public int getDelay(int rawDelayValue)
	{
		// One FAST_SPEED base plus count times 320 or 40 ns. E.g. 0x00830000: count 3, speed bit
		// set, 40 + 960 = 1000; 0x00030000 gives 40 + 120 = 160.
		int delay = (rawDelayValue & DELAY_BIT_MASK) >> 16;
		int speed = (rawDelayValue & SPEED_BIT_MASK);
		return FAST_SPEED + (speed > 0 ? (SLOW_SPEED*delay) : (FAST_SPEED*delay));
	}
	
	/**
	 * return true if the group def masked value equals the host group value
	 * @param dGroupVal	The group definition value
	 * @return			True if the group value is the host group, otherwise false
	 */
	private boolean isHostGroup(int dGroupVal)
	{
		// True only when all four group bits are set, e.g. 0x1F123.
		return (dGroupVal & GROUP_MASK) == HOST_GROUP_ID;
	}
	
	/* 
	 * parse the file, pass through 3 times (overall)
	 * 		1st pass strips out comments from line
	 * 		2nd pass extracts bit definitions and row values
	 * 		3rd pass converts constants to bit vector groups
	 */
	public void parseFile(File aFile) throws Exception
	{
		// Runs before the passes, which read constHashMap and wfVec and append to passDataList.
		super.parseFile(aFile);
		
		pass1(aFile); // Remove comments
		pass2(); // Extract basics
		pass3();
	}
}
