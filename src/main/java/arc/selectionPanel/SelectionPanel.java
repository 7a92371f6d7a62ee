/*
 * Base panel for selection views: it shows a placeholder image and gives empty or null-returning
 * selection, save and load methods for subclasses to override. It owns the color that
 * CustomCellRenderer paints with, and can swap its contents for a warning icon and message.
 */
package arc.selectionPanel;

import arc.waveformanalyzer.main.MainApp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

@SuppressWarnings("serial")
public class SelectionPanel extends JPanel
{
	/**
	 * Picked once per panel by ColorCode.getRandomAsColor and read by CustomCellRenderer for the
	 * root label and ticked nodes.
	 */
	Color color;

	public SelectionPanel()
	{
		super();
		this.setBackground(Color.white);
		Dimension di = new Dimension(200, 400);
		setPreferredSize(di);
		setLayout(new GridLayout(1,1));
		add (new JLabel( new ImageIcon(MainApp.getPicPath()+"nofile128x128.gif")));
		color = ColorCode.getRandomAsColor();
	}
	public ArrayList<SelectedData> getSelectedPaths()
	{
		return null;
	}
	public SelectedList getSelectedList()
	{
		return null;
	}
	public void setSelectedPaths(ArrayList<SelectedData> sd)
	{
		
	}
	public void setSelectedList(SelectedList paths)
	{
		
	}

	public void displayErrorLabel(String msg)
	{
		// A null or empty message leaves the panel unchanged; otherwise every child, including the
		// placeholder image, is removed.
		if (msg != null && !msg.isEmpty()) {
			removeAll();
			
			Dimension di = new Dimension(400, 500);
			setPreferredSize(di);
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			
			add(Box.createVerticalStrut(20));
			
			JLabel label = new JLabel( new ImageIcon(
					MainApp.getPicPath()+ "warning.gif"));
			label.setAlignmentX(.5F);
			label.setAlignmentY(.5F);
			add(label);
			
			add(Box.createVerticalStrut(20));
			
			
			// HTML lets the JLabel break lines, so each newline becomes a br tag; for example
			// "a\nb" shows as two centered lines.
			label = new JLabel("<html>"+ msg.replaceAll("\n", "<br />")+ "</html>", SwingConstants.CENTER);
			label.setAlignmentX(.5F);
			label.setAlignmentY(.5F);
			add(label);
			
			repaint();
			// Children were replaced, so validate redoes the layout.
			validate();
		}		
	}
	public void clear()
	{}
	
	public void saveSelectionFile(File aFile)
	{
		
	}
	
	public void loadSelectionFile(File aFile)
	{
		
	}
	/**
	 * Inner rather than static so it can read the panel's color. One instance draws every non-root
	 * row, so it copies text and tick state into itself on each call.
	 */
	public class CustomCellRenderer extends JCheckBox implements TreeCellRenderer {

		public static final String FILE_NODE = "FILE_NODE";
		public static final String WAVE_NODE = "WAVE_NODE";
		public static final String GROUP_NODE = "GROUP_NODE";
		public static final String BIT_NODE = "BIT_NODE";
		private JCheckBox chkboxNode ;

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean bSelected, boolean bExpanded, boolean bLeaf, int iRow, boolean bHasFocus)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			
			if (node.isRoot())
			{
				JLabel rootNode = (JLabel) node.getUserObject();
			
				JLabel rootLabel = new JLabel(rootNode.getText().toUpperCase(), SwingConstants.LEFT);
				rootLabel.setForeground(color);
				rootLabel.setBackground(Color.white);
				return rootLabel;
			}	
			else
			{
				chkboxNode = (JCheckBox) node.getUserObject();
				// Unticked nodes are drawn gray, ticked ones in the panel color.
				if ( !chkboxNode.isSelected() && ! node.isRoot())
				{
					this.setSelected(false);
					this.setForeground(Color.gray);
				}
				else
				{
					this.setSelected(true);
					this.setForeground(color);
				}
				this.setText(chkboxNode.getText());				

				this.setBackground(Color.white);

				return this;
			}


		}
	}
}
