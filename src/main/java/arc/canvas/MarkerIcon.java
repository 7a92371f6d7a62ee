/*
 * Draws a 10x10 marker glyph for Swing menus: a square for SQUARE_MARKER, a triangle for
 * TRIANGLE_MARKER, and nothing for any other type. Each shape is drawn twice, first in black and
 * then inset by one pixel in the icon's colour, so the black shows as a border. The two-colour
 * constructor and the two-argument setColor derive the colour from two source colours. The colour
 * can be changed after construction, and the next paint uses the new value.
 */
package arc.canvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/***********************************************************************************
 * FILENAME	: MarkerIcon.java
 * 
 * DESCRIPTION: This class defines the shapes that could appear depending 
 * 		the different properties of the markers:
 * 		- SQUARE_MARKER
 * 		- TRIANGLE_MARKER
 ----------------------------------------------------------------------------------*/
public class MarkerIcon implements Icon {
  // Member types -----------------------------------------------              
  public static final int SQUARE_MARKER = 0;
  public static final int TRIANGLE_MARKER = 1;

  // Member variables -------------------------------------------
  private Color color      = Color.black;
  private int   width      = 10;
  private int   height     = 10;
  private int   type       = SQUARE_MARKER;

  /**
   * Class constructor
   */
  public MarkerIcon(Color aColor, int aType) {
    type = aType;
    this.color = aColor;
  }
  
  /**
   * Class constructor
   */
  public MarkerIcon(Color aColor1, Color aColor2, int aType) {
    type = aType;
    // Each channel is the absolute difference of the two inputs, so it stays within 0..255. For
    // example, magenta (255,0,255) and cyan (0,255,255) give (255,255,0).
    this.color = new Color(Math.abs(aColor2.getRed() - aColor1.getRed()),
                           Math.abs(aColor2.getGreen() - aColor1.getGreen()),
                           Math.abs(aColor2.getBlue() - aColor1.getBlue()));
  }
  
  /*
   * Method that paints the icon depending which is the type set
   * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
   */
  public void paintIcon(Component c, Graphics g, int x, int y){
    // Works on a copy of the context so that the colour changes do not leak into the caller's
    // Graphics, and disposes of the copy at the end.
    Graphics2D g2d = (Graphics2D)g.create(); 
    switch(type){
    case SQUARE_MARKER:
      g2d.setColor(Color.BLACK);
      g2d.fillRect(x, y, width, height);
      
      g2d.setColor(color);
      g2d.fillRect(x + 1, y + 1, width - 2, height - 2);
      break;
    case TRIANGLE_MARKER:
      g2d.setColor(Color.BLACK);
      // The apex is at the top centre and the base runs along the bottom edge. The fourth point
      // repeats the apex; with width 10 the apex x is x+5.
      int [] dX = {x+width/2, x+width, x, x+width/2};
      int [] dY = {y, y+height, y+height, y};
      g2d.fillPolygon(dX, dY, 4);
      
      g2d.setColor(color);
      // The inner triangle is one pixel inside the outer one, leaving a black outline around the
      // coloured fill.
      int [] dX2 = {(x+width/2), (x+width-1), (x+1), (x+width/2)};
      int [] dY2 = {(y+1), (y+height-1), (y+height-1), (y+1)};
      g2d.fillPolygon(dX2, dY2, 4);
      break;
    }
    g2d.dispose();
  }
  
  public int getIconWidth(){ return width; }
  public int getIconHeight(){ return height; }
  public Color getColor(){ return color; } 
  public void setColor(Color aColor){this.color = aColor;}
  public void setColor(Color aColor1, Color aColor2){
    this.color = new Color(Math.abs(aColor2.getRed() - aColor1.getRed()),
	                   Math.abs(aColor2.getGreen() - aColor1.getGreen()),
	                   Math.abs(aColor2.getBlue() - aColor1.getBlue()));
  } 
}
