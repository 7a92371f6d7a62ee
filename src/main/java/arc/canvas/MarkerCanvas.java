package arc.canvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Base canvas with two draggable time markers and a popup menu to place, show, hide and clear
 * them. Subclasses supply drawData.
 */
public abstract class MarkerCanvas extends Canvas
{
  // Default variables-----------------------
  public static final int MARKER1		= 0;
  public static final int MARKER2 	= 1;
  public static final int DELTA_MARKER 	= 2;
  public static final int MARKER_DIMEN 		= 10;
  public static final int MARKER_HALF_DIMEN 	= MARKER_DIMEN / 2;
  public static final int MARKER1_START_TIME 	= 0;
  public static final int MARKER2_START_TIME 	= 0;
  
  //---------------------------------------------------------------------------
  public static Color[] colors = {Color.MAGENTA, Color.CYAN};

  /**
   * Built from the static colors and, like them, shared by every MarkerCanvas, so a colour change
   * shows in the icons of every window. The DELTA_MARKER entry is a triangle whose colour is
   * derived from both marker colours.
   */
  public static final Icon[] markerIcons = {
  				      new MarkerIcon(colors[MARKER1], MarkerIcon.SQUARE_MARKER),
  				      new MarkerIcon(colors[MARKER2], MarkerIcon.SQUARE_MARKER), 
      				      new MarkerIcon(colors[MARKER1], colors[MARKER2], MarkerIcon.TRIANGLE_MARKER)
      				  };

  //---------------------------------------------------------------------------
  protected boolean[] bIsMarkerVisible;	// Whether each marker should be displayed on screen or not
  
  // Marker variables
  protected float[] fMarkerTime = null;

  // Array of class listeners. They will be notified when a
  // marker position changes
  protected ArrayList<CanvasMarkerPositionListener> cMarkerListeners	= null;
  
  public MarkerCanvas()
  {
    super();
    // Both markers start hidden until they are enabled from the popup menu.
    bIsMarkerVisible = new boolean[2];
    bIsMarkerVisible[MARKER1] = false;
    bIsMarkerVisible[MARKER2] = false;
    
    fMarkerTime = new float[2];
    // The START_TIME values are passed as pixel positions, so both markers start at the time of
    // column 0.
    fMarkerTime[MARKER1] = getTimeAtPosition(MARKER1_START_TIME); 
    fMarkerTime[MARKER2] = getTimeAtPosition(MARKER2_START_TIME);
    cMarkerListeners = new ArrayList<CanvasMarkerPositionListener>();

    // Listeners for marker dragging and the context menu
    this.addMouseMotionListener( new CanvasMouseMotionListener() );
    this.addMouseListener( new CanvasPopupMenu() );
  }
  
  public void addMarkerPositionListener( CanvasMarkerPositionListener cmpl){
    cMarkerListeners.add( cmpl );
  }
  
  /**
   * Method that checks if the point [xPos, yPos] lies within
   * the handle square of the given marker
   */
  public boolean isMarkerMove(int markerID, int xPos, int yPos){
    // The handle is a MARKER_DIMEN square centred on the marker's x and on the bottom edge
    // cRect.height. A marker at x=100 accepts x 95..104 and y from height-5 to height+4.
    return new Rectangle( (int) getScaledXPosition( fMarkerTime[markerID] ) - MARKER_HALF_DIMEN,
			      cRect.height - MARKER_HALF_DIMEN,MARKER_DIMEN, MARKER_DIMEN).contains(xPos, yPos);
  }

  /**
   * Returns if marker[i] is between the interval of scale XScaleMin
   * and XSCaleEnd
   */
  public boolean isMarkerVisible( int markerID){
    // Both bounds are strict, so a marker lying exactly at fXScaleMin or fXScaleEnd is not
    // painted.
    if( this.fMarkerTime[markerID] > this.fXScaleMin && 
	this.fMarkerTime[markerID] < this.fXScaleEnd )
      return true;
    else return false;
  }

  /**
   * Sets the position of a marker, redraws the screen and notifies the listeners.
   * @param markerID	Index of the marker MARKER1 or MARKER2
   * @param xPos		X position of the mark in the canvas
   */
  public void setMarkerPositionAndDraw( int markerID, int xPos ){
    this.fMarkerTime[markerID] = getTimeAtPosition( xPos );
    repaint();

    // Listeners always receive both marker times, whichever one moved. The size is re-read on each
    // pass, so a listener added during notification is also called.
    if( this.cMarkerListeners != null ){
      for(int i=0; i<this.cMarkerListeners.size(); i++ )
	cMarkerListeners.get(i).positionChanged( fMarkerTime[MARKER1], fMarkerTime[MARKER2] );
    }
  }

  public float getMarkerTimePosition(int markerID){ return this.fMarkerTime[markerID]; }
  
  public void setMarkerColor(int marker, Color color){
    // colors and markerIcons are static and shared by every MarkerCanvas. The delta icon is
    // derived again from both current colours.
    MarkerCanvas.colors[marker] = color;
    ((MarkerIcon)markerIcons[marker]).setColor(color);
    ((MarkerIcon)markerIcons[DELTA_MARKER]).setColor(colors[MARKER1], colors[MARKER2]);
  }
  
  public void paintComponent( Graphics g ){
    super.paintComponent( g );

    // A marker is painted only when it is enabled in the menu and its time lies inside the visible
    // range.
    if( this.bIsMarkerVisible[MARKER1] && this.isMarkerVisible(MARKER1) ){
      g.setColor( colors[MARKER1] );
      this.drawLineMarker(MARKER1, g);
    }

    if( this.bIsMarkerVisible[MARKER2] && this.isMarkerVisible(MARKER2) ){
      g.setColor( colors[MARKER2] );
      this.drawLineMarker(MARKER2, g);
    }
  }

  
  /**
   * The caller sets the colour. This draws the handle square on the bottom edge and a full-height
   * line at the marker's x.
   */
  protected void drawLineMarker(int markerID, Graphics g){
    int xPos = (int) getScaledXPosition( fMarkerTime[markerID] );
    g.fillRect( xPos - MARKER_HALF_DIMEN,  cRect.height - MARKER_HALF_DIMEN, 
		MARKER_DIMEN, MARKER_DIMEN );
    g.drawLine( xPos, 0, xPos, cRect.height );
  }
  
  /**
   * Method that paints the data of the canvas.
   * Each subclass implements it depending which is the Canvas.
   * @param g	Graphics context to paint on
   */
  protected abstract void drawData(Graphics g);

 /**
   * Implementation of Mouse Listener to drag the
   * markers in the canvas 
   */
  private class CanvasMouseMotionListener extends MouseMotionAdapter{
    public void mouseDragged( MouseEvent e ){
      // MARKER1 is tested first, so it wins when both handles overlap. The hit test uses the
      // marker's current position, so a pointer that gets more than MARKER_HALF_DIMEN ahead
      // between events stops moving it.
      if( SwingUtilities.isLeftMouseButton(e) && isMarkerMove(MARKER1, e.getX(), e.getY()) )
	setMarkerPositionAndDraw(MARKER1, e.getX() );
      else if( SwingUtilities.isLeftMouseButton(e) && isMarkerMove(MARKER2, e.getX(), e.getY()) )
        setMarkerPositionAndDraw(MARKER2, e.getX() );
    }// End of MouseDragged
  }// End of MouseMotionAdapter

  /**
   * Context menu to move, show, hide and clear the markers
   */
  private class CanvasPopupMenu extends JPopupMenu implements ActionListener, MouseListener{
    /**
     * Each label text doubles as the item's action command, because a JMenuItem's default action
     * command is its text. actionPerformed compares against these same constants.
     */
    private final String SHOW_MARKER1_ACTION 	= "Display Marker 1";
    private final String SHOW_MARKER2_ACTION 	= "Display Marker 2";
    private final String MOVE_MARKER1_ACTION 	= "Move Marker 1 Here";
    private final String MOVE_MARKER2_ACTION 	= "Move Marker 2 Here";
    private final String CLEAR_MARKERS_ACTION 	= "Clear All Markers";
    
    private JCheckBoxMenuItem showMarker1Chkbox		= null;
    private JCheckBoxMenuItem showMarker2Chkbox		= null;
    private JMenuItem moveMarker1Label			= null;
    private JMenuItem moveMarker2Label			= null;
    
    /**
     * The x position of the last popup trigger. The move and show actions place a marker here.
     */
    private int xPos = 0;
    //------------------------------------------------------------------------
    public CanvasPopupMenu(){     
      // The menu items share the markerIcons objects, so setMarkerColor recolours them as well.
      moveMarker1Label = new JMenuItem(MOVE_MARKER1_ACTION, markerIcons[MARKER1] );
      moveMarker1Label.addActionListener(this);
      
      moveMarker2Label = new JMenuItem(MOVE_MARKER2_ACTION, markerIcons[MARKER2]);
      moveMarker2Label.addActionListener(this);
      
      showMarker1Chkbox = new JCheckBoxMenuItem(SHOW_MARKER1_ACTION,  markerIcons[MARKER1] );
      showMarker1Chkbox.addActionListener(this);
      
      showMarker2Chkbox = new JCheckBoxMenuItem(SHOW_MARKER2_ACTION,  markerIcons[MARKER2] );
      showMarker2Chkbox.addActionListener(this);
      
      this.add(moveMarker1Label);
      this.add(moveMarker2Label);
      
      this.addSeparator();
      
      this.add(showMarker1Chkbox);
      this.add(showMarker2Chkbox);
      
      this.add( CLEAR_MARKERS_ACTION ).addActionListener( this );
    }

     /*------------------------------------------------------------------------ 
     *					     Implementation of ActionListener Methods	
     ------------------------------------------------------------------------*/
     public void actionPerformed(ActionEvent ae){
       if( ae.getActionCommand().equals(MOVE_MARKER1_ACTION) )
 	setMarkerPositionAndDraw(MARKER1, xPos );
       else if( ae.getActionCommand().equals(MOVE_MARKER2_ACTION) )
	 setMarkerPositionAndDraw(MARKER2, xPos);
       else if( ae.getActionCommand().equals(SHOW_MARKER1_ACTION) ){

	 // Only the show items are check boxes, so this cast holds for these commands.
	 if( ((JCheckBoxMenuItem)ae.getSource()).isSelected() ){
	   MarkerCanvas.this.bIsMarkerVisible[MARKER1] = true;
	   MarkerCanvas.this.setMarkerPositionAndDraw(MARKER1, xPos);
	 }
	 else{
	   MarkerCanvas.this.bIsMarkerVisible[MARKER1] = false;
	   // Hiding a marker parks it at pixel 0, and listeners are still notified.
	   MarkerCanvas.this.setMarkerPositionAndDraw(MARKER1, 0);
	 }
       }// End of if SHOW_MARKER1_ACTION
       else if( ae.getActionCommand().equals(SHOW_MARKER2_ACTION) ){
	 if( ((JCheckBoxMenuItem)ae.getSource()).isSelected() ){
	   MarkerCanvas.this.bIsMarkerVisible[MARKER2] = true;
	   MarkerCanvas.this.setMarkerPositionAndDraw(MARKER2, xPos);
	 }
	 else{
	   MarkerCanvas.this.bIsMarkerVisible[MARKER2] = false;
	   MarkerCanvas.this.setMarkerPositionAndDraw(MARKER2, 0);
	 }
       }
       else if( ae.getActionCommand().equals(CLEAR_MARKERS_ACTION) ){
 	// The check boxes are cleared too, so the menu state matches the visibility flags.
 	this.showMarker1Chkbox.setSelected(false);
 	MarkerCanvas.this.bIsMarkerVisible[MARKER1] = false;
 	MarkerCanvas.this.setMarkerPositionAndDraw(MARKER1, 0);
	
 	this.showMarker2Chkbox.setSelected(false);
	MarkerCanvas.this.bIsMarkerVisible[MARKER2] = false;
	MarkerCanvas.this.setMarkerPositionAndDraw(MARKER2, 0);
      }
     }// End of actionPerformded

     /*------------------------------------------------------------------------ 
     *				     Implementation of MouseListener Methods	
     ------------------------------------------------------------------------*/
       public void mouseClicked(MouseEvent e) {
 	// The popup trigger comes on press on some platforms and on release on others, so every mouse
 	// event is tested.
 	testForPopup( e );
       }// End of mouseClicked
       
       public void mouseEntered(MouseEvent e) {
 	testForPopup( e );
       }// End of mouseEntred
       
       public void mouseExited(MouseEvent e) {
 	testForPopup( e );
       }// End of mouseExited
       
       public void mousePressed(MouseEvent e) {
 	testForPopup( e );
       }// End of mousePressed
       
       public void mouseReleased(MouseEvent e) {
 	testForPopup( e );
       }// End of mouseRelease
       
       private void testForPopup( MouseEvent e ){
 	if( e.isPopupTrigger() ){
	  show( e.getComponent(), e.getX(), e.getY() );
 	  // xPos is read only later by the menu actions, so setting it after show is enough.
 	  xPos = e.getX();
 	}
      }// End of testForPopup     
   }// End of CanvasPopupMenu
}
