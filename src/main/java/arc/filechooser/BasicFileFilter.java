package arc.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

//
// BasicFileFilter class
//
// Provides a file filter that can be used with
// a JFileChooser. It contains a simple extension
// check.
//
public class BasicFileFilter extends FileFilter
{
	String m_ext;
	String m_desc;
	
	public BasicFileFilter(String ext, String desc) 
	{
		m_ext = ext;
		m_desc = desc;
	}
	
	public boolean accept(File f) 
	{
        if (f.isDirectory()) 
        {
            return true;
        }
        
        // allow any file if the all files filter is selected
        if (m_ext.equals("*"))
        {
        	return true;
        }
        
        String filename = f.getName();
        int periodIndex = filename.lastIndexOf('.');
        // Without a period lastIndexOf gives -1, so the whole lowercased name is compared. The
        // name is lowercased but m_ext is not.
        String ext = filename.substring(periodIndex + 1).toLowerCase();
        if (ext.equals(m_ext))
        {
        	return true;
        }
        return false;
	}

	public String getDescription() 
	{
		return m_desc;
	}
}
