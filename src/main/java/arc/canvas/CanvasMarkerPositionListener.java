/*
 * Callback for a moved marker, given its time and x position.
 */
package arc.canvas;

public interface CanvasMarkerPositionListener
{
	public void positionChanged(float xTime, float xPos);
}
