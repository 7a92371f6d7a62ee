package arc.filechooser;

import java.util.Enumeration;
import java.util.Vector;

//
// A list of file types
//
public class FileTypeList extends Vector<FileType>
{
	private static final long serialVersionUID = 8266001562363341761L;

	/**
	 * checks to see if the passed string exists in the list
	 * @param extStr	The file extension string
	 * @return			the matching file type if it exists, otherwise null
	 */
	public FileType contains(String extStr)
	{
		// Linear scan in insertion order returning the first match, so a later type with the same
		// extension is never found.
		Enumeration<FileType> e = elements();
		while (e.hasMoreElements())
		{
			FileType ftl = e.nextElement();
			if (ftl.equals(extStr))
			{
				return ftl;
			}
		}
		return null;
	}
}
