/*
 * Abstract Swing panel that paints a black, white-framed time grid and leaves the signal traces to
 * a subclass's drawData. Each x position maps to a time through a shared scale: fNsPerPix
 * nanoseconds per pixel, offset by fXScaleMin, the time at the grid's left edge. The bottom scroll
 * bar moves fXScaleMin in whole tick steps. A resize rebuilds the grid rectangle from the panel
 * size, and both scrolling and resizing recompute fXScaleEnd and repaint. Mouse movement is turned
 * into a time and passed to every registered position listener, and the protected draw and
 * state-test helpers give subclasses the pieces of a two-level step trace.
 */
package arc.canvas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

abstract public class Canvas
	extends JPanel
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Pixel insets of the grid: getGridRectangle places it at X_OFFSET, Y_OFFSET and leaves
	 * W_OFFSET on the right and H_OFFSET at the bottom for the scroll bar; TICK_OFFSET is the
	 * length of each grid tick.
	 */
	public static final int		X_OFFSET		= 0;
	public static final int		Y_OFFSET		= 5;
	public static final int		W_OFFSET		= 10;
	public static final int		H_OFFSET		= 20;
	public static final int		TICK_OFFSET		= 15;

	public static final int		DATA_HEIGHT		= 25;
	public static final int		GENERIC_Y_POS	= 25;

	/**
	 * A high level is drawn 3 pixels below a row's top and a low level 3 pixels above its bottom,
	 * so the traces of adjacent rows do not touch.
	 */
	public static final int		STATE_TOP_OFFSET	= 3;
	public static final int		STATE_BOT_OFFSET	= -3;

	public static final int		HI_STATE		= 1;
	public static final int		LO_STATE		= 0;

	/**
	 * Grid rectangle in panel pixels; it starts as (20, 20, 500, 200) and is replaced on every
	 * resize.
	 */
	protected Rectangle			cRect;
	protected JScrollBar		hScrollBar;

	/**
	 * One scroll step equals fNsPerPix * fPixPerTick ns, which is 100 ns at these defaults.
	 * fXScaleMin is the time at the grid's left edge and fXScaleEnd the time at its last pixel
	 * column.
	 */
	protected float				fNsPerPix		= 1;
	protected float				fPixPerTick		= 100;
	protected float				fXScaleMin		= 0;
	protected float				fXScaleEnd		= 0;

	protected ArrayList<CanvasMousePositionListener>
								cMousePosListeners
														= null;

	public Canvas()
	{
		super.setOpaque(true);
		setLayout(new BorderLayout());
		cRect = new Rectangle(20, 20, 500, 200);
		// At the initial rectangle and scale this is getTimeAtPosition(499), which gives 499.
		fXScaleEnd = getTimeAtPosition((int)cRect.getWidth() - 1);
		fXScaleMin = 0;
		cMousePosListeners = new ArrayList<CanvasMousePositionListener>();

		// Range 0 to 100 with an extent of 5, so the value runs from step 0 to step 95; each step
		// is one tick width of time.
		hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 5, 0, 100);
		hScrollBar.addAdjustmentListener(new ScrollAdjustmentListener());
		add(hScrollBar, BorderLayout.SOUTH);
		addComponentListener(new CanvasComponentListener());
		addMouseMotionListener(new CanvasMouseMotionListener());
	}

	/**
	 * Listeners are notified in the order they were added; adding the same one twice means it is
	 * notified twice.
	 */
	public void addMousePositionListener(CanvasMousePositionListener cmpl)
	{
		cMousePosListeners.add(cmpl);
	}

	/**
	 * Converts a time to a scroll step, truncating toward zero, so the view snaps to a tick
	 * boundary: at the defaults 250 ns gives step 2, and the scroll listener then sets fXScaleMin
	 * to 200. The scroll bar clamps the step to its range.
	 */
	public void setStartTime(float fTime)
	{
		hScrollBar.setValue((int)(fTime / (fNsPerPix * fPixPerTick)));
	}

	/**
	 * Returns fXScaleMin plus the pixel offset times fNsPerPix, or 0 when the point (xPos,
	 * GENERIC_Y_POS) lies outside cRect. At 20 ns per pixel with fXScaleMin 1000, x = 50 gives
	 * 2000. A result of 0 looks the same as a real time of 0.
	 */
	public float getTimeAtPosition(int xPos)
	{
		float timeValue = 0;

		if (cRect.contains(xPos, GENERIC_Y_POS))
		{
			timeValue = ((xPos - X_OFFSET) * fNsPerPix) + fXScaleMin;
		}

		return timeValue;
	}

	/**
	 * Inverse of getTimeAtPosition, with no bounds test and truncated to whole pixels: with
	 * fXScaleMin 200 at 1 ns per pixel, 350 ns maps to x 150, and times before fXScaleMin give
	 * negative x.
	 */
	public int getPositionForTime(float fTimeValue)
	{
		return (int)(X_OFFSET + (fTimeValue - fXScaleMin) / fNsPerPix);
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponents(g);

		// Clear the canvas and draw its white frame, then keep the grid and data inside the frame.
		g.setColor(Color.BLACK);
		g.fillRect(cRect.x, cRect.y, cRect.width, cRect.height);
		g.setColor(Color.WHITE);
		g.drawRect(cRect.x, cRect.y, cRect.width, cRect.height);
		g.setClip(cRect.x + 1, cRect.y + 1, cRect.width - 1, cRect.height - 1);

		drawGrid(g);

		g.setColor(Color.GREEN);
		drawData(g);
	}

	protected abstract void drawData(Graphics g);

	/**
	 * Draws the low level from xPos1 to xPos2, then a vertical rise at xPos2 to the high level;
	 * the times are in ns and getScaledXPosition turns them into pixels.
	 */
	protected void drawHighStateChange(	Graphics2D g,
										float xPos1,
										float xPos2,
										int yHi,
										int yLo)
	{
		// Draw high line.
		int x1 = (int)getScaledXPosition(xPos1);
		int y1 = yLo + STATE_BOT_OFFSET;

		int x2 = (int)getScaledXPosition(xPos2);
		int y2 = yLo + STATE_BOT_OFFSET;

		g.drawLine(x1, y1, x2, y2);

		// Draw high step line.
		int y3 = yHi + STATE_TOP_OFFSET;
		g.drawLine(x2, y2, x2, y3);
	}

	/**
	 * Draws only the high level between the two times, with no step; drawLowNoStateChange does the
	 * same at the low level.
	 */
	protected void drawHighNoStateChange(	Graphics2D g,
											float xPos1,
											float xPos2,
											int yHi,
											int yLo)
	{
		// Draw high line.
		int x1 = (int)getScaledXPosition(xPos1);
		int y1 = yHi + STATE_TOP_OFFSET;

		int x2 = (int)getScaledXPosition(xPos2);
		int y2 = yHi + STATE_TOP_OFFSET;

		g.drawLine(x1, y1, x2, y2);
	}

	/**
	 * Mirror of drawHighStateChange: the high level from xPos1 to xPos2, then a vertical fall at
	 * xPos2 to the low level.
	 */
	protected void drawLowStateChange(	Graphics2D g,
										float xPos1,
										float xPos2,
										int yHi,
										int yLo)
	{
		// Draw low line.
		int x1 = (int)getScaledXPosition(xPos1);
		int y1 = yHi + STATE_TOP_OFFSET;

		int x2 = (int)getScaledXPosition(xPos2);
		int y2 = yHi + STATE_TOP_OFFSET;

		g.drawLine(x1, y1, x2, y2);

		// Draw low step line.
		int y3 = yLo + STATE_BOT_OFFSET;
		g.drawLine(x2, y2, x2, y3);
	}

	protected void drawLowNoStateChange(Graphics2D g, float xPos1, float xPos2, int yHi, int yLo)
	{
		// Draw low line.
		int x1 = (int)getScaledXPosition(xPos1);
		int y1 = yLo + STATE_BOT_OFFSET;

		int x2 = (int)getScaledXPosition(xPos2);
		int y2 = yLo + STATE_BOT_OFFSET;

		g.drawLine(x1, y1, x2, y2);
	}

	/**
	 * Any rise counts here, but the no-change tests below match only pairs equal to HI_STATE or
	 * LO_STATE, so an equal pair such as 2 and 2 matches none of the four tests.
	 */
	protected boolean isHighStateChange(int state1, int state2)
	{
		boolean isChanged = false;

		if (state2 > state1)
		{
			isChanged = true;
		}

		return isChanged;
	}

	protected boolean isLowStateChange(int state1, int state2)
	{
		boolean isChanged = false;

		if (state1 > state2)
		{
			isChanged = true;
		}

		return isChanged;
	}

	protected boolean isHighStateNoChange(int state1, int state2)
	{
		boolean isChanged = false;

		if (state1 == HI_STATE && state2 == HI_STATE)
		{
			isChanged = true;
		}

		return isChanged;
	}

	protected boolean isLowStateNoChange(int state1, int state2)
	{
		boolean isChanged = false;

		if (state1 == LO_STATE && state2 == LO_STATE)
		{
			isChanged = true;
		}

		return isChanged;
	}

	/**
	 * Unrounded form of getPositionForTime: 350 ns with fXScaleMin 200 at 2 ns per pixel gives
	 * 75.0.
	 */
	protected float getScaledXPosition(float ns)
	{
		return X_OFFSET + (ns - fXScaleMin) * (1.0f / fNsPerPix);
	}

	/**
	 * Grid area for the current panel size: a 600 x 300 panel gives (0, 5, 590, 275).
	 */
	protected Rectangle getGridRectangle()
	{
		return new Rectangle(	X_OFFSET,
								Y_OFFSET,
								getWidth() - X_OFFSET - W_OFFSET,
								getHeight() - Y_OFFSET - H_OFFSET);
	}

	/**
	 * Scales a time in ns to the largest unit it reaches, sec, ms or us, so 2500000 becomes "2.5
	 * ms"; below 1000 it stays in ns.
	 */
	private String getTimeUnitString(float fTime)
	{
		String sUnits = "ns";

		if (fTime >= 1000000000)
		{
			fTime /= 1000000000;
			sUnits = "sec";
		}
		else if (fTime >= 1000000)
		{
			fTime /= 1000000;
			sUnits = "ms";
		}
		else if (fTime >= 1000)
		{
			fTime /= 1000;
			sUnits = "us";
		}

		return Float.toString(fTime) + " " + sUnits;
	}

	/**
	 * i is a pixel offset from the grid's left edge, so the label time is fXScaleMin + i *
	 * fNsPerPix. The unit is added only on the first tick and on any tick whose next tick would
	 * pass the grid width: with width 450 and 100 pixels per tick, ticks 0 and 400 carry units and
	 * ticks 100 to 300 show bare numbers.
	 */
	private String getTimeString(float i)
	{
		String sUnits = "ns";
		float fTime = fXScaleMin + (i) * fNsPerPix;

		if (fTime >= 1000000000)
		{
			fTime /= 1000000000;
			sUnits = "sec";
		}
		else if (fTime >= 1000000)
		{
			fTime /= 1000000;
			sUnits = "ms";
		}
		else if (fTime >= 1000)
		{
			fTime /= 1000;
			sUnits = "us";
		}

		if (i == 0 || i + fPixPerTick > cRect.width)
		{
			return Float.toString(fTime) + " " + sUnits;
		}
		else
		{
			return Float.toString(fTime);
		}
	}

	/**
	 * Draws the same ticks and labels as drawGrid, made public so printing code can draw the axis
	 * on its own Graphics.
	 */
	public void drawGridForPrinter(Graphics g)
	{
		for (float i = 0; i < cRect.width; i += fPixPerTick)
		{
			// Top ticks.
			g.drawLine(	(int)(cRect.x + i),
						cRect.y,
						(int)(cRect.x + i),
						cRect.y + TICK_OFFSET);

			// Bottom ticks.
			g.drawLine(	(int)(cRect.x + i),
						cRect.y + cRect.height,
						(int)(cRect.x + i),
						cRect.y + cRect.height - TICK_OFFSET);

			// Top Labels.
			g.drawString(	getTimeString(i),
							(int)(cRect.x + i + 3),
							cRect.y + 12);

			// Bottom Labels.
			g.drawString(	getTimeString(i),
							(int)(cRect.x + i + 3),
							cRect.y + cRect.height - 2);
		}
	}

	private void drawGrid(Graphics g)
	{
		// Draws one tick and label pair every fPixPerTick pixels at both top and bottom; a
		// 500-pixel grid at 100 pixels per tick gets ticks at 0, 100, 200, 300 and 400.
		for (float i = 0; i < cRect.width; i += fPixPerTick)
		{
			// Top ticks.
			g.drawLine(	(int)(cRect.x + i),
						cRect.y,
						(int)(cRect.x + i),
						cRect.y + TICK_OFFSET);

			// Bottom ticks.
			g.drawLine(	(int)(cRect.x + i),
						cRect.y + cRect.height,
						(int)(cRect.x + i),
						cRect.y + cRect.height - TICK_OFFSET);

			// Top Labels.
			g.drawString(	getTimeString(i),
							(int)(cRect.x + i + 3),
							cRect.y + 12);

			// Bottom Labels.
			g.drawString(	getTimeString(i),
							(int)(cRect.x + i + 3),
							cRect.y + cRect.height - 2);
		}
	}

	private class ScrollAdjustmentListener
		implements AdjustmentListener
	{
		public void adjustmentValueChanged(AdjustmentEvent ae)
		{
			// Each scroll step moves the left edge by one tick of time: step 3 at 2 ns per pixel
			// and 100 pixels per tick gives fXScaleMin 600.
			fXScaleMin = ae.getValue() * fNsPerPix * fPixPerTick;
			fXScaleEnd = getTimeAtPosition((int)cRect.getWidth() - 1);
			repaint();
		}
	}

	private class CanvasComponentListener
		extends ComponentAdapter
	{
		public void componentResized(ComponentEvent e)
		{
			cRect = getGridRectangle();
			fXScaleEnd = getTimeAtPosition((int)cRect.getWidth() - 1);
			repaint();
		}
	}

	private class CanvasMouseMotionListener
		extends MouseMotionAdapter
	{
		public void mouseMoved(MouseEvent e)
		{
			// A position outside the grid reaches the listeners as time 0.
			for (int i = 0; i < cMousePosListeners.size(); i++)
			{
				cMousePosListeners.get(i).mousePositionChanged(getTimeAtPosition(e.getX()));
			}
		}
	}
}
