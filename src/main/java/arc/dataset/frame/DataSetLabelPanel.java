/*
 * Holds the ordered list of trace names and draws one row per name on the same row grid the canvas
 * uses, from the Canvas offset and height constants. A mouse drag moves a name from the pressed
 * row to the released row and then sends both indexes to each registered swap listener, so
 * listeners can reorder their own data the same way. The name list is handed out by reference
 * through getLabelSet, which the owning frame uses to keep the row order when new data arrives.
 */
package arc.dataset.frame;

import arc.canvas.Canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

public class DataSetLabelPanel extends JPanel
{
    private Vector<String>                  labelSet;
	private Vector<DataSetLabelSwapListener>   labelSwapListeners;

	/**
	 * Created during field initialization, before the constructor registers it; it holds the
	 * highlight and drag state between mouse events.
	 */
	private LabelSwapMouseListener          labelSwapMouseListener = new LabelSwapMouseListener(this);

	public DataSetLabelPanel()
	{
		super();

		super.setPreferredSize(new Dimension(100, -1));
		super.addMouseListener(labelSwapMouseListener);
		super.addMouseMotionListener(labelSwapMouseListener);

		labelSet = new Vector<String>();
		labelSwapListeners = new Vector<DataSetLabelSwapListener>();
	}

	public void addSwapListener(DataSetLabelSwapListener sl)
	{
		labelSwapListeners.add(sl);
	}

	/**
	 * Adding does not repaint; the new row shows on the next paint.
	 */
	public void add(String itemName)
	{
		labelSet.add(itemName);
	}

	public void add(Vector<String> vNames)
	{
		labelSet.addAll(vNames);
	}

	public void remove(String itemName)
	{
		labelSet.remove(itemName);
		repaint();
	}

	public void clear()
	{
		labelSet.clear();
		repaint();
	}

	/**
	 * Returns the live list, not a copy; changes made through it change the panel.
	 */
	public Vector<String> getLabelSet()
	{
		return labelSet;
	}

	/**
	 * Moves rather than exchanges: the name is removed and then inserted at index2 in the
	 * shortened list. Example: [A, B, C, D] with swap(0, 2) gives [B, C, A, D].
	 */
	public void swap(int index1, int index2)
	{
		String element = labelSet.get(index1);
		labelSet.remove(index1);
		labelSet.insertElementAt(element, index2);

		repaint();
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		drawData(g);
	}

	/**
	 * Row i spans from gridRect.y + TICK_OFFSET + i * DATA_HEIGHT for one DATA_HEIGHT; drawing
	 * stops at the first null name.
	 */
	protected void drawData(Graphics g)
	{
		String label = null;
		Rectangle gridRect = getGridRectangle();

		g.setColor(Color.LIGHT_GRAY);
		g.clearRect(gridRect.x, gridRect.y, gridRect.width, gridRect.height);

		for(int i=0; i<labelSet.size(); i++)
		{
			try
			{
				label = labelSet.get(i);
			}
			catch(ArrayIndexOutOfBoundsException aioobe)
			{
				System.err.println("ArrayIndexOutOfBoundsException - index: " + i);
				System.err.println(aioobe.getMessage());
				return;
			}

			if(label == null)
			{
				return;
			}

			FontMetrics fontMetrics = g.getFontMetrics();

			if(fontMetrics != null)
			{
				// The row under an active press or drag is filled pink with a magenta outline.
				if(labelSwapMouseListener.isHighlightSet(i))
				{
					g.setColor(new Color(0xf6cef5));
					g.fillRect(0, i * Canvas.DATA_HEIGHT + gridRect.y + Canvas.TICK_OFFSET, gridRect.width, Canvas.DATA_HEIGHT);
					g.setColor(Color.MAGENTA);
				}
				else
					g.setColor(Color.LIGHT_GRAY);

				g.drawRect(0, i * Canvas.DATA_HEIGHT + gridRect.y + Canvas.TICK_OFFSET, gridRect.width, Canvas.DATA_HEIGHT);

				g.setColor(Color.BLACK);
				g.drawString(label, 5, 20 + (i + 1) * Canvas.DATA_HEIGHT - fontMetrics.getHeight() / 2);
			}
		}
	}

	/**
	 * Draws the label panel to some graphics, most notably a printer device.
	 *
	 * @param g
	 *            The graphics class defined by a printer to print to.
	 *
	 * @return Size of the rectangle of the grid created for the labels. NULL if an error occurred.
	 */
	public Rectangle drawForPrinter(Graphics g)
	{
		String label = null;

		Rectangle gridRect = getGridRectangle();
		g.setColor(Color.WHITE);

		for(int i=0; i<labelSet.size(); i++)
		{
			try
			{
				label = labelSet.get(i);
			}
			catch(ArrayIndexOutOfBoundsException aioobe)
			{
				System.err.println("ArrayIndexOutOfBoundsException - index: " + i);
				System.err.println(aioobe.getMessage());
				return gridRect;
			}

			// A null name makes the printer path return null, which print treats as no page.
			if(label == null)
				return null;

			FontMetrics fontMetrics = g.getFontMetrics();
        		
			if(fontMetrics != null)
        		{
			    g.setColor(Color.BLACK);
			    g.drawRect(0, i*Canvas.DATA_HEIGHT + gridRect.y + Canvas.TICK_OFFSET, gridRect.width, Canvas.DATA_HEIGHT);

			    g.drawString(label, 5, 20 + (i + 1)*Canvas.DATA_HEIGHT - fontMetrics.getHeight()/2 );
			}
        	    }
        
        	    return gridRect;
        	}

	/**
	 * Rebuilt on each call from the current panel size, so mouse hits and drawing always use the
	 * same grid.
	 */
	protected Rectangle getGridRectangle()
	{
		return new Rectangle(0, Canvas.Y_OFFSET, super.getWidth(), super.getHeight() - Canvas.Y_OFFSET - Canvas.H_OFFSET);
	}

	private class LabelSwapMouseListener extends MouseAdapter
	{
		private DataSetLabelPanel parent;

		private int highlightIndex;
		private int dragIndex;
		private int dropIndex;

		public LabelSwapMouseListener(DataSetLabelPanel parent)
		{
			super();
			this.parent = parent;

			dropIndex = 0;
			dragIndex = 0;

			// -1 means no row is highlighted.
			highlightIndex = -1;
		}

		public boolean isHighlightSet(int index)
		{
			if((highlightIndex >= 0) && (highlightIndex == index))
				return true;

			return false;
		}

		public void mousePressed(MouseEvent me)
		{
			Rectangle gridRect = DataSetLabelPanel.this.getGridRectangle();

			// Integer division turns a y position into a row index; a point DATA_HEIGHT * 2.5
			// below the grid start falls in row 2.
			dragIndex = (me.getY() - gridRect.y - Canvas.TICK_OFFSET) / Canvas.DATA_HEIGHT;

			highlightIndex = (me.getY() - gridRect.y - Canvas.TICK_OFFSET) / Canvas.DATA_HEIGHT;
			DataSetLabelPanel.this.repaint();
		}

		public void mouseDragged(MouseEvent me)
		{
			Rectangle gridRect = DataSetLabelPanel.this.getGridRectangle();

			highlightIndex = (me.getY() - gridRect.y - Canvas.TICK_OFFSET) / Canvas.DATA_HEIGHT;
			// The highlight may point past the last row; isHighlightSet then matches no drawn row.
			DataSetLabelPanel.this.repaint();
		}

		public void mouseReleased(MouseEvent me)
		{
			Rectangle gridRect = DataSetLabelPanel.this.getGridRectangle();

			dropIndex = (me.getY() - gridRect.y - Canvas.TICK_OFFSET) / Canvas.DATA_HEIGHT;

			// A press or release off the rows, such as below the last name, moves nothing.
			if(dragIndex < 0 || dragIndex >= labelSet.size() || dropIndex < 0 || dropIndex >= labelSet.size())
			{
				highlightIndex = -1;
				DataSetLabelPanel.this.repaint();
				return;
			}

			// Listeners receive the same two indexes and must apply the same remove-then-insert
			// move to stay aligned.
			parent.swap(dragIndex, dropIndex);

			// send event to listeners
			for(int i=0; i<labelSwapListeners.size(); i++)
				labelSwapListeners.get(i).DataSetSwapped(new DataSetLabelSwapEvent(dragIndex, dropIndex));

			// The repaint queued by swap runs later and sees the cleared highlight.
			highlightIndex = -1;
		}
	}
}
