/*
 * Wraps the array of tree nodes from the root to one node, indexed by the FILE_NODE to BIT_NODE
 * constants. It reads each node's text and checkbox state from the node's user object. Instances
 * are written to and read from selection files by object serialization.
 */
package arc.selectionPanel;

import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class contains an array of TreeNodes which define a path from the root node
 * to a node such as a bit node.  It is serializable, so selections can be saved
 * and loaded.
 */
@SuppressWarnings("serial")
public class SelectionPath implements Serializable
{
	private static final long serialVersionUID = 9174301288395570995L;
	public static final int FILE_NODE = 0;
	public static final int WFORM_NODE = 1;
	public static final int GROUP_NODE = 2;
	public static final int BIT_NODE = 3;
	private TreeNode[] nodePath;

	public SelectionPath(TreeNode[] nodes)
	{
		nodePath = nodes;
	}
	public TreeNode[] getNodes()
	{
		return nodePath;
	}
	public String getNodeText(int nodeIndex)
	{
		// Returns null when no path is set or the index is past the end.
		if (nodePath != null && nodeIndex < nodePath.length) {
			TreeNode tn = nodePath[nodeIndex];

			return getText(tn);
		}
		return null;
	}
	public boolean isNodeSelected(int nodeIndex)
	{
		TreeNode tn = nodePath[nodeIndex];
		return isSelected(tn);
	}
	public boolean contains(String nodeText)
	{
		for (int i=0; i<nodePath.length; i++) {
			if (getText(nodePath[i]).equals(nodeText)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Lengths must be equal, then each given node's text must appear somewhere in this path;
	 * positions are not compared. Example: texts [F, W, G, B] and [F, G, W, B] match.
	 */
	public boolean matches(TreeNode[] nodes)
	{
		if (nodePath != null && nodePath.length == nodes.length) {
			for (int i=0; i<nodes.length; i++) {
				if (!contains(getText(nodes[i]))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}	
	public Object getNodeObject(TreeNode node)
	{
		return ((DefaultMutableTreeNode) node).getUserObject();
	}
	public void setSelected(int nodeIndex, boolean isSelected)
	{
		Object nodeObj = getNodeObject(nodePath[nodeIndex]);
		if (nodeObj instanceof JCheckBox) {
			((JCheckBox)nodeObj).setSelected(isSelected);
		}
	}
	/**
	 * Prints one line per node with its index, tick state and text; the root's label always shows
	 * false.
	 */
	public String toString()
	{
		String result = "\n";
		if (nodePath!= null) {
			Object nodeObj;
			for (int i=0; i<nodePath.length; i++) {
				nodeObj = getNodeObject(nodePath[i]);
				if (nodeObj instanceof JCheckBox) {
					result += "SelectionPath[ " +i+" ] -> [ "+((JCheckBox)nodeObj).isSelected() +" ]  "+getText(nodePath[i])+"\n";
					
				}
				else {
					result += "SelectionPath[ " +i+" ] -> [ false ]"+getText(nodePath[i])+"\n";					
				}
			}
		}
		else
		{
			result += "Error: No node path is set!";
		}
		result += "\n";
		return result;
	}
	/**
	 * Nodes whose user object is not a checkbox, such as the root label, count as unselected.
	 */
	private boolean isSelected(TreeNode node)
	{
		Object nodeObj = getNodeObject(node);
		if (nodeObj instanceof JCheckBox) {
			return ((JCheckBox)nodeObj).isSelected();
		}
		return false;
	}
	/**
	 * The root holds a JLabel and the others a JCheckBox, both of which expose getText; any other
	 * user object fails the AbstractButton cast.
	 */
	private String getText(TreeNode node) {
		Object nodeObj = ((DefaultMutableTreeNode) node).getUserObject();
		String text = null;
		if (nodeObj instanceof JLabel) {
			text = ((JLabel)nodeObj).getText();
		}
		else {
			text = ((AbstractButton)nodeObj).getText();
		}

		return text;
	}
	

}
