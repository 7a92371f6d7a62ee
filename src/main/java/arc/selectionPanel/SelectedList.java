package arc.selectionPanel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * The selection paths of the checked tree nodes. Paths are compared by node text, so paths loaded
 * from a file, or kept over a re-parse, match the nodes of the tree that is shown.
 */
public class SelectedList extends Vector<SelectionPath>
{
	private static final long serialVersionUID = -3378212385404719570L;

	/**
	 * @param nodes	The nodes from the root to a tree node
	 * @return		true if a path matches the nodes by text, otherwise false
	 */
	public boolean contains(TreeNode[] nodes)
	{
		for (int i = 0; i < size(); i++)
		{
			if (get(i).matches(nodes))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes every path that matches the nodes by text.
	 * 
	 * @param nodes	The nodes from the root to a tree node
	 */
	public void remove(TreeNode[] nodes)
	{
		for (int i = size() - 1; i >= 0; i--)
		{
			if (get(i).matches(nodes))
			{
				remove(i);
			}
		}
	}

	/**
	 * @param nodeText	The text of a file, waveform, group or bit node
	 * @return			true if a path holds a node with this text, otherwise false
	 */
	public boolean contains(String nodeText)
	{
		for (int i = 0; i < size(); i++)
		{
			if (get(i).contains(nodeText))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return	The distinct waveform names of the paths, in order
	 */
	public String[] getWaveformNames()
	{
		return getNodeTexts(null, SelectionPath.WFORM_NODE);
	}

	/**
	 * @param wfName	The waveform name
	 * @return			A new list of the paths of this waveform
	 */
	public SelectedList getWaveformPaths(String wfName)
	{
		SelectedList wfPaths = new SelectedList();
		for (int i = 0; i < size(); i++)
		{
			if (wfName.equals(get(i).getNodeText(SelectionPath.WFORM_NODE)))
			{
				wfPaths.add(get(i));
			}
		}
		return wfPaths;
	}

	/**
	 * @param groupName	The group name
	 * @return			The distinct bit names of the paths through this group, in order
	 */
	public String[] getSelectedGroupBitNames(String groupName)
	{
		return getNodeTexts(groupName, SelectionPath.BIT_NODE);
	}

	/**
	 * Collects the distinct texts at nodeIndex of the paths whose group node is groupName, or of
	 * all paths if groupName is null. Paths too short to hold that node are skipped.
	 */
	private String[] getNodeTexts(String groupName, int nodeIndex)
	{
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < size(); i++)
		{
			SelectionPath path = get(i);
			String text = path.getNodeText(nodeIndex);
			if (text != null && !texts.contains(text)
					&& (groupName == null || groupName.equals(path.getNodeText(SelectionPath.GROUP_NODE))))
			{
				texts.add(text);
			}
		}
		return texts.toArray(new String[texts.size()]);
	}
}
