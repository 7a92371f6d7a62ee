package arc.lexer.generic;

import arc.error.ErrorStream;
import arc.waveformanalyzer.main.MainApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the assembler, linker and cldlod on a waveform file, then parses the cldlod output into
 * waveform words (wfVec) and named constants (constHashMap).
 */
public class DspLexer extends Lexer
{
  protected final String PARAM_ERR_MSG1 = "contains forward references";
  protected final String PARAM_ERR_MSG2 = "External reference not allowed";
  protected final int ASM_INDEX = 0;
  protected final int DSPLNK_INDEX = 1;
  protected final int CLDLOD_INDEX = 2;
  protected ProcessBuilder[] procArr;
  protected Vector<Integer> wfVec;
  protected Pattern dspPattern;
  protected Pattern wfPattern;
  protected String tempFilePrefix;

  /**
   * Initializes the DSP assembler, linker and cldlod process builders. Attempts
   * to find DSP utilities with lowercase and uppercase names and an extension
   * of ".EXE" for a Windows operating system.
   */
  public DspLexer()
  {
    String sAsm56300 = "asm56300";
    String sDspLnk = "dsplnk";
    String sCldLod = "cldlod";
    // The prefix is "tmp" plus a number from 0 to 8999. Every temporary file name derives from it,
    // so the delete step finds the same names.
    tempFilePrefix = "tmp" + (int)(Math.random() * 9000.0);

    procArr = new ProcessBuilder[3];
    wfVec = new Vector<Integer>();

    // Try lower case
    File file = new File(MainApp.getDSPToolsPath() + sAsm56300);

    if (file.exists() == false)
    {
      sAsm56300 = sAsm56300.toUpperCase();

      // Try upper case
      file = new File(MainApp.getDSPToolsPath() + sAsm56300);

      if (file.exists() == false)
      {
        // Try upper case with extension
        sAsm56300 += ".EXE";
      }
    }

    // Try lower case
    file = new File(MainApp.getDSPToolsPath() + sDspLnk);

    if (file.exists() == false)
    {
      sDspLnk = sDspLnk.toUpperCase();

      // Try upper case
      file = new File(MainApp.getDSPToolsPath() + sDspLnk);

      if (file.exists() == false)
      {
        // Try upper case with extension
        sDspLnk += ".EXE";
      }
    }

    // Try lower case
    file = new File(MainApp.getDSPToolsPath() + sCldLod);

    if (file.exists() == false)
    {
      sCldLod = sCldLod.toUpperCase();

      // Try upper case
      file = new File(MainApp.getDSPToolsPath() + sCldLod);

      if (file.exists() == false)
      {
        // Try upper case with extension
        sCldLod += ".EXE";
      }
    }

    // Initialize the DSP assembler ProcessBuilder
    ArrayList<String> dspArgList = new ArrayList<String>();
    dspArgList.add(MainApp.getDSPToolsPath() + sAsm56300); // 0
    dspArgList.add("-b"); // 1
    dspArgList.add(tempFilePrefix + ".cln"); // 2
    dspArgList.add("-ea"); // 3
    dspArgList.add(tempFilePrefix + ".err"); // 4
    dspArgList.addAll(MainApp.getDSPArgsList()); // n
    // This placeholder must stay last, because runDspAssembler replaces the final argument with
    // the input file path.
    dspArgList.add(""); // n+1, will be replaced with file being analyzed
    // The array order (assembler, linker, cldlod) is also the run order. Each step reads the
    // previous step's output, first .cln and then .cld.
    procArr[ASM_INDEX] = new ProcessBuilder(dspArgList);

    // Initialize the DSP DSPLNK ProcessBuilder
    procArr[DSPLNK_INDEX] = new ProcessBuilder(
      MainApp.getDSPToolsPath() + sDspLnk, "-b", tempFilePrefix + ".cld", "-ea",
      tempFilePrefix + ".err", "-v", tempFilePrefix + ".cln");

    // Initialize the DSP CLDLOD ProcessBuilder
    procArr[CLDLOD_INDEX] = new ProcessBuilder(
      MainApp.getDSPToolsPath() + sCldLod, tempFilePrefix + ".cld");

    // Initialize the Pattern objects
    dspPattern = Pattern.compile("[\\s]*[\\w]+[\\s]+(I[\\s]+[a-fA-F\\d]+[\\s]*|F[\\s]+[\\p{Graph}\\d]+[\\s]*)");
    wfPattern = Pattern.compile("[a-fA-F\\d\\s]++");
  }

  @Override
  public void parseFile(File file) throws Exception
  {
    runDspAssembler(file);
  }

  public void printDspConstants()
  {
    System.out.println("+-------------------------------------------+");
    System.out.println("    DSP Constants");
    System.out.println("+-------------------------------------------+");
    String[] sKeys = constHashMap.keySet().toArray(new String[constHashMap.size()]);
    for (int i = 0; i < sKeys.length; i++)
    {
      System.out.println("[ " + sKeys[i] + " ] -> " + constHashMap.get(sKeys[i]));
    }
  }

  public void printWfs()
  {
    System.out.println("+-------------------------------------------+");
    System.out.println("    WAVEFORMS");
    System.out.println("+-------------------------------------------+");
    System.out.println("WF VEC\n[");
    for (int i = 0; i < wfVec.size(); i++)
    {
      System.out.println(Integer.toHexString(wfVec.get(i)));
    }
    System.out.println("]\n");
  }

  /**
   * Runs the DSP assembler, linker, and cldlod. Parses the WF and DSP variable
   * lines in the output file (*.lod) from cldlod. Also checks the error file
   * for errors from the assembler. Only errors relating to "forward reference"
   * and "External reference" are reported, so that the user is aware that some
   * variables have not been defined when needed.
   *
   * @param file the waveforms text file to be processed
   * @throws Exception Throws if DSP errors are found
   * @see #checkErrorFile(java.lang.String)
   */
  protected void runDspAssembler(File file) throws Exception
  {
    // Temporary files are written and read relative to the input file's directory, which is also
    // each process's working directory.
    String filePath = file.getAbsoluteFile().getParent() + System.getProperty("file.separator");
    String line = "";

    // Add the waveform file name to the command line arguments; replace last string
    List<String> asmCmd = procArr[ASM_INDEX].command();
    // The last argument is replaced rather than appended, so repeated calls do not pile up file
    // paths.
    asmCmd.remove(asmCmd.size() - 1);
    asmCmd.add(file.getPath());
    procArr[ASM_INDEX] = procArr[ASM_INDEX].command(asmCmd);

    // Loop thru all the ProcessBuilder objects
    for (int i = 0; i < procArr.length; i++)
    {
      // Set the environment
      Map<String, String> env = procArr[i].environment();
      // PATH is replaced, not extended, so the tools see only the DSP tools directory.
      env.put("PATH", MainApp.getDSPToolsPath());

      // set the working directory
      procArr[i].directory(file.getParentFile());
      Process p = procArr[i].start();

      // Get input stream from process
      InputStream is = p.getInputStream();
      InputStreamReader isr = new InputStreamReader(is);
      BufferedReader br = new BufferedReader(isr);

      // Only read/copy the data if on the CLDLOD step
      if (i == CLDLOD_INDEX)
      {
        // Only cldlod's standard output carries data. For the other steps it is read to end of
        // stream and discarded.
        readWriteLod(br, filePath);
      }
      else
      {
        // Gobble up the output stream
        while ((line = br.readLine()) != null)
        {
          // No-Op
        }
      }
    }

    // Check to see if any errors have been caught and throw exception
    checkErrorFile(filePath);

    // Delete all the temporary files created by the assembler and linker
    deleteDspFiles(filePath);
  }

  /**
   * Saves the cldlod output to a .lod file, then parses it. Waveform lines append hex words to
   * wfVec and variable lines go into constHashMap. wfVec is cleared first, so the words of this
   * run replace those of an earlier one.
   */
  protected void readWriteLod(BufferedReader br, String filePath) throws Exception
  {
    Matcher m;
    String line = "";

    wfVec.clear();

    // Save the CLDLOD output to a local .lod file
    FileWriter fw = new FileWriter(filePath + tempFilePrefix + ".lod", false);
    PrintWriter pw = new PrintWriter(fw, true);

    while ((line = br.readLine()) != null)
    {
      // Save the CLDLOD file here
      pw.println(line);
    }

    pw.close();
    fw.close();

    // Reading again the CLDLOD file output
    FileReader reader = new FileReader(filePath + tempFilePrefix + ".lod");
    BufferedReader bufferedReader = new BufferedReader(reader);

    while ((line = bufferedReader.readLine()) != null)
    {
      // Try to match the waveform pattern; NEW WFM
      m = wfPattern.matcher(line);

      if (m.matches() == true)
      {
        // Break up the line by space, after any leading whitespace
        String[] tokens = line.trim().split("[ \t]+");

        // Add each hex number to the waveform vector
        for (int tok = 0; tok < tokens.length; tok++)
        {
          // Each token is parsed as base 16, so "0A1F" becomes 2591.
          wfVec.add(Integer.valueOf(tokens[tok], 16));
        }
      }
      else
      {
        // Try to match the DSP variables pattern; NEW VARIABLE
        m = dspPattern.matcher(line);

        if (m.matches() == true)
        {
          // Break up the line by space, after the leading whitespace the pattern allows
          String[] tokens = line.trim().split("[ \t]+");

          // The tokens are name, type letter and value, so "DELAY I 0000C8" stores DELAY -> 200.
          if (tokens[1].contains("I"))
          {
            // The "I" stands for integer value; put the variable into the const table
            constHashMap.put(tokens[0], Integer.valueOf(tokens[2], 16));
          }
          else
          {
            // No "I" stands for a float value
            constHashMap.put(tokens[0], new Float(tokens[2]));
          }
        }
      }
    }

    bufferedReader.close();
    reader.close();
  }

  /**
   * Deletes all the temporary files created by the DSP assembler and linker.
   *
   * @param filePath the file path name where the temporary DSP assembler and
   * linker files were created
   */
  protected void deleteDspFiles(String filePath)
  {
    // Delete the temporary DSP files used to hold the assembly data
    (new File(filePath + tempFilePrefix + ".cld")).delete();
    (new File(filePath + tempFilePrefix + ".cln")).delete();
    (new File(filePath + tempFilePrefix + ".lod")).delete();
    (new File(filePath + tempFilePrefix + ".err")).delete();
  }

  /**
   * Uses a BufferReader object to peruse the assembler error file and throws an
   * exception when error matches: PARAM_ERR_MSG1 -
   * "contains forward references" --or-- PARAM_ERR_MSG2 - "External reference
   * not allowed"
   *
   * @param filePath the file path name where the temporary DSP assembler and
   * linker files were created
   * @throws Exception thrown if the assembler had the specified errors above
   */
  protected void checkErrorFile(String filePath) throws Exception
  {
    File errFile = new File(filePath + tempFilePrefix + ".err");
    BufferedReader bufferedReader = null;
    FileReader reader = null;

    // length() is 0 for a missing file as well as an empty one, so neither triggers the check.
    if (errFile.length() > 0)
    {
      String msg = "";

      try
      {
        // The assembler wrote errors, so look for the undefined
        // variable / forward reference errors
        reader = new FileReader(errFile);
        bufferedReader = new BufferedReader(reader);

        // If no line matches, msg ends as null from readLine and nothing is thrown. Only the two
        // listed messages stop processing.
        while ((msg = bufferedReader.readLine()) != null)
        {
          // Look for the specified error message
          if (msg.contains(PARAM_ERR_MSG1) == true
            || msg.contains(PARAM_ERR_MSG2) == true)
          {
            msg = "An un-defined variable has been found in the waveforms file.\n"
              + "Please fix these problems before continuing.\n"
              + "\nSee the following error file for details:\n"
              + errFile + "\n\n"
              + "The \"tim\" script may contain the missing variable definitions\n"
              + "which should be used as command line arguments to this application.\n\n"
              + "Example: if a \"tim\" script contains the following variables:\n\n"
              + "MAX_VOLTAGE=5.0\n"
              + "CLK_DRVR=ARC32\n\n"
              + "then this progam should be started with the arguments as follows:\n\n"
              + "WaveformAnalyzer -d MAX_VOLTAGE 5.0 -d CLK_DRVR ARC32\n\n";
            break;
          }
        }
      }
      catch (Exception e)
      {
        // A read failure reports the exception's message instead. If that message is null, the
        // check below skips it.
        msg = e.getMessage();
      }
      finally
      {
        if (bufferedReader != null)
        {
          bufferedReader.close();
        }
        if (reader != null)
        {
          reader.close();
        }
      }

      if (msg != null && msg.isEmpty() == false)
      {
        // Report the error
        ErrorStream.println("DSP Error", msg);

        // Throw an exception to stop the current processing
        throw new Exception(msg);
      }
    }
  }
}
