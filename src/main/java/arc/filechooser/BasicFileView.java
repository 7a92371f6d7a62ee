package arc.filechooser;

import arc.waveformanalyzer.main.MainApp;

import java.io.File;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

//
// A basic file view class
//
public abstract class BasicFileView extends FileView
{
	protected ImageIcon m_folderIcon = null;
	protected FileTypeList m_fileTypeList = null;

	/**
	 * default constructor
	 */
	public BasicFileView()
	{
		m_folderIcon = new ImageIcon(MainApp.getPicPath() + "top.gif");
		m_fileTypeList = new FileTypeList();	
	}

	/**
	 * @param fileIcon	The file icon
	 * @param extStr	The file extension (text)
	 * @param descStr	The file description
	 * 
	 * add an entry to the file list with the specified values
	 */
	public void add(ImageIcon fileIcon, String extStr, String descStr)
	{
		m_fileTypeList.add(new FileType(fileIcon, extStr, descStr));	
	}

	/**
	 * 
	 * @return	an enumeration of file types
	 */
	public Enumeration<FileType> elements()
	{
		return m_fileTypeList.elements();
	}

	/**
	 * Simple file name getter
	 * @return		null
	 */
	public String getName(File file)
	{
		// Returning null lets the look and feel supply the default; the same holds for description
		// and isTraversable.
		return null;
	}

	/**
	 * Simple file description getter
	 * @return		null
	 */
	public String getDescription(File file)
	{
		return null;
	}

	/**
	 * Simple file type description getter
	 * @return	The file description string
	 */
	public String getTypeDescription(File file)
	{
		String fileExt = getExtension(file);
		// Lookup returns the first registered type with this extension, so for a shared extension
		// the first one's description is shown.
		FileType ftl = m_fileTypeList.contains(fileExt);
		if (fileExt != null && ftl != null)
		{
			return ftl.getDescription();
		}
		return null;
	}

	/**
	 * Simple file icon getter
	 * @return	The file icon, the folder icon for a directory, or null if none found
	 */
	public Icon getIcon(File file)
	{
		String fileExt = getExtension(file);
		// Directories always get the folder icon; files with no or unregistered extension get
		// null, meaning the default icon.
		if (!file.isDirectory())
		{
			FileType ftl = m_fileTypeList.contains(fileExt);
			if (fileExt != null && ftl != null)
			{
				return ftl.getIcon();
			}
		}
		else
		{
			return m_folderIcon;
		}
		return null;
	}

	public Boolean isTraversable(File file)
	{
		return null;
	}

	/**
	 * extracts the file extension from a file
	 * @param file	The file
	 * @return		The extension portion
	 */
	private String getExtension(File file)
	{
		String filename = file.getName();
		int periodIndex = filename.lastIndexOf('.');
		String fileExt = null;
		// No period, a period only at the start (".hidden") or at the end ("a.") gives null;
		// "Wave.WSF" gives "wsf".
		if (periodIndex > 0 && periodIndex < filename.length() - 1)
		{
			fileExt = filename.substring(periodIndex + 1).toLowerCase();
		}
		return fileExt;
	}
}
