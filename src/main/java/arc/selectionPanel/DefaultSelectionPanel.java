/*
 * Shows a waveform file as a checkbox tree and tracks which nodes the user ticks. The root is a
 * file-name label, with waveform, group and bit checkbox nodes below it. Mouse presses go to
 * TreeMouseListener, which flips checkboxes and adds or removes SelectionPath entries in pathList.
 * getSelectedList, saveSelectionFile and loadSelectionFile all read or replace that same list.
 * Loading re-ticks visible rows through expandAndCompareNode, which reports matches through the
 * shared bSelectionFound flag. The tree fields exist only when the constructor got an existing
 * file, and the other methods rely on them.
 */
package arc.selectionPanel;

import arc.lexer.generic.Waveform;
import arc.lexer.generic.WaveformGroup;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DefaultSelectionPanel extends SelectionPanel
{

	private JTree tree;
	private JScrollPane pane;
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode fileNode;
	private boolean bIsTreeExpanded;
	/**
	 * Set only by expandAndCompareNode when a descendant matches a loaded path; loadSelectionFile
	 * clears it before each row and reads it afterwards.
	 */
	private boolean bSelectionFound;
	/**
	 * Root-to-node paths of ticked nodes, kept in step with the checkboxes by the mouse handler;
	 * the two-argument addWaveforms replaces it with the caller's list.
	 */
	private SelectedList pathList = new SelectedList();
	
	public DefaultSelectionPanel(File file)
	{
		super();

		// For a null or missing file only an error line is printed, and tree, treeModel and
		// fileNode stay null.
		if (file != null && file.exists()){
			tree = new JTree();
			this.bIsTreeExpanded = false;
			this.bSelectionFound = false;
			JLabel rootLabel = new JLabel(file.getName());
			rootLabel.setName(CustomCellRenderer.FILE_NODE);
			// The root holds a JLabel while every node added later holds a JCheckBox, which the
			// casts elsewhere rely on.
			fileNode = new DefaultMutableTreeNode(rootLabel);
			treeModel = new DefaultTreeModel(fileNode);
			tree.setModel(treeModel);

			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

			tree.setCellRenderer(new CustomCellRenderer());
			pane = new JScrollPane(tree);		
			setLayout(new BorderLayout());
			add(pane, BorderLayout.CENTER);

			tree.addMouseListener(new TreeMouseListener());
			tree.setSelectionPath(new TreePath(tree.getModel().getRoot()));
		}
		else {
			System.err.println("Invalid file: " + file);	
		}
	}

	/**
	 * Appends one subtree per waveform: a waveform node, a child for each non-null group, and
	 * under it a leaf for each non-null bit in getSortedBitNames order. Every checkbox starts
	 * unticked and pathList is untouched. Inserting through treeModel fires the model events that
	 * let the JTree redraw.
	 */
	public void addWaveforms(ArrayList<Waveform> wfList)
	{
		
		Waveform waveform;
		WaveformGroup[] wfGroups;
		JCheckBox chkboxNode;
		DefaultMutableTreeNode wfNode;
		DefaultMutableTreeNode groupNode;
		DefaultMutableTreeNode bitNode;

		
		String[] bitNames;

		for (int wf=0; wf<wfList.size(); wf++)
		{
			waveform = wfList.get(wf);
			chkboxNode = createNode(waveform.getName(), CustomCellRenderer.WAVE_NODE);
			wfNode = new DefaultMutableTreeNode(chkboxNode);
			treeModel.insertNodeInto(wfNode, fileNode, fileNode.getChildCount());

			wfGroups = waveform.getGroups();
			for (int i=0; i<wfGroups.length; i++)
			{
				if (wfGroups[i] != null)
				{
					chkboxNode = createNode(wfGroups[i].name, CustomCellRenderer.GROUP_NODE);
					groupNode = new DefaultMutableTreeNode(chkboxNode);
					treeModel.insertNodeInto(groupNode, wfNode, wfNode.getChildCount());

					bitNames = wfGroups[i].getSortedBitNames();
					for (int j=0; j<bitNames.length; j++ )
					{
						if (bitNames[j] != null)
						{
							chkboxNode = createNode(bitNames[j], CustomCellRenderer.BIT_NODE);
							bitNode = new DefaultMutableTreeNode(chkboxNode);
							treeModel.insertNodeInto(bitNode, groupNode, groupNode.getChildCount());
						}
					}
				}
			}
		}
		// Row 0 is the root, so only the waveform nodes become visible.
		tree.expandRow(0); // expand the root only
	}

	/**
	 * Builds the same tree as the one-argument form but ticks each bit whose root path sl
	 * contains, together with its group and waveform. sl then becomes pathList itself, so later
	 * clicks edit the caller's list.
	 */
	public void addWaveforms(ArrayList<Waveform> wfList, SelectedList sl)
	{
		
		Waveform waveform;
		WaveformGroup[] wfGroups;
		JCheckBox chkboxNode;
		DefaultMutableTreeNode wfNode;
		DefaultMutableTreeNode groupNode;
		DefaultMutableTreeNode bitNode;

		
		String[] bitNames;

		for (int wf=0; wf<wfList.size(); wf++)
		{
			waveform = wfList.get(wf);
			chkboxNode = createNode(waveform.getName(), CustomCellRenderer.WAVE_NODE);
			wfNode = new DefaultMutableTreeNode(chkboxNode);
			treeModel.insertNodeInto(wfNode, fileNode, fileNode.getChildCount());

			wfGroups = waveform.getGroups();
			for (int i=0; i<wfGroups.length; i++)
			{
				if (wfGroups[i] != null)
				{
					chkboxNode = createNode(wfGroups[i].name, CustomCellRenderer.GROUP_NODE);
					groupNode = new DefaultMutableTreeNode(chkboxNode);
					treeModel.insertNodeInto(groupNode, wfNode, wfNode.getChildCount());

					bitNames = wfGroups[i].getSortedBitNames();
					for (int j=0; j<bitNames.length; j++ )
					{
						if (bitNames[j] != null)
						{
							chkboxNode = createNode(bitNames[j], CustomCellRenderer.BIT_NODE);
							bitNode = new DefaultMutableTreeNode(chkboxNode);
							treeModel.insertNodeInto(bitNode, groupNode, groupNode.getChildCount());
							// The path is taken after insertion, so it holds four nodes (file,
							// waveform, group, bit), matching SelectionPath's index constants.
							if (sl.contains( treeModel.getPathToRoot(bitNode)))
							{
								chkboxNode.setSelected(true);
								((JCheckBox) groupNode.getUserObject()).setSelected(true);
								((JCheckBox) wfNode.getUserObject()).setSelected(true);
							}
						}
					}
				}
			}
		}
		pathList = sl;
		tree.expandRow(0); // expand the root only
	}
	public JCheckBox createNode( String text, String type)
	{
		JCheckBox checkbox = new JCheckBox(text, false);
		checkbox.setName(type);
		return checkbox;
	}
	/**
	 * Checks only the root's direct children, so group and bit names never match; the comparison
	 * is exact and case-sensitive.
	 */
	public boolean containsWaveform(String wfName)
	{
		Object rootObj = treeModel.getRoot();
		Object waveformObj;
		JCheckBox waveNode;
		DefaultMutableTreeNode waveDMTNode;
		for (int i=0; i<treeModel.getChildCount(rootObj);i++)
		{
			waveformObj = treeModel.getChild(rootObj,i);

			waveDMTNode = (DefaultMutableTreeNode) waveformObj;
			waveNode = (JCheckBox) waveDMTNode.getUserObject();
			if (waveNode.getText().equals(wfName))
			{
				return true;
			}
		}
		return false;
	}
	public boolean isTreeExpanded()
	{
		return bIsTreeExpanded;
	}
	public void expandEntireTree()
	{
		// getRowCount grows as rows open, so the loop also reaches rows revealed by earlier
		// iterations and ends with every level expanded.
		for (int i=0; i<tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		this.bIsTreeExpanded = true;
	}
	public void collapseEntireTree()
	{
		// reload rebuilds the view from the model, which closes every node below the root.
		treeModel.reload();
		this.bIsTreeExpanded = false;
	}
	
	/**
	 * Adds each stored path to the JTree's highlight selection and opens it; checkboxes and
	 * pathList are left as they are.
	 */
	public void setSelectedList(SelectedList sl)
	{
		TreePath tp;
		for (int i=0; i<sl.size(); i++)
		{
			tp = new TreePath(sl.get(i).getNodes());
			tree.addSelectionPath(tp);
			tree.expandPath(tp);
		}
	}
	/**
	 * Returns a new list holding only paths whose waveform node, at index 1, is ticked; pathList
	 * itself is not filtered.
	 */
	public SelectedList getSelectedList()
	{
		SelectedList newList = new SelectedList();
		SelectionPath path;
		for (int i=0; i<pathList.size(); i++)
		{
			path = pathList.get(i);
			if(path.isNodeSelected(SelectionPath.WFORM_NODE))
			{
				newList.add(path);
			}
		}
		return newList;
	}
	
	/**
	 * Looks only at direct children and returns on the first ticked one; a node with no children
	 * gives false.
	 */
	public boolean hasChildrenSelected( Object rootObj)
	{
		Object childObj;
		JCheckBox childNode;
		DefaultMutableTreeNode childDMTNode;
		for (int i=0; i<treeModel.getChildCount(rootObj);i++)
		{
			childObj = treeModel.getChild(rootObj,i);

			childDMTNode = (DefaultMutableTreeNode) childObj;
			childNode = (JCheckBox) childDMTNode.getUserObject();
			if (childNode.isSelected())
			{
				return true;
			}
		}
		return false;
	}
	
	private class TreeMouseListener extends MouseAdapter
	{

		@Override
		public void mousePressed(MouseEvent e)
		{
			TreePath treePath = tree.getPathForLocation(e.getX(), e.getY());
			if (treePath != null)
			{
				Object pathObj = treePath.getLastPathComponent();
				if (pathObj != null && pathObj instanceof DefaultMutableTreeNode)
				{
					nodeSelectionHandler((DefaultMutableTreeNode) pathObj);
				}
			}
		}
		/**
		 * Presses on the root do nothing. A leaf flips its own box and its pathList entry and
		 * keeps its parent's box in step. An inner node flips itself and pushes the new state two
		 * levels down. Example: pressing an unticked waveform with groups G1 and G2 ticks G1, G2
		 * and all their bits, and adds a path to pathList for each of them.
		 */
		public void nodeSelectionHandler(DefaultMutableTreeNode node)
		{
			if (node != null && node.isRoot() == false )
			{
				JCheckBox selectedNodeChkbox = (JCheckBox) node.getUserObject();


				if (node.isLeaf())
				{
					DefaultMutableTreeNode parentDMTNode =  (DefaultMutableTreeNode) node.getParent();
					if (parentDMTNode == null)
					{
						return;
					}
					Object parentNode = parentDMTNode.getUserObject();

					if (selectedNodeChkbox.isSelected())
					{
						selectedNodeChkbox.setSelected(false);
						pathList.remove(treeModel.getPathToRoot(node));
						// For a waveform without groups the parent is the root's JLabel, so the
						// instanceof check skips it.
						if (parentNode instanceof JCheckBox)
						{
							// The parent is unticked only once none of its children is ticked; the
							// waveform above a group is not touched here or when ticking.
							if (!hasChildrenSelected(parentDMTNode))
							{
								((JCheckBox)parentNode).setSelected(false);
							}
						}
					}
					else
					{
						selectedNodeChkbox.setSelected(true);
						if (parentNode instanceof JCheckBox)
						{
							((JCheckBox) parentNode).setSelected(true);
						}
						pathList.add(new SelectionPath(treeModel.getPathToRoot(node)));
					}
				}
				else if (node.equals(fileNode) ==false)
				{
					// Here the node is a waveform or a group. For a group, the inner loop finds
					// nothing because bits are leaves.
					selectedNodeChkbox.setSelected(!selectedNodeChkbox.isSelected());
					DefaultMutableTreeNode grpDMTN;
					for (int i=0; i <treeModel.getChildCount(node); i++)
					{
						grpDMTN = selectNode(selectedNodeChkbox, node, i);
						for (int j=0; j<treeModel.getChildCount(grpDMTN); j++)
						{
							selectNode(selectedNodeChkbox, grpDMTN, j);
						}
					}
				}
				// Checkbox state lives in the nodes' user objects, which the model does not watch,
				// so the tree is repainted by hand.
				tree.repaint();
			}

		}
		/**
		 * Copies nodeChkbox's state to the child at index and adds or removes that child's path;
		 * the child is returned so the caller can descend into it.
		 */
		private DefaultMutableTreeNode selectNode(JCheckBox nodeChkbox, DefaultMutableTreeNode node, int index)
		{
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) treeModel.getChild(node, index);
			JCheckBox jcb = (JCheckBox) dmtn.getUserObject();
			jcb.setSelected(nodeChkbox.isSelected());
			if (nodeChkbox.isSelected())
			{
				pathList.add(new SelectionPath(treeModel.getPathToRoot(dmtn)));
			}
			else
			{
				pathList.remove(treeModel.getPathToRoot(dmtn));

			}
			return dmtn;

		}

	}

	@Override
	public void saveSelectionFile(File file)
	{
		// With an empty pathList no file is opened, so an existing file keeps its old contents.
		if (!pathList.isEmpty())
		{
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			try
			{
				fos = new FileOutputStream(file);
				oos = new ObjectOutputStream(fos);
				// The layout is an int count followed by that many SelectionPath objects, which is
				// what loadSelectionFile reads back.
				oos.writeInt(pathList.size());
				for (int i=0; i<pathList.size(); i++)
				{
					oos.writeObject(pathList.get(i));
				}
				oos.close();
				fos.close();
			}
			catch (Exception e)
			{
				System.err.println(e.getMessage());
			}
		}

	}
	@Override
	public void loadSelectionFile(File file)
	{
		try
		{
			FileInputStream fis = new FileInputStream(file);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Only classes under the java and javax packages and in arc.selectionPanel are
			// accepted while reading objects; any other class in the stream is rejected.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;javax.**;arc.selectionPanel.*;!*"));
			// Cleared before reading, so a read that fails partway leaves only the paths read up
			// to that point.
			pathList.clear();
			int pathCount = ois.readInt();
			for (int i=0; i<pathCount; i++)
			{
				pathList.add((SelectionPath) ois.readObject());
			}
			Object rowObj;
			DefaultMutableTreeNode DMTNode;
			Object dmtnObj;
			// Only rows that are currently visible are walked. The loaded nodes are new objects
			// from the stream, so matches go through pathList.contains.
			for (int k=0; k<tree.getRowCount(); k++)
			{
				// Reset for each row because expandAndCompareNode only ever sets it to true.
				bSelectionFound = false;
				rowObj = tree.getPathForRow(k).getLastPathComponent();
				DMTNode = (DefaultMutableTreeNode) rowObj;
				dmtnObj = DMTNode.getUserObject();
				if (dmtnObj instanceof JCheckBox)
				{
					// Checks the node's descendants against the loaded selection paths
					expandAndCompareNode(DMTNode); 
					if (bSelectionFound)
					{
						((JCheckBox) dmtnObj).setSelected(true);
					}
				}
			}
			tree.repaint();
			ois.close();
			fis.close();
		}
		catch (Exception e)
		{
			System.err.println(e.getMessage());
		}
	}
	// Checks the node and its descendants against the selection paths, selecting the
	// checkboxes of matches; the result is that of the leaf check or true if any child matches
	private boolean expandAndCompareNode(DefaultMutableTreeNode DMTNode) 
	{
		boolean bIsInSelectionPath = false;
		if (!(DMTNode instanceof DefaultMutableTreeNode))
		{
			return bIsInSelectionPath;
		}
		TreeNode[] pathNodes;
		Object dmtnObj;
		if (DMTNode.isLeaf())
		{
			// Check if node path matches selection path
			pathNodes = DMTNode.getPath();
			if (pathList.contains(pathNodes))
			{
				dmtnObj = DMTNode.getUserObject();
				if (dmtnObj instanceof JCheckBox)
				{
					((JCheckBox) dmtnObj).setSelected(true);
				}
				bIsInSelectionPath = true;
			}
		}

		Enumeration<TreeNode> e = DMTNode.children();

		DefaultMutableTreeNode childDMTN;
		Object childObj;


		while (e.hasMoreElements())
		{
			childDMTN = (DefaultMutableTreeNode) e.nextElement();
			childObj = childDMTN.getUserObject();
			// The recursion runs before the OR, so every child subtree is still visited and ticked
			// after an earlier match.
			boolean bIsChildInSelectionPath = expandAndCompareNode(childDMTN);
			bIsInSelectionPath = bIsInSelectionPath || bIsChildInSelectionPath;
			if (childObj instanceof JCheckBox && bIsChildInSelectionPath)
			{
				((JCheckBox)childObj).setSelected(true);
				bSelectionFound = true;
			}
		}
		return bIsInSelectionPath;
	}
}
