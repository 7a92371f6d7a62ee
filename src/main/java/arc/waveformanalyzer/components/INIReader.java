package arc.waveformanalyzer.components;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the values of an INI file.
 */
public class INIReader
{
	/**
	 * Returns the values of the file's "key=value" lines, in file order. Blank lines, ';' comments
	 * and "[section]" lines are skipped.
	 * 
	 * @param fileName	The INI file
	 * @return			The values
	 * @throws IOException	if the file cannot be read
	 */
	public static String[] readToArray(String fileName) throws IOException
	{
		ArrayList<String> values = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				int equalsIndex = line.indexOf('=');
				if (!line.startsWith(";") && !line.startsWith("[") && equalsIndex > 0)
				{
					values.add(line.substring(equalsIndex + 1).trim());
				}
			}
		}
		finally
		{
			reader.close();
		}
		return values.toArray(new String[values.size()]);
	}
}
