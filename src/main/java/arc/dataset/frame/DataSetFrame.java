/*
 * Shows a set of named signal traces in one window: a name column on the left, a drawing canvas in
 * the center and a control strip on top with zoom buttons, a clock-count readout and time readouts
 * for the mouse and two markers. Names go to the label panel and the matching state and time
 * arrays go to the canvas in the same order, and the canvas is registered as the panel's swap
 * listener so a dragged row moves in both. The canvas calls back positionChanged and
 * mousePositionChanged, which format times through getTimeString into the readouts. Printing draws
 * the name column, then the canvas beside it, then the title.
 */
package arc.dataset.frame;

import arc.canvas.CanvasMarkerPositionListener;
import arc.canvas.CanvasMousePositionListener;
import arc.canvas.DataSetCanvas;
import arc.canvas.MarkerCanvas;
import arc.lexer.generic.ClockCount;
import arc.waveformanalyzer.main.MainApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * The frame is its own listener for canvas mouse and marker moves and for the three zoom buttons,
 * and it can be handed to a print job as the Printable.
 */
public class DataSetFrame extends JFrame implements CanvasMarkerPositionListener, CanvasMousePositionListener, ActionListener, Printable
{
    /**
     * Readout prefixes; getTimeString appends " ( unit ): value" to them.
     */
    private final String                          TIME_PREFIX             = "Time";
    private final String                          MARKER1_PREFIX          = "Marker1";
    private final String                          MARKER2_PREFIX          = "Marker2";
    private final String                          MARKER_DIFF_PREFIX      = "Marker Diff";
    private final String                          CLOCK_COUNT_PREFIX      = "Clock Count: ";

    /**
     * Action commands set on the buttons and compared in actionPerformed to tell the buttons
     * apart.
     */
    private final String                          SHOW_2X_ACTION          = "Show 2x";
    private final String                          ZOOM_PLUS_ACTION        = "Zoom +";
    private final String                          ZOOM_MINUS_ACTION       = "Zoom -";

    private final String                          ZOOM_PREFIX             = "Zoom: ";
    private final String                          ZOOM_SUFFIX             = " ns/px";

    /**
     * Row i of the label panel's name list belongs with data set i on the canvas; add, remove and
     * clear always change both.
     */
    private DataSetLabelPanel                     labelPanel = null;
    private DataSetCanvas                         canvas     = null;

    /**
     * "#0.00" keeps at least one integer digit and exactly two decimals; getTimeString uses this
     * same formatter for every readout.
     */
    private DecimalFormat                         posLabelDF  = null;
    
    private JLabel                                posLabel    = null;
    private JLabel                                marker1PosLabel = null;
    private JLabel                                marker2PosLabel = null;
    private JLabel									markerDiffLabel = null;

    private JLabel                                zoomLabel   = null;
    
    private JLabel                                clockCountLabel = null;

    private JPanel                                ctrlPanel = null;

    public DataSetFrame()
    {
        setIconImage(MainApp.getProgramIcon());

        labelPanel = new DataSetLabelPanel();
        super.add(labelPanel, BorderLayout.WEST);

        canvas = new DataSetCanvas();
        canvas.addMousePositionListener(this);
        canvas.addMarkerPositionListener(this);
        super.add(canvas, BorderLayout.CENTER);

        // Dragging a name to another row also tells the canvas, so its traces move with the names.
        labelPanel.addSwapListener(canvas);

        Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        Border margin  = new EmptyBorder(7,10,7,10);
        
        ctrlPanel = new JPanel();
        ctrlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        JPanel zoomPanel = new JPanel();
        zoomPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        
        //JButton
        ImageIcon show2xIcon = new ImageIcon(MainApp.getPicPath() + "show2x.gif");
        JButton show2xButton = new JButton(show2xIcon);
        show2xButton.setPreferredSize(new Dimension(28,28));
        show2xButton.setActionCommand(SHOW_2X_ACTION);
        show2xButton.addActionListener(this);
        zoomPanel.add(show2xButton);

        ImageIcon plusZoomIcon = new ImageIcon(MainApp.getPicPath() + "zoomPlus_c.gif");
        JButton plusZoomButton = new JButton(plusZoomIcon);
        plusZoomButton.setPreferredSize(new Dimension(28,28));
        plusZoomButton.setActionCommand(ZOOM_PLUS_ACTION);
        plusZoomButton.addActionListener(this);
        zoomPanel.add(plusZoomButton);

        ImageIcon minusZoomIcon = new ImageIcon(MainApp.getPicPath() + "zoomMinus_c.gif");
        JButton minusZoomButton = new JButton(minusZoomIcon);
        minusZoomButton.setPreferredSize(new Dimension(28,28));
        minusZoomButton.setActionCommand(ZOOM_MINUS_ACTION);
        minusZoomButton.addActionListener(this);
        zoomPanel.add(minusZoomButton);

        // JLabel
        zoomLabel = new JLabel(ZOOM_PREFIX + canvas.getZoomFactor() + ZOOM_SUFFIX);
        zoomPanel.add(zoomLabel);
        
        ctrlPanel.add(zoomPanel);

        JPanel delayPanel = new JPanel();
        delayPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        delayPanel.setBorder(new CompoundBorder(border, margin));

        // Placeholder until the multi-vector addDataSet supplies a ClockCount.
        clockCountLabel = new JLabel(CLOCK_COUNT_PREFIX + "0 ( ns )");
        delayPanel.add(clockCountLabel);
        
        ctrlPanel.add(delayPanel);
        
        
        JPanel posPanel = new JPanel();
        posPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        posPanel.setBorder(new CompoundBorder(border, margin));

        // JLabel
        posLabelDF = new DecimalFormat("#0.00");
        posLabelDF.setMaximumFractionDigits(2);
        
        // Replaced by mousePositionChanged on the first mouse move over the canvas.
        posLabel = new JLabel(TIME_PREFIX + "( ns ): 0.00");
        posPanel.add(posLabel);
        posPanel.add(Box.createHorizontalStrut(7));

        Number num = null;
        try {
            // Formatting 0 gives "0.00", which parses back to the number 0, so Float.toString
            // shows "0.0"; the catch falls back to 0f.
            num = posLabelDF.parse(posLabelDF.format(0L));
        } catch(ParseException pe) {
            num = Float.valueOf(0f);
        }
        
        marker1PosLabel = new JLabel(MARKER1_PREFIX + " ( ns ): " + Float.toString(num.floatValue()));
        // The icon array is indexed by the same MarkerCanvas constants the canvas uses for its
        // markers.
        marker1PosLabel.setIcon(MarkerCanvas.markerIcons[MarkerCanvas.MARKER1]);
        // Each marker label gets its own listener and so its own color dialog; the difference
        // label gets none and cannot be clicked to change color.
        marker1PosLabel.addMouseListener(new MarkerLabelMouseListener());
        posPanel.add(marker1PosLabel);
        posPanel.add(Box.createHorizontalStrut(7));
        
        try {
            num = posLabelDF.parse(posLabelDF.format(0L));
        } catch(ParseException pe) {
            num = Float.valueOf(0f);
        }
        
        marker2PosLabel = new JLabel(MARKER2_PREFIX + " ( ns ): " + Float.toString(num.floatValue()));
        marker2PosLabel.setIcon(MarkerCanvas.markerIcons[MarkerCanvas.MARKER2]);
        marker2PosLabel.addMouseListener(new MarkerLabelMouseListener());
        posPanel.add(marker2PosLabel);
        posPanel.add(Box.createHorizontalStrut(7));

        try {
        	// The start value is marker 2 minus marker 1 from the canvas's current positions,
        	// rounded to two decimals by formatting and then parsing.
        	float fTimeValue = canvas.getMarkerTimePosition(MarkerCanvas.MARKER2) - canvas.getMarkerTimePosition(MarkerCanvas.MARKER1);
            num = posLabelDF.parse( posLabelDF.format(fTimeValue));
        } catch(ParseException pe) {
            num = Float.valueOf(0f);
        }
        
        markerDiffLabel = new JLabel(MARKER_DIFF_PREFIX + " ( ns ): " + Float.toString(num.floatValue()));
        markerDiffLabel.setIcon(MarkerCanvas.markerIcons[MarkerCanvas.DELTA_MARKER]);
        posPanel.add(markerDiffLabel);
        
        ctrlPanel.add(posPanel);

        super.add(ctrlPanel, BorderLayout.NORTH);

        // Keeps the frame no taller than the canvas can use.
        super.addComponentListener(new FrameComponentListener());

        // The very tall preferred height is cut back by the resize listener to the canvas's
        // maximum height plus the control strip when a resize event arrives.
        super.setPreferredSize(new Dimension(950, 9000));
        super.pack();
    }

    /**
     * Appends one name and one trace without reordering, clearing or touching the clock-count
     * readout.
     */
    public void addDataSet(String name, int[] states, int[] times)
    {
        labelPanel.add(name);
        canvas.add(states, times);
    }

    /**
     * Replaces all shown data while keeping the row order the user already had. Example: shown
     * rows [B, A] and new names [A, B, C] become [B, A, C], and the states and times vectors are
     * moved in step. The order filter changes the passed vectors in place.
     */
    public void addDataSet(Vector<String> vNames, Vector<int[]> vStates, Vector<int[]> vTimes, ClockCount delayCount)
    {
        DataSetOrderFilter orderFilter = new DataSetOrderFilter(labelPanel.getLabelSet());
        // Must run before clearDataSet, since getLabelSet returns the live list that clear
        // empties.
        orderFilter.order(vNames, vStates, vTimes);
        
        clearDataSet();

        this.labelPanel.add(vNames);
        canvas.add(vStates, vTimes);

        // The clock count readout shows whatever ClockCount.toString returns.
        clockCountLabel.setText(CLOCK_COUNT_PREFIX + delayCount.toString());
    }

    /**
     * Vector.remove(Object) drops only the first name equal to itemName.
     */
    public void removeDataSet(String name, int[] states, int[] times)
    {
        labelPanel.remove(name);
        canvas.remove(states, times);
    }

    public void clearDataSet()
    {
        labelPanel.clear();
        canvas.clear();
    }

	/**
	 * Overload that places frame number n centered horizontally and a quarter down the screen,
	 * cascaded 10 pixels right and 15 down per frame. Example: on a 1920x1080 screen with a
	 * 950-pixel frame, frame 2 lands at x 960 - 475 + 20 = 505, y 270 + 30 = 300. It reads
	 * getWidth, so the frame should already be sized.
	 */
	public void setLocation(int frameNumber)
	{
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int x       = (d.width / 2) - (getWidth() / 2) + (frameNumber * 10);
		int y       = (d.height / 4) + (frameNumber * 15);
		
		super.setLocation(x, y);
	}

    private class FrameComponentListener extends ComponentAdapter
    {
        public void componentResized(ComponentEvent ce)
        {
            Dimension d = canvas.getMaximumSize();
            
            // Only shrinks the frame: the new height is the canvas maximum plus the control strip
            // plus a fixed 35 pixels, and a shorter frame is left alone.
            if (DataSetFrame.this.getHeight() > d.getHeight())
                DataSetFrame.this.setSize(DataSetFrame.this.getWidth(), (int)d.getHeight() + ctrlPanel.getHeight() + 35);
        }
    }

    /**
     * Takes a time in nanoseconds and picks the largest unit whose threshold it reaches. Example:
     * 2,500,000 is at least 1e6, so it becomes 2.5 and reads "Marker1 ( ms ): 2.50". Values under
     * 1000, negatives included, stay in ns.
     */
    private String getTimeString(String sPrefix, float fTime)
    {
        String sUnits = "ns";
        if(fTime >= 1e9f)
        {
            fTime /= 1e9f;
            sUnits = "sec";
        }
        else if(fTime >= 1e6f)
        {
            fTime /= 1e6f;
            sUnits = "ms";
        }
        else if(fTime >= 1e3f)
        {
            fTime /= 1e3f;
            sUnits = "us";
        }
        
        return sPrefix + " ( " + sUnits + " ): " + posLabelDF.format(fTime);
    }
    
    /**
     * Each readout picks its own unit, and the difference is taken as an absolute value so either
     * marker may be the later one.
     */
    public void positionChanged(float fMarker1Time, float fMarker2Time)
    {
        marker1PosLabel.setText( getTimeString(MARKER1_PREFIX, fMarker1Time) );
        marker2PosLabel.setText( getTimeString(MARKER2_PREFIX, fMarker2Time) );
        
        float fDeltaValue = Math.abs(fMarker2Time - fMarker1Time);
        markerDiffLabel.setText( getTimeString(MARKER_DIFF_PREFIX, fDeltaValue) );
    }

    public void mousePositionChanged(float fTimeValue)
    {
        posLabel.setText( getTimeString(TIME_PREFIX, fTimeValue) );
    }
    
    /**
     * Zoom buttons update the readout with the canvas's new factor; Show 2x leaves the readout
     * unchanged.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if( ae.getActionCommand().equals(ZOOM_PLUS_ACTION) )
        {
            canvas.zoomIn();
            zoomLabel.setText(ZOOM_PREFIX + canvas.getZoomFactor() + ZOOM_SUFFIX);   
        }
        else if( ae.getActionCommand().equals(ZOOM_MINUS_ACTION) )
        {
            canvas.zoomOut();
            zoomLabel.setText(ZOOM_PREFIX + canvas.getZoomFactor() + ZOOM_SUFFIX);
        }
        else if( ae.getActionCommand().equals(SHOW_2X_ACTION) )
        {
            canvas.setShow2x();
        }
    }

    /**
     * Debug dump to standard output, an overload unrelated to Object.toString. "##00000" pads to
     * at least five digits, so 42 prints as 00042; arrays of unequal length print an error and no
     * rows.
     */
    public void toString(String name, int[] times, int[] states)
    {
        DecimalFormat df = new DecimalFormat("##00000");

	System.out.println("\nNAME -> " + name);

        if(times.length != states.length)
        {
            System.err.println("Array lengths NOT equal!");
            return;
        }

        for(int i=0; i<times.length; i++)
        {
            System.out.println("TIME[ " + i + " ]: " + df.format(times[i]) + "  STATE[ " + i + " ]: " + states[i]);
        }
    }

    /**
     * Opens a color chooser when a marker label is clicked and applies the color to the marker
     * belonging to the clicked label.
     */
    private class MarkerLabelMouseListener extends MouseAdapter implements ActionListener
    {
        private JColorChooser  colorChooser = null;
        private JDialog        dialog       = null;
        
        /**
         * Remembers which label opened the dialog, so actionPerformed knows which marker to
         * recolor.
         */
        private JLabel         source       = null;
        
        public MarkerLabelMouseListener()
        {
            super();
    
            colorChooser = new JColorChooser();
            // This listener is registered for both the OK and the Cancel button. actionPerformed
            // acts only on commands containing "OK". The frame owns the dialog, so disposing of
            // the frame disposes of the dialog too.
            dialog = JColorChooser.createDialog(DataSetFrame.this, "Select Marker Color", false, colorChooser, this, this);
            dialog.setIconImage(MainApp.getProgramIcon());
        }
        
        /**
         * The dialog is not modal, so this returns at once; the chosen color is applied later in
         * actionPerformed.
         */
        public void mouseClicked(MouseEvent me)
        {
            source = (JLabel)me.getSource();
            dialog.setVisible(true);
        }
        
        public void actionPerformed(ActionEvent ae)
        {
            if( ae.getActionCommand().contains("OK") )
            {
                dialog.setVisible(false);
                
                // The label that was clicked chooses the marker: the Marker1 label sets MARKER1,
                // the Marker2 label MARKER2.
                if( source == marker1PosLabel )
                    canvas.setMarkerColor(MarkerCanvas.MARKER1, colorChooser.getColor());
                else
                    canvas.setMarkerColor(MarkerCanvas.MARKER2, colorChooser.getColor());

                canvas.repaint();
                DataSetFrame.this.repaint();
            }
        }
    }

    /**
     * Produces only page 0. It moves to the printable area, draws the name column, shifts right by
     * its width and draws the canvas with the same grid rectangle so rows line up, then writes the
     * title 30 pixels below the grid. A null grid from the label panel means no page.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex)  throws PrinterException
    {
        if(pageIndex <= 0)
        {
            Graphics2D g2d = (Graphics2D)g;
            g2d.translate(pf.getImageableX(), pf.getImageableY());
            
            Rectangle labelRect = labelPanel.drawForPrinter(g);
            if(labelRect == null)
                return Printable.NO_SUCH_PAGE;
            
            g.translate(labelRect.width, 0);
            canvas.drawForPrinter(g, pf, labelRect);

            FontMetrics fontMetrics = g.getFontMetrics();
            if(fontMetrics != null)
                g.drawString(super.getTitle(), 0, labelRect.height + 30);
            
            return Printable.PAGE_EXISTS;
        }
        
        return Printable.NO_SUCH_PAGE;
    }
}
