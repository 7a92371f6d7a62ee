package arc.filechooser;

import java.io.File;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

//
// File chooser dialog class
//
public class BasicFileChooser extends JFileChooser
{
	private static final long serialVersionUID = -8052676770447476249L;

	/**
	 * Constructor
	 * 
	 * @param file
	 * @param fv 
	 */
	public BasicFileChooser(File file, BasicFileView fv)
	{		
		// An existing regular file is preselected; anything else, including a missing path,
		// becomes the starting directory.
		if (file.exists() && file.isFile())
		{
			super.setSelectedFile(file);
		}
		else
		{
			super.setCurrentDirectory(file);
		}
		
		FileFilter[] ff = getChoosableFileFilters();
		// Removes the default accept-all filter so it can be re-added after the custom types and
		// appear last.
		removeChoosableFileFilter(ff[0]);
		Enumeration<FileType> e = fv.elements();
		while (e.hasMoreElements())
		{
			FileType fType = e.nextElement();
			addChoosableFileFilter(new BasicFileFilter(fType.getExtension(),fType.getDescription()));
		}
		addChoosableFileFilter(super.getAcceptAllFileFilter());
		ff = getChoosableFileFilters();
		// The first type registered by the view becomes the initial filter; with an empty view
		// this is the accept-all filter.
		setFileFilter(ff[0]);
		setFileView(fv);
	}

	/**
	 * Constructor
	 * 
	 * @param fv 
	 */
	public BasicFileChooser(BasicFileView fv)
	{
		// Same filter setup as the other constructor, keeping the default starting directory.
		FileFilter[] ff = getChoosableFileFilters();
		removeChoosableFileFilter(ff[0]);
		Enumeration<FileType> e = fv.elements();
		while (e.hasMoreElements())
		{
			FileType fType = e.nextElement();
			addChoosableFileFilter(new BasicFileFilter(fType.getExtension(),fType.getDescription()));
		}
		addChoosableFileFilter(super.getAcceptAllFileFilter());
		ff = getChoosableFileFilters();
		setFileFilter(ff[0]);
		setFileView(fv);
	}

	/**
	 * set the file chooser selected file or directory
	 * depending on the passed file type
	 * 
	 * @param file	The file to set.
	 */
	public void setFile(File file)
	{
		if (file.exists() && file.isFile())
		{
			super.setSelectedFile(file);
		}
		else
		{
			super.setCurrentDirectory(file);
		}
	}

	/**
	 * open the file select dialog
	 * 
	 */
	public boolean openDialog()
	{
		// The chooser itself is the parent; cancel and error both return false.
		int selected = showOpenDialog(this);
		if (selected == JFileChooser.APPROVE_OPTION)
		{
			return true;
		}
		return false;
	}

	/**
	 * open the file save dialog
	 * 
	 */
	public boolean saveDialog()
	{
		int selected = showSaveDialog(this);
		if (selected == JFileChooser.APPROVE_OPTION)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @param fileDesc	The text of the file filter description
	 * @return	true if the param text is equal to the file filter description, otherwise false
	 */
	public boolean filterEquals(String fileDesc)
	{
		// Checks the selected filter's description, which tells apart types sharing an extension,
		// such as the two waveform types.
		if (getFileFilter().getDescription().equals(fileDesc))
		{
			return true;
		}
		return false;
	}
}
