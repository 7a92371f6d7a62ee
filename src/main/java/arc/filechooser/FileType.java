package arc.filechooser;

import javax.swing.Icon;
import javax.swing.ImageIcon;

//
// A file type class
//
public class FileType
{
	protected ImageIcon m_fileIcon = null;
	protected String m_fileExt = null;
	protected String m_fileDesc = null;
	
	/**
	 * Constructor
	 * @param fileIcon	The file icon
	 * @param extStr	The file extension (text)
	 * @param descStr	The file description
	 */
	public FileType(ImageIcon fileIcon, String extStr, String descStr)
	{
		// Values are stored as given; none is checked for null.
		m_fileIcon = fileIcon;
		m_fileExt = extStr;
		m_fileDesc = descStr;
	}
	
	/**
	 * simple file extension getter
	 * @return	The file extension
	 */
	public String getExtension()
	{
		return m_fileExt;
	}

	/**
	 * simple file description getter
	 * @return	The file description
	 */
	public String getDescription()
	{
		return m_fileDesc;
	}

	/**
	 * simple file icon getter
	 * @return	The file icon
	 */
	public Icon getIcon()
	{
		return m_fileIcon;
	}
	
	/**
	 * checks to see if a passed extension is equivalent to this file type's extension
	 * @param extStr	The file extension
	 * @return			true if equivalent, otherwise false
	 */
	public boolean equals(String extStr)
	{
		// Overloads rather than overrides Object.equals; exact, case-sensitive match, false for a
		// null argument.
		return m_fileExt.equals(extStr);
	}
	
	/**
	 * add this class's values to a string for readable output
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder("Extension: ");
		sb.append(m_fileExt);
		sb.append(", ");
		sb.append("Description: ");
		sb.append(m_fileDesc);
		sb.append(", ");
		sb.append("Icon: ");
		// Needs a non-null icon; a type built without one throws NullPointerException here.
		sb.append(m_fileIcon.getDescription());
		return sb.toString();
	}
}
