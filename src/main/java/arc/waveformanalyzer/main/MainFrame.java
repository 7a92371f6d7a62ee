package arc.waveformanalyzer.main;

import arc.dataset.frame.WaveformFrame;
import arc.error.OutStream;
import arc.filechooser.BasicFileChooser;
import arc.filechooser.SelectionFileView;
import arc.filechooser.WaveformFileView;
import arc.lexer.gen3.Gen3Lexer;
import arc.lexer.generic.Waveform;
import arc.lexer.smcm.SmallCamLexer;
import arc.selectionPanel.DefaultSelectionPanel;
import arc.selectionPanel.SelectedList;
import arc.selectionPanel.SelectionPanel;
import arc.waveformanalyzer.components.AboutPanel;
import arc.waveformanalyzer.components.IconButton;
import arc.waveformanalyzer.components.PrintUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/**
 * Main window: a toolbar, a panel listing the waveforms of the open file, and path/file labels.
 * Every button reports to actionPerformed through an action command string.
 */
public class MainFrame extends JFrame implements ActionListener
{
    // GUI colors
    private final Color COMP_COLOR           = new Color(240, 240, 255);
    
    // AWT Action messages (especially ActionEvent and ActionListener related)
    private final String WFORM_ACTION        = "WFORM_ACTION";
    /**
     * Each command string must be unique, because actionPerformed tells buttons apart only by
     * comparing these values.
     */
    private final String OPEN_ACTION         = "OPEN_ACTION";
    private final String REPARSE_ACTION      = "REPARSE_ACTION";
    private final String ENABLE_OUT_ACTION   = "ENABLE_OUT_ACTION";
    private final String DISABLE_OUT_ACTION  = "DISABLE_OUT_ACTION";
    private final String EDIT_ACTION         = "EDIT_ACTION";
    private final String DISPLAY_ACTION      = "DISPLAY_ACTION";
    private final String PRINT_ACTION        = "PRINT_ACTION";
    private final String ABOUT_ACTION        = "ABOUT_ACTION";
    private final String LOADSEL_ACTION      = "LOADSEL_ACTION";
    private final String SAVESEL_ACTION      = "SAVESEL_ACTION";
    private final String EXIT_ACTION         = "EXIT_ACTION";
    
    /**
     * Placeholder for the print dialog when no windows are open. It is compared against the chosen
     * entry, so it must never equal a waveform name.
     */
    private final String NO_WAVEFORM_MSG     = "No waveforms are displayed!";
    
    // Frames
    private TreeMap<String, WaveformFrame> windowList;

    // Popup menus
    private JPopupMenu wformPopupMenu;
    
    // Buttons
    private JButton wformButton;
    /**
     * Kept as a field because the enable/disable logging handlers swap its icons and its action
     * command.
     */
    private IconButton enableStdOutButton;
    
    // Labels
    private JLabel pathLabel;
    private JLabel fileLabel;

    // File Choosers
    private BasicFileChooser fc;
    
    // Selection Panels
    private SelectionPanel sp;
    
    // Miscellaneous
    private File file;

    /**
     * Builds the main window with its toolbar, selection panel and file labels.
     */
    public MainFrame()
    {
        super("Waveform Analyzer");

        // Exits the application when the window is closed.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setIconImage(MainApp.getProgramIcon());
        // Keyed by waveform name, so each waveform has at most one open window. TreeMap keeps the
        // names sorted, which sets the order in the print dialog.
        windowList = new TreeMap<String, WaveformFrame>();
        
        // Set the toolbar constraints.
        Border border = BorderFactory.createRaisedBevelBorder();
        JToolBar topToolBar = createTopToolbar(border, COMP_COLOR);

        // Build the SelectionPanel
        sp = new SelectionPanel();
        pathLabel = new JLabel("Path: ");
        fileLabel = new JLabel("File: ");
        JPanel filenamePanel = new JPanel();
        filenamePanel.setBackground(COMP_COLOR);
        filenamePanel.setLayout(new BoxLayout(filenamePanel, BoxLayout.Y_AXIS));
        filenamePanel.setBorder(BorderFactory.createLineBorder(Color.black));
        filenamePanel.add(pathLabel);
        filenamePanel.add(fileLabel);
        
        // Add and configure the ContentPane
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topToolBar, BorderLayout.PAGE_START);
        getContentPane().add(sp,         BorderLayout.CENTER);
        getContentPane().add(filenamePanel, BorderLayout.PAGE_END);
        
        // Create the waveform file options popup menu.
        wformPopupMenu = createWFormPopupMenu();
        
        // Set the position of the window.
        setSize(new Dimension(300, 200));
        setLocation(75, 75);
        // pack() resizes the frame to the preferred size of its components.
        pack();
        
        // Load the last used file.
        String lastFileStr = MainApp.getPrefs().get("LastFile", null);
        // With no stored "LastFile", "." is used. It is not a regular file, so Edit and Re-parse
        // do nothing until a file is opened.
        if (lastFileStr != null)
            file = new File(lastFileStr);
        else
            file = new File(".");

        // Create the FileChooser.
        fc = new BasicFileChooser(new WaveformFileView());

    }

    /**
     * Receives all commands invoked by the components of this frame and 
     * takes action based on the action command string of each component, 
     * which is compared to the action constants of this class.
     * 
     */
    public void actionPerformed(ActionEvent ae)
    {
        // This is a separate if rather than part of the else-if chain. WFORM_ACTION matches none
        // of the later commands, so only the popup is shown.
        if (ae.getActionCommand().equals(WFORM_ACTION))
        {
            wformPopupMenu.show(wformButton, 
                                    wformButton.getX() - wformButton.getWidth(), 
                                    wformButton.getY() );
        }

        if (ae.getActionCommand().equals(OPEN_ACTION))
        {
            fc.setFile(file);
            if (fc.openDialog())
            {
                // All waveform windows are closed before the new file is parsed, because they hold
                // datasets from the previous file. This happens even if the new file then fails to
                // parse.
                removeWindows();
                // Only the chooser's Gen 3 filter parses the file as Gen 3. Any other filter,
                // including the one for all files, parses the file as SmallCam.
                if (fc.filterEquals(WaveformFileView.GEN3_FILTER_TEXT))
                {
                    file = fc.getSelectedFile();
                    processGen3File(file);
                }
                else
                {
                    file = fc.getSelectedFile();
                    processSmallCamFile(file);
                }
                pathLabel.setText("Path: " + file.getParent());
                fileLabel.setText("File: " + file.getName());
                // Stored only after a file was chosen. The constructor reads it back on the next
                // start.
                MainApp.getPrefs().put("LastFile", file.getAbsolutePath());
            }
        }

        else if (ae.getActionCommand().equals(REPARSE_ACTION))
        {
            // Reparse the file for current waveform selections.
            if (file.isFile())
            {
                // The selection is read before createSelectionPanel replaces sp. It is passed in
                // so the rebuilt panel reselects the same waveforms.
                SelectedList selectedList = sp.getSelectedList();
                if (selectedList != null)
                {
                    // Re-Create the SelectionPanel
                    createSelectionPanel(file, selectedList);
                    
                    // If windows are open, update the associated 
                    // datasets for each waveform.
                    Object[] winKeys = windowList.keySet().toArray();
                    // Windows whose waveform is no longer selected stay open with their old data.
                    // Only selected ones get the reparsed paths.
                    for (int i = 0; i < winKeys.length; i++)
                    {
                        String wfName = (String) winKeys[i];
                        // Make sure that the waveform from the window is
                        // still selected.
                        if (selectedList.contains(wfName))
                        {
                            SelectedList wfPathList = selectedList.getWaveformPaths(wfName);
                            windowList.get(winKeys[i]).updateDataSet(wfName, wfPathList);
                        }
                    }
                }
            }
        }
        
        else if (ae.getActionCommand().equals(DISPLAY_ACTION))
        {
            /*
             * Display waveforms
             */
            
            // Retrieve the selected waveforms from the SelectionPanel
            if (sp != null)
            {
                SelectedList selectedList = sp.getSelectedList();
                if (selectedList != null)
                {
                    String[] wfNames = selectedList.getWaveformNames();
                    for (int i = 0; i < wfNames.length; i++)
                    {
                        // A new window is opened only for a name not already in windowList. When a
                        // window closes, its title is used to remove it from the list. The entry
                        // is therefore removed only if the frame's title equals the waveform name.
                        if (!windowList.containsKey(wfNames[i]))
                        {
                            WaveformFrame wfFrame = new WaveformFrame();
                            wfFrame.addWindowListener(new ChildWindowListener());
                            wfFrame.addDataSet(wfNames[i], selectedList.getWaveformPaths(wfNames[i]));
                  
                            wfFrame.setLocation(i); 
                            wfFrame.setVisible(true);
                            // Add it to the list of displayed windows.
                            windowList.put(wfNames[i], wfFrame);
                        }
                        else
                        {
                        	// Window is already opened. Update the Dataset.
                        	if (selectedList.contains(wfNames[i]))
                            {
	                        	// The name is already a key in windowList here, so findWindow does
	                        	// not return null.
	                        	WaveformFrame wfFrame = findWindow(wfNames[i]);
	                            SelectedList wfPathList = selectedList.getWaveformPaths(wfNames[i]);
	                            wfFrame.updateDataSet(wfNames[i], wfPathList);
                            }
                        }
                    }
                }
            }
        }

        // Edit the file in the default text editor.
        else if (ae.getActionCommand().equals(EDIT_ACTION))
        {
            if (file.isFile())
                MainApp.launchTextEditor(file.getPath());
        }

        // Print the selected frame.
        else if (ae.getActionCommand().equals(PRINT_ACTION))
        {
            try
            {
            	String selection;
            	// With no open windows, the placeholder keeps the list non-empty, so
            	// selectionList[0] is a valid initial selection.
            	String[] selectionList = {NO_WAVEFORM_MSG};
            	if (!windowList.isEmpty())
            		selectionList = windowList.keySet().toArray(new String[windowList.size()]);
            	
                selection = (String) JOptionPane.showInputDialog(this, 
                        "Select waveform to print", "Print", 
                        JOptionPane.QUESTION_MESSAGE, 
                        new ImageIcon(MainApp.getPicPath() + "print.gif"), 
                        selectionList, 
                        selectionList[0]); // Initial Selection.
                // A null selection means the dialog was cancelled. Cancelling or choosing the
                // placeholder prints nothing.
                if (selection != null && !selection.equals(NO_WAVEFORM_MSG))
                {
                	WaveformFrame wfFrame = windowList.get(selection);
                    PrintUtilities pu = new PrintUtilities();
                    pu.printComponent(wfFrame);
                }
            }
            catch(Exception e)
            {
                // Any failure while choosing or printing is written only to stderr. No dialog is
                // shown to the user.
                System.err.println(e.toString());
            }
        }

        // Open up the About Dialog
        else if (ae.getActionCommand().equals(ABOUT_ACTION))
        {
            AboutPanel.showAbout();
        }

        // Load previously saved selections.
        else if (ae.getActionCommand().equals(LOADSEL_ACTION))
        {
            // Establish the correct directory for the file chooser.
            File pathFile = file.getParentFile();
            BasicFileChooser chooser = new BasicFileChooser(
                    pathFile, new SelectionFileView());
            
            // Loaded selections apply to the current panel. Open windows are not updated until
            // Display or Re-parse is used.
            if (chooser.openDialog())
                sp.loadSelectionFile(chooser.getSelectedFile());

        }

        // Save the current selections to a file.
        else if (ae.getActionCommand().equals(SAVESEL_ACTION))
        {
            // Nothing can be saved while the panel has no selection list.
            if (sp.getSelectedList() != null)
            {
                // Establish the correct directory for the file chooser.
                File pathFile = file.getParentFile();
                BasicFileChooser chooser = new BasicFileChooser(
                        pathFile, new SelectionFileView());
                
    	        if (chooser.saveDialog())
                    sp.saveSelectionFile(chooser.getSelectedFile());
            }
        }

        // Enable message logging and change the button state.
        else if (ae.getActionCommand().equals(ENABLE_OUT_ACTION))
        {
            // The button swaps its own command, so it always issues the opposite of the current
            // logging state. Its icons show the action the next click will take.
            enableStdOutButton.setIcons("disableLog.gif", "disableLog_ro.gif", "disableLog_ro.gif");
            enableStdOutButton.setActionCommand(DISABLE_OUT_ACTION);
            OutStream.enableLogging(true);
        }

        // Disable message logging and change the button state.
        else if (ae.getActionCommand().equals(DISABLE_OUT_ACTION))
        {
            enableStdOutButton.setIcons("enabLog.gif", "enabLog_ro.gif", "enabLog_ro.gif");
            enableStdOutButton.setActionCommand(ENABLE_OUT_ACTION);
            OutStream.enableLogging(false);
        }

        // Call the System to Exit method.
        else if (ae.getActionCommand().equals(EXIT_ACTION))
            System.exit(0);
    }

    /**
     * Finds the window by the specified name. If found, the frame will be 
     * returned, otherwise the value will be null.
     * 
     * @param winName Name of the window to search for.
     * 
     * @return The frame if found, null if not found.
     */
    private WaveformFrame findWindow(String winName)
    {
    	Object[] winKeys = windowList.keySet().toArray();
    	for (int i = 0; i < winKeys.length; i++)
    	{
    		// Linear scan over the keys. It gives the same result as windowList.get(winName): the
    		// frame, or null.
    		if (winName.equals(winKeys[i]))
    		{
    			return windowList.get(winKeys[i]);
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Removes and disposes of all open windows in the window list.
     * 
     */
    private void removeWindows()
    {
        // Copies the frames, disposes each, then clears the map once. dispose() does not fire
        // windowClosing, so ChildWindowListener does not remove entries here.
        WaveformFrame[] wfFrames = new WaveformFrame[windowList.size()];
        wfFrames = windowList.values().toArray(wfFrames);
        for (int i = 0; i < wfFrames.length; i++)
        {
            wfFrames[i].dispose();
        }
        windowList.clear();
    }

    /**
     * Parses the file with the Gen 3 lexer.
     * 
     * @param file The waveform file.
     */
    private void processGen3File(File file)
    {
        // The lexer must be set before createSelectionPanel, which parses through
        // MainApp.getLexer().
        MainApp.setLexer(new Gen3Lexer());
        // A null selection list adds every waveform, with none selected.
        createSelectionPanel(file, null);
    }

    /**
     * Parses the file with the SmallCam lexer.
     * 
     * @param file The waveform file.
     */
    private void processSmallCamFile(File file)
    {
        MainApp.setLexer(new SmallCamLexer());
        createSelectionPanel(file, null);
    }

    /**
     * Replaces the selection panel with one filled from the parsed file.
     * 
     * @param file The waveform file.
     * @param selectedList Waveforms to select, or null to select none.
     */
    private void createSelectionPanel(File file, SelectedList selectedList)
    {
        // Quick.. Remove the old panel!
        getContentPane().remove(sp);

        // Create the new panel and add it to the content pane.
        sp = new DefaultSelectionPanel(file);
        // The old panel was removed just above. Adding the new one and packing resizes the frame
        // to its contents.
        getContentPane().add(sp, BorderLayout.CENTER);
        pack();
            
        // On any parse error the new panel keeps no waveforms and shows the exception message. The
        // frame is packed again because the error label changes its size.
        try
        {
            // Reparse the file for current waveform selections.
            MainApp.getLexer().reparseFile(file);
            
            // Get the waveform list and pass it to the selection panel.
            ArrayList<Waveform> wfList = MainApp.getLexer().getWaveformList();
            
            // Was a selection list given?
            if (selectedList == null)
            {
                // Add all waveforms to the SelectionPanel, but do not 
                // select the items on the list.
                ((DefaultSelectionPanel) sp).addWaveforms(wfList);
            }
            else
            {
                // Add all waveforms to the SelectionPanel, 
                // but only select the items on the list.
                ((DefaultSelectionPanel) sp).addWaveforms(wfList, selectedList);
            }
        }
        catch (Exception e)
        {
            // Display the error message to the user.
            sp.displayErrorLabel(e.getMessage());
            pack();
        }
    }

    /**
     * Creates the main toolbar.
     * 
     * @param border Border of the toolbar.
     * @param color Background color of the toolbar.
     * @return The toolbar.
     */
    private JToolBar createTopToolbar(Border border, Color color)
    {
        // Create the buttons.
        wformButton = new IconButton("wf.gif", "wf_ro.gif", "wf_ro.gif", "Waveform File options");
        wformButton.setActionCommand(WFORM_ACTION);
        wformButton.addActionListener(this);

        IconButton openButton = new IconButton("open.gif", "open_ro.gif", "open_ro.gif", "Open waveform file");
        openButton.setActionCommand(OPEN_ACTION);
        openButton.addActionListener(this);
        
        IconButton displayButton = new IconButton("display.gif", "display_ro.gif", "display_ro.gif", "Display selected waveforms");
        displayButton.setActionCommand(DISPLAY_ACTION);
        displayButton.addActionListener(this);

        IconButton printButton = new IconButton("print.gif", "print_ro.gif", "print_ro.gif", "Print a displayed waveform");
        printButton.setActionCommand(PRINT_ACTION);
        printButton.addActionListener(this);

        IconButton editButton = new IconButton("edit.gif", "edit_ro.gif", "edit_ro.gif", "Edit current waveform file");
        editButton.setActionCommand(EDIT_ACTION);
        editButton.addActionListener(this);
        
        IconButton exitButton = new IconButton("exit.gif", "exit_ro.gif", "exit_ro.gif", "Exit ... don't let the door hit you on the way out!");
        exitButton.setActionCommand(EXIT_ACTION);
        exitButton.addActionListener(this);
        
        // Create the toolbar.
        JToolBar toolbar = new JToolBar();
        toolbar.setBackground(color);
        toolbar.setBorder(border);
        toolbar.setFloatable(false);
        toolbar.add(openButton);
        toolbar.add(wformButton);
        toolbar.add(editButton);
        toolbar.add(displayButton);
        toolbar.add(printButton);
        toolbar.add(exitButton);

        // Asks look-and-feels that honour this property to draw the toolbar buttons with rollover
        // highlighting.
        toolbar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

        return toolbar;
    }

    /**
     * Creates the waveform file options popup menu.
     * 
     * @return The popup menu.
     */
    private JPopupMenu createWFormPopupMenu()
    {
        // Create the popup menu.
        JPopupMenu popupMenu = new JPopupMenu();
        // The popup closes as soon as the mouse leaves it. There is no separate close action.
        popupMenu.addMouseListener(new FilePopupMouseListener());
        
        IconButton reparseButton = new IconButton("parse.gif", "parse_ro.gif", "parse_ro.gif", 
                "Re-parse current waveform file");
        reparseButton.setActionCommand(REPARSE_ACTION);
        reparseButton.addActionListener(this);
        popupMenu.add(reparseButton);

        IconButton saveSelButton = new IconButton("savesel.gif", "savesel_ro.gif", "savesel_ro.gif",
                "Save current selections");
        saveSelButton.setActionCommand(SAVESEL_ACTION);
        saveSelButton.addActionListener(this);
        popupMenu.add(saveSelButton);

        IconButton loadSelButton = new IconButton("loadsel.gif", "loadsel_ro.gif", "loadsel_ro.gif",
                "Load selections");
        loadSelButton.setActionCommand(LOADSEL_ACTION);
        loadSelButton.addActionListener(this);
        popupMenu.add(loadSelButton);

        // Toggles stdout logging.
        enableStdOutButton = new IconButton("enabLog.gif", "enabLog_ro.gif", 
                "enabLog_ro.gif", "Enable/disable stdOut logging");
        enableStdOutButton.setActionCommand(ENABLE_OUT_ACTION);
        enableStdOutButton.addActionListener(this);
        popupMenu.add(enableStdOutButton);

        IconButton aboutButton = new IconButton("about.gif", "about_ro.gif", "about_ro.gif", 
                "What's up!");
        aboutButton.setActionCommand(ABOUT_ACTION);
        aboutButton.addActionListener(this);
        popupMenu.add(aboutButton);

        return popupMenu;
    }

    /*
     * Inner Classes 
     */
    private class FilePopupMouseListener extends MouseAdapter
    {
        public void mouseExited(MouseEvent e)
        {
          wformPopupMenu.setVisible(false);
        }
    }

    private class ChildWindowListener extends WindowAdapter
    {
    	/**
    	 * Runs only when the user closes a waveform window, not on dispose(). It drops the window
    	 * so Display can reopen that waveform. The window's title is used as the windowList key.
    	 */
    	public void windowClosing(WindowEvent e)
    	{
    		// Get the title
    		String windowTitle = ((JFrame) e.getWindow()).getTitle();
    		
    		// Remove the window from the window list.
    		windowList.remove(windowTitle);
    	}
    }
}
