package arc.lexer.generic;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base for lexers. It holds the parsed constants and one PassWaveformData per waveform, in
 * insertion order.
 */
public abstract class Lexer
{
  protected HashMap<String, Number> constHashMap = new HashMap<String, Number>();
  protected ArrayList<PassWaveformData> passDataList = new ArrayList<PassWaveformData>();

  /**
   * Generic functions for each specific Lexer object; they need to implement
   * this method
   *
   * @param file
   * @throws Exception
   */
  public abstract void parseFile(File file) throws Exception;

  /**
   * Clears the shared caches so constants and waveforms from the previous file do not mix in.
   * Subclass state is not cleared here.
   */
  public void reparseFile(File file) throws Exception
  {
    // Clear all the data caches before parsing a new file
    constHashMap.clear();
    passDataList.clear();

    parseFile(file);
  }

  public Waveform getWaveform(int index)
  {
    return (passDataList.get(index).waveform);
  }

  /**
   * With no matching name this returns the last waveform examined rather than null. It returns
   * null only when the list is empty.
   */
  public Waveform getWaveform(String name)
  {
    Waveform wf = null;

    for (int i = 0; i < passDataList.size(); i++)
    {
      wf = passDataList.get(i).waveform;

      if (wf.getName().equals(name) == true)
      {
        break;
      }
    }

    return (wf);
  }

  public int getWaveformCount()
  {
    return (passDataList.size());
  }

  public ArrayList<Waveform> getWaveformList()
  {
    ArrayList<Waveform> wfList = new ArrayList<Waveform>();

    for (int i = 0; i < passDataList.size(); i++)
    {
      wfList.add(passDataList.get(i).waveform);
    }

    return (wfList);
  }

  /**
   * The result follows wfNames order. Unknown names are skipped, only the first match per name is
   * taken, and a repeated name yields the same waveform twice.
   */
  public Waveform[] getSelectedWaveforms(String[] wfNames)
  {
    // For each name that's selected, look thru all the waveform data to find the
    // match name; copy that waveform into temporary waveform array
    ArrayList<Waveform> wfList = new ArrayList<Waveform>();

    for (int w = 0; w < wfNames.length; w++)
    {
      // Search thru all the stored passes of data (aka WAVEFORMS)
      for (int i = 0; i < passDataList.size(); i++)
      {
        // Check if this waveform is selected
        if (passDataList.get(i).waveform.getName().equals(wfNames[w]) == true)
        {
          wfList.add(passDataList.get(i).waveform);
          break;  // selected waveform was found
        }
      }
    }

    return (wfList.toArray(new Waveform[wfList.size()]));
  }

  public void PrintPassData()
  {
    PassWaveformData powfd;
    WaveformGroup[] wg;

    for (int i = 0; i < passDataList.size(); i++)
    {
      powfd = passDataList.get(i);

      System.out.println("+----------- " + powfd.waveform.getName() + " -------------+");
      System.out.println("passOneWfList.size: " + passDataList.size());

       wg = powfd.waveform.getGroups();

      for (int key = 0; key < wg.length; key++)
      {
         String[] bitNames = wg[key].getSortedBitNames();
         int b;
        for (b = 0; b < bitNames.length; b++)
        {
          System.out.println(bitNames[b]);
        }
      }
      System.out.println("\n");
    }
  }
}
