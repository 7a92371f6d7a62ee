/*
 * Adds zoom to MarkerCanvas by halving or doubling the nanoseconds per pixel, the scale start time
 * and the zoom factor together. It then recomputes the scale end from the last pixel column.
 * zoomIn and zoomOut also repaint, while the ForPrinter variants only change the state.
 */
package arc.canvas;

import java.awt.Graphics;

public class ZoomCanvas extends MarkerCanvas{
  private static final long serialVersionUID = 1L;

  // Member variables -----------------------------
  protected float fZoomFactor = 1;

  //----------------------------------------------
  public ZoomCanvas(){
    super();
    this.fZoomFactor = 1;
  }

  // Methods for zoom feature ---------------------
  public void zoomIn(){
    this.zoomInForPrinter();
    this.repaint();
  }

  public void zoomOut(){
    this.zoomOutForPrinter();
    this.repaint();
  }

  public float getZoomFactor(){ return this.fZoomFactor; }

  public void zoomInForPrinter(){
    // For example, with 8 ns per pixel, a start of 100 and a factor of 1, zooming in gives 4, 50
    // and 0.5. fXScaleEnd is set last, after the other fields have changed.
    this.fNsPerPix = (float)(this.fNsPerPix / 2.0);
    this.fXScaleMin = (float)(this.fXScaleMin / 2.0);
    this.fZoomFactor = (float)(this.fZoomFactor / 2.0);
    this.fXScaleEnd = getTimeAtPosition( (int) this.cRect.getWidth() - 1);    
  }
  
  public void zoomOutForPrinter(){
    this.fNsPerPix = (float)(this.fNsPerPix * 2.0);
    this.fXScaleMin = (float)(this.fXScaleMin * 2.0);
    this.fZoomFactor = (float)(this.fZoomFactor * 2.0);
    this.fXScaleEnd = getTimeAtPosition( (int) this.cRect.getWidth() - 1);
  }
  
  protected void drawData(Graphics g){super.paintComponent(g);}
}
