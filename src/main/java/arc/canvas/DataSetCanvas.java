/*
 * Draws rows of two-level digital signals on the parent's scrolling time grid. Each row is a pair
 * of arrays in which states[j] holds from times[j] to times[j + 1]. stateSets and timeSets are
 * kept paired by index, and every add, remove, move and clear changes both. When painted, drawData
 * shades alternate rows and draws each step segment; in the 2x view every row is drawn a second
 * time, shifted by the largest time of all rows, and draw2xConnections joins the two copies.
 * drawForPrinter draws the same in black on light rows, zooming out until everything fits the page
 * and zooming back in afterwards.
 */
package arc.canvas;

import arc.dataset.frame.DataSetLabelSwapEvent;
import arc.dataset.frame.DataSetLabelSwapListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.Vector;

public class DataSetCanvas
	extends ZoomCanvas
	implements DataSetLabelSwapListener
{
	/**
	 * Row i is stateSets.get(i) paired with timeSets.get(i); every row needs at least one time,
	 * because the drawing code reads the last one.
	 */
	private Vector<int[]>		stateSets;
	private Vector<int[]>		timeSets;
	/**
	 * When set, every row is drawn twice, with the second copy starting at the largest time of all
	 * rows.
	 */
	private boolean				bShow2x;
	private boolean				bPrinter;

	public DataSetCanvas()
	{
		stateSets = new Vector<int[]>();
		timeSets = new Vector<int[]>();
		bShow2x = false;
		bPrinter = false;
	}

	/**
	 * Appends one row and scrolls the view to the row's first time, so times must not be empty; at
	 * the default scale a first time of 250 scrolls to 200.
	 */
	public void add(int[] states, int[] times)
	{
		stateSets.add(states);
		timeSets.add(times);
		super.setStartTime(times[0]);
	}

	/**
	 * Appends rows in order without scrolling or repainting; the rows stay paired only when both
	 * vectors have the same length.
	 */
	public void add(Vector<int[]> states, Vector<int[]> times)
	{
		stateSets.addAll(states);
		timeSets.addAll(times);
		return;
	}

	/**
	 * Vector.remove(Object) matches with equals, which for arrays is identity, so the caller must
	 * pass the same array objects that were added; only the first match in each list is removed.
	 */
	public void remove(int[] states, int[] times)
	{
		stateSets.remove(states);
		timeSets.remove(times);
		repaint();
		return;
	}

	public void clear()
	{
		stateSets.clear();
		timeSets.clear();
		repaint();
		return;
	}

	/**
	 * This moves a row rather than exchanging two: the row at index1 is taken out and reinserted
	 * at index2, shifting the rows in between. Rows [A, B, C] with swap(0, 2) become [B, C, A].
	 */
	public void swap(int index1, int index2)
	{
		int[] statesElement = stateSets.get(index1);
		stateSets.remove(index1);
		stateSets.insertElementAt(statesElement, index2);

		int[] timeElement = timeSets.get(index1);
		timeSets.remove(index1);
		timeSets.insertElementAt(timeElement, index2);

		repaint();
		return;
	}

	/**
	 * The height fits every row plus both tick bands and the grid insets: 3 rows give 3 * 25 + 30
	 * + 5 + 20 = 130 pixels.
	 */
	public Dimension getMaximumSize()
	{
		if (stateSets != null)
		{
			return (new Dimension(cRect.width, (stateSets.size() * DATA_HEIGHT)
													+ (TICK_OFFSET * 2)
													+ Y_OFFSET
													+ H_OFFSET));
		}
		else
		{
			return null;
		}
	}

	/**
	 * Toggles the 2x view rather than setting it; each call flips it and repaints.
	 */
	public void setShow2x()
	{
		bShow2x = !bShow2x;
		repaint();
	}

	public void setMarkerColor(int marker, Color color)
	{
		super.setMarkerColor(marker, color);
	}

	/**
	 * Rows stack down from the top tick band. Row i spans from yHi = i * 25 + 15 + cRect.y to yHi
	 * + 25, so with cRect.y at 5, row 0 spans 20 to 45. Each pair of adjacent samples picks one of
	 * the four segment shapes. A missing or null row stops drawing of that row and of every later
	 * one.
	 */
	protected void drawData(Graphics g)
	{
		int[] states = null;
		int[] times = null;
		int repeatStartTime = 0;
		// Largest time across all rows: it is the common end every row is extended to and the
		// offset of the 2x copy.
		int maxEndTime = get2xStartTime();

		for (int i = 0; i < stateSets.size(); i++)
		{
			int yHi = (i * DATA_HEIGHT) + TICK_OFFSET + cRect.y;
			int yLo = yHi + DATA_HEIGHT;

			try
			{
				states = stateSets.get(i);
				times = timeSets.get(i);
			}
			catch (ArrayIndexOutOfBoundsException aioobe)
			{
				System.err.println(	"ArrayIndexOutOfBoundsException - index: "
									+ i);
				System.err.println(aioobe.getMessage());
				return;
			}

			if (states == null || times == null)
			{
				return;
			}

			if (i % 2 == 0)
			{
				g.setColor(Color.DARK_GRAY);
			}
			else
			{
				g.setColor(Color.BLACK);
			}

			// Shade every other row.
			Rectangle gridRect = getGridRectangle();
			g.fillRect(cRect.x + 1,
						(i * DATA_HEIGHT) + gridRect.y + TICK_OFFSET,
						gridRect.width - 1,
						DATA_HEIGHT);

			// Pass 0 draws the row as it is and pass 1, in the 2x view only, adds maxEndTime to
			// every time. After each pass the last state is held to that pass's end, so a row
			// ending at 800 with maxEndTime 1000 is extended from 800 to 1000, and in pass 1 from
			// 1800 to 2000.
			for (int repeatCount = 0; repeatCount < 2; repeatCount++)
			{
				// Set the repeat start time to the max end time.
				repeatStartTime = repeatCount * maxEndTime;

				g.setColor(Color.GREEN);

				// Draw the appropriate signal type (high or low)
				for (int j = 0; j < times.length - 1; j++)
				{
					if (isHighStateChange(states[j], states[j + 1]) == true)
					{
						drawHighStateChange((Graphics2D)g,
											times[j] + repeatStartTime,
											times[j + 1] + repeatStartTime,
											yHi,
											yLo);
					}
					else if (isHighStateNoChange(states[j], states[j + 1]) == true)
					{
						drawHighNoStateChange((Graphics2D)g,
												times[j] + repeatStartTime,
												times[j + 1]
															+ repeatStartTime,
												yHi,
												yLo);
					}
					else if (isLowStateChange(states[j], states[j + 1]) == true)
					{
						drawLowStateChange((Graphics2D)g,
											times[j] + repeatStartTime,
											times[j + 1] + repeatStartTime,
											yHi,
											yLo);
					}
					else if (isLowStateNoChange(states[j], states[j + 1]) == true)
					{
						drawLowNoStateChange((Graphics2D)g,
												times[j] + repeatStartTime,
												times[j + 1]
															+ repeatStartTime,
												yHi,
												yLo);
					}
				}
				// Draw end connections.
				drawEndConnections(	g,
									times[times.length - 1] + repeatStartTime,
									(repeatCount + 1) * maxEndTime,
									states[times.length - 1],
									yHi,
									yLo);
				if (bShow2x == false)
				{
					break;
				}
			}
			// Called for every row; it returns at once unless the 2x view is on.
			draw2xConnections(g, states, times, maxEndTime, yHi, yLo);
		}
	}

	/**
	 * Joins the end of a row's first copy to its second copy, which starts at dRepeatStartTime.
	 * The last state, high when above 0, is held from the last time to dRepeatStartTime and on to
	 * the shifted first time; if the first state differs from the last, a rise or fall is drawn
	 * there. With last time 800, start 1000 and first time 50, level lines cover 800 to 1000 and
	 * 1000 to 1050.
	 */
	protected void draw2xConnections(	Graphics g,
										int[] dStates,
										int[] dTimes,
										int dRepeatStartTime,
										int dYHi,
										int dYLo)
	{
		if (bShow2x == false)
		{
			return;
		}

		// Draw connections between individual sets.
		if (dStates[dTimes.length - 1] > 0)
		{
			drawHighNoStateChange((Graphics2D)g,
									dTimes[dTimes.length - 1],
									dRepeatStartTime,
									dYHi,
									dYLo);
			drawHighNoStateChange((Graphics2D)g,
									dRepeatStartTime,
									dTimes[0] + dRepeatStartTime,
									dYHi,
									dYLo);
		}
		else
		{
			drawLowNoStateChange((Graphics2D)g,
									dTimes[dTimes.length - 1],
									dRepeatStartTime,
									dYHi,
									dYLo);
			drawLowNoStateChange((Graphics2D)g,
									dRepeatStartTime,
									dTimes[0] + dRepeatStartTime,
									dYHi,
									dYLo);
		}

		// Draw the appropriate signal type (high or low)
		if (isHighStateChange(dStates[dTimes.length - 1], dStates[0]) == true)
		{
			drawHighStateChange((Graphics2D)g,
								dRepeatStartTime,
								dTimes[0] + dRepeatStartTime,
								dYHi,
								dYLo);
		}
		else if (isLowStateChange(dStates[dTimes.length - 1], dStates[0]) == true)
		{
			drawLowStateChange((Graphics2D)g,
								dRepeatStartTime,
								dTimes[0] + dRepeatStartTime,
								dYHi,
								dYLo);
		}
	}

	/**
	 * Draws nothing when the row already ends at dEndTime; otherwise the last state, high when
	 * above 0, runs flat from dStartTime to dEndTime.
	 */
	protected void drawEndConnections(	Graphics g,
										int dStartTime,
										int dEndTime,
										int dState,
										int dYHi,
										int dYLo)
	{
		if (dEndTime == dStartTime)
		{
			return;
		}

		// Extend the last state up to the end time.
		if (dState > 0)
		{
			drawHighNoStateChange((Graphics2D)g, dStartTime, dEndTime, dYHi, dYLo);
		}
		else
		{
			drawLowNoStateChange((Graphics2D)g, dStartTime, dEndTime, dYHi, dYLo);
		}
	}

	/**
	 * The whole time span, doubled in the 2x view, must fit the page's imageable width, so the
	 * canvas is zoomed out one step at a time and zoomed back in the same number of times after
	 * drawing. The axis and frame are drawn last, on top of the rows.
	 */
	public void drawForPrinter(	Graphics g,
								PageFormat pf,
								Rectangle labelRect)
	{
		int[] states = null;
		int[] times = null;
		int repeatStartTime = 0;
		int maxEndTime = get2xStartTime();

		// Determine if the print area export needs to be zoomed out
		int printMaxEndTime = (bShow2x == false ? maxEndTime : 2 * maxEndTime);
		int zoomCount = 0;
		while (super.getPositionForTime(printMaxEndTime) > pf.getImageableWidth())
		{
			super.zoomOutForPrinter();
			zoomCount++;
		}

		for (int i = 0; i < stateSets.size(); i++)
		{
			int yHi = (i * DATA_HEIGHT) + TICK_OFFSET + cRect.y;
			int yLo = yHi + DATA_HEIGHT;

			try
			{
				states = stateSets.get(i);
				times = timeSets.get(i);
			}
			catch (ArrayIndexOutOfBoundsException aioobe)
			{
				System.err.println(	"ArrayIndexOutOfBoundsException - index: "
									+ i);
				System.err.println(aioobe.getMessage());
				// This breaks instead of returning, unlike drawData, so the grid, frame and zoom
				// restore below still run.
				break;
			}

			// A null row breaks too, for the same reason.
			if (states == null || times == null)
			{
				break;
			}

			if (i % 2 == 0)
			{
				g.setColor(new Color(230, 230, 230));
			}
			else
			{
				g.setColor(Color.WHITE);
			}

			// Shade every other row.
			Rectangle gridRect = getGridRectangle();
			g.fillRect(cRect.x + 1,
						(i * DATA_HEIGHT) + gridRect.y + TICK_OFFSET,
						gridRect.width - 1,
						DATA_HEIGHT);

			for (int repeatCount = 0; repeatCount < 2; repeatCount++)
			{
				// Set the repeat start time to the max end time.
				repeatStartTime = repeatCount * maxEndTime;

				g.setColor(Color.BLACK);

				// Draw the appropriate signal type (high or low)
				for (int j = 0; j < times.length - 1; j++)
				{
					if (isHighStateChange(states[j], states[j + 1]) == true)
					{
						drawHighStateChange((Graphics2D)g,
											times[j] + repeatStartTime,
											times[j + 1] + repeatStartTime,
											yHi,
											yLo);
					}
					else if (isHighStateNoChange(states[j], states[j + 1]) == true)
					{
						drawHighNoStateChange((Graphics2D)g,
												times[j] + repeatStartTime,
												times[j + 1] + repeatStartTime,
												yHi,
												yLo);
					}
					else if (isLowStateChange(states[j], states[j + 1]) == true)
					{
						drawLowStateChange((Graphics2D)g,
											times[j] + repeatStartTime,
											times[j + 1] + repeatStartTime,
											yHi,
											yLo);
					}
					else if (isLowStateNoChange(states[j], states[j + 1]) == true)
					{
						drawLowNoStateChange((Graphics2D)g,
												times[j] + repeatStartTime,
												times[j + 1]
														+ repeatStartTime,
												yHi,
												yLo);
					}
				}

				if (bShow2x == false)
				{
					break;
				}
			}
			// After the loop, repeatStartTime equals maxEndTime in the 2x view, which matches what
			// drawData passes; otherwise the call draws nothing.
			draw2xConnections(g, states, times, repeatStartTime, yHi, yLo);
		}
		super.drawGridForPrinter(g);

		// The frame spans the page width left over after the label column, from the top tick band
		// downward.
		g.drawRect(	cRect.x,
					cRect.y + TICK_OFFSET,
					(int)(pf.getImageableWidth() - labelRect.width),
					(cRect.y + cRect.height) - (TICK_OFFSET * 2) - Y_OFFSET);

		// Return to original zoom level.
		for (int i = 0; i < zoomCount; i++)
		{
			super.zoomInForPrinter();
		}
	}

	// Interface DataSetLabelSwapListener.
	public void DataSetSwapped(DataSetLabelSwapEvent dslse)
	{
		// Moves the dragged row to the drop position through swap.
		swap(dslse.getDragIndex(), dslse.getDropIndex());
	}

	/**
	 * Writes each row's time and state pairs to standard output, with blank lines between rows.
	 */
	public void printStates()
	{
		int[] states = null;
		int[] times = null;

		for (int i = 0; i < stateSets.size(); i++)
		{
			try
			{
				states = stateSets.get(i);
				times = timeSets.get(i);
			}
			catch (ArrayIndexOutOfBoundsException aioobe)
			{
				System.err.println(	"ArrayIndexOutOfBoundsException - index: "
									+ i);
				System.err.println(aioobe.getMessage());
				return;
			}

			if (states != null && times != null)
			{
				// states may be longer than times, so the row's times set the count.
				for (int j = 0; j < times.length; j++)
				{
					System.out.println(	"time[ " + j + "]: " + times[j]
										+ "\t\tstates[ " + j + "]: " + states[j]
										+ "\n");
				}
				System.out.println("\n\n");
			}
		}

	}

	/**
	 * Largest time in any row, or 0 when there are no rows or no positive times; rows {0, 400} and
	 * {100, 900} give 900.
	 */
	protected int get2xStartTime()
	{
		int dStartTime = 0;

		int[] times;
		for (int i = 0; i < timeSets.size(); i++)
		{
			try
			{
				times = timeSets.get(i);
				for (int j = 0; j < times.length; j++)
				{
					dStartTime = Math.max(times[j], dStartTime);
				}
			}
			catch (ArrayIndexOutOfBoundsException aioobe)
			{
				System.err.println(	"ArrayIndexOutOfBoundsException - index: "
									+ i);
				System.err.println(aioobe.getMessage());
				return dStartTime;
			}
		}

		return dStartTime;
	}

}
