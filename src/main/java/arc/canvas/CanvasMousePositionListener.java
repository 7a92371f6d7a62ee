/*
 * Callback given the time under the mouse on each move.
 */
package arc.canvas;

public interface CanvasMousePositionListener
{
	public void mousePositionChanged(float fTime);
}
