package arc.waveformanalyzer.main;

import arc.error.ErrorStream;
import arc.error.OutStream;
import arc.lexer.generic.Lexer;
import arc.waveformanalyzer.components.INIReader;
import arc.waveformanalyzer.components.SplashScreen;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Static holder for paths, preferences and shared state; main() must set appPath and dspPath
 * before the constructor runs.
 */
public class MainApp {

	private static final String VIDEO_FILE = "vbd.ini";       //video bit definitions file
	
	private static Preferences prefs = null;                  //user-specific preferences map
	private static Lexer lexer = null;                        //shared lexer instance
	private static String[] videoBitDefs = null;              //list of video control bits
	private static String picPath = null;                     //resources directory for all pics
	private static String appPath = null;                     //generic application directory
	private static String dspPath = null;                     //path to DSPTools subdirectory
	private static ArrayList<String> dspArgList = null;       //Command-line args for DSPTools
	
	public MainApp() {
		
		try {
			
			//redirect appropriate messages
			System.setErr(new ErrorStream());
			// Streams are redirected first so every later message, including startup failures,
			// goes through them.
			System.setOut(new OutStream());
			
			//read the video bit definition file
			videoBitDefs = INIReader.readToArray(appPath + VIDEO_FILE);
			// Built from appPath, which ends with a separator, e.g. "/opt/wa/" becomes
			// "/opt/wa/pics/".
			picPath = appPath + "pics" + System.getProperty("file.separator");

			// Every image lookup depends on picPath, so a missing pics directory ends the program
			// with status 1.
			if (picPath == null || !new File(picPath).isDirectory()){
				System.err.println("Invalid installation directory passed to application:" +
						"\nDir -> " + picPath);
				System.exit(1);
			}
			
			//set user-specific preferences map
			prefs = Preferences.userNodeForPackage(MainApp.class);

			//start the splash window
			SplashScreen splash = new SplashScreen();
			// The splash is shown before the main frame is built, so it covers construction time.
			splash.start();
			
			//build and display the main application frame
			MainFrame mainFrame = new MainFrame();
			mainFrame.setVisible(true);
			
			//remove the splash window, after 1 and 1/4 secs
			splash.stop(1.25f);
			
		} catch (Exception e) {
			// Any startup failure prints its message and exits with status 1.
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	/**
	 * Ends with a separator, so callers append file names directly; null until the constructor
	 * runs.
	 */
	public static String getPicPath(){
		return picPath;
	}
	
	public static void setLexer(Lexer newLexer){
		lexer = newLexer;
	}
	
	public static Lexer getLexer(){
		return lexer;
	}
	
	public static String getDSPToolsPath(){
		return dspPath;
	}
	
	public static ArrayList<String> getDSPArgsList(){
		return dspArgList;
	}
	
	public static Preferences getPrefs(){
		return prefs;
	}

	/**
	 * @param bit
	 * @return  The definition for the given video bit, or null if there is none.
	 */
	public static String getVideoBitDef(int bit){
		// A negative or out-of-range bit, or an unread definitions array, gives null instead of an
		// exception.
		String sBitDef = null;
		try{
			sBitDef = videoBitDefs[bit];
		}catch(Exception e){
			sBitDef = null;
		}
		
		return sBitDef;
		
	}
	
	/**
	 * Return the application program icon image.
	 * @return  Image for inclusion at top left of application windows.
	 */
	public static Image getProgramIcon(){
		
		Toolkit tk = Toolkit.getDefaultToolkit();
		
		return tk.createImage(MainApp.getPicPath() + "wave.gif");
	}
	
	public static String getTextEditor(){
		
		String textEditor = null;
		
		// Returns null on any operating system not matched here.
		if ( System.getProperty("os.name").toLowerCase().contains("windows") )
            textEditor = System.getenv("windir") + "\\system32\\Write.exe";
		
        else if ( System.getProperty("os.name").toLowerCase().contains("sun") )
            textEditor = "/usr/dt/bin/dtpad";
 
        else if ( System.getProperty("os.name").toLowerCase().contains("linux") )
            textEditor = "gedit";
		
		return textEditor;
	}

	public static void launchTextEditor(String filename){
		
		try{
		    Runtime r = Runtime.getRuntime();
		        
		    // Runtime.exec(String) splits the command on whitespace, so the file name is quoted on
		    // Windows and passed as an argument of its own elsewhere. With no editor for the
		    // system the command is "null", which fails to start and is reported.
		    if ( System.getProperty("os.name").contains("Windows") )
		        r.exec(MainApp.getTextEditor() + " \"" + filename + "\"");
		    else
		        r.exec(new String[] {String.valueOf(MainApp.getTextEditor()), filename});
		        
		} catch (IOException ioe) {
			System.err.println("Failed to start text editor: " + MainApp.getTextEditor() +
					"\n" + ioe.getMessage());
		}
	}
	
	/**
	 * Return the index of the lowest set bit within the first maxBitCount bits,
	 * or -1 if none is set.
	 */
	public static int whichBitIsSet(int val, int maxBitCount){
		
		// Scans from bit 0 upward, e.g. val 12 (binary 1100) with maxBitCount 4 gives 2; val 16
		// with maxBitCount 4 gives -1, as does any maxBitCount of zero or less.
		int bitIndex = -1;
		
		for(int i = 0; i < maxBitCount; ++i){
			if((val & 1) > 0 ) {
				bitIndex = i;
				break;
			}
			val >>= 1;
		}
		
		return bitIndex;
	}

	public static void main(String[] args) {
		
		//put the application in the metal theme
        try
        {
        	MetalLookAndFeel mlaf = new MetalLookAndFeel();
        	// The theme must be set before the look and feel is installed, since Metal reads its
        	// defaults from the current theme.
        	MetalLookAndFeel.setCurrentTheme(new ProgramLookAndFeel());
        	UIManager.setLookAndFeel(mlaf);
        	// Overrides the pressed-button colour for every button in the application.
        	UIManager.put("Button.select", new ColorUIResource(new Color(191,191,255)));
        }
        catch(Exception e){ /* ignore, use default l&f */ }
        
		//validate user arguments
		if(args != null && args.length < 2){
			// picPath is not set yet, so this icon is looked up relative to the working directory.
			JOptionPane.showMessageDialog(null,
					"Invalid number of arguments passed to application." +
					"\nInstallation path and DSPTools path must be passed as arguments.",
					"Initialization Error", 
					JOptionPane.ERROR_MESSAGE,
					new ImageIcon("picserror.gif"));
			
			System.exit(1);
		}
		
		// args[0] is the installation directory and args[1] the DSPTools directory; both get a
		// trailing separator. The tools run in the waveform file's directory, so their path is
		// made absolute.
		appPath = args[0] + System.getProperty("file.separator");
		dspPath = new File(args[1]).getAbsolutePath() + System.getProperty("file.separator");
		
		//save DSPTools args
		dspArgList = new ArrayList<String>();
		// Arguments from index 2 on are passed through unchanged to DSPTools.
		for(int i=2; i<args.length; ++i)
			dspArgList.add(args[i]);
		
		//start the main application
		new MainApp();
	}
}
