/*
 * Drives one displayed waveform window, SERIAL_IDLE from the gen3 example, which displaySerialIdle
 * opens before each test and stores in window and canvas. The tests press toolbar buttons and
 * dispatch synthetic mouse events to the canvas and the name panel on the event thread. They read
 * the results back from labels, painted pixels and the displayed rows. The helpers press, mouse
 * and popup use those two fields, so they work only after the setup has run.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.canvas.DataSetCanvas;
import arc.canvas.MarkerCanvas;
import arc.dataset.frame.DataSetLabelPanel;
import arc.filechooser.WaveformFileView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaveformWindowTest
{
	@TempDir
	Path folder;

	/**
	 * Set anew before each test by displaySerialIdle, together with canvas.
	 */
	private Frame window;
	private DataSetCanvas canvas;

	@BeforeEach
	void displaySerialIdle() throws Exception
	{
		AppDriver.start();
		AppDriver.openAndWait(WaveformFileView.GEN3_FILTER_TEXT, AppDriver.example("gen3.waveforms", folder));
		AppDriver.click("SERIAL_IDLE");
		AppDriver.action("DISPLAY_ACTION");
		window = AppDriver.frame("SERIAL_IDLE");
		canvas = AppDriver.find(window, DataSetCanvas.class, c -> true);
	}

	@Test
	void zoomShow2xAndTheTimeUnderTheMouse() throws Exception
	{
		// Zoom + halves the nanoseconds per pixel and Zoom - doubles them: 0.5 after one +, then
		// 1.0 and 2.0 after two -.
		press("Zoom +");
		assertEquals("Zoom: 0.5 ns/px", AppDriver.labelText(window, "Zoom:"));
		press("Zoom -");
		press("Zoom -");
		assertEquals("Zoom: 2.0 ns/px", AppDriver.labelText(window, "Zoom:"));

		// the rows end at 1200 ns, x = 600 at 2 ns/px: only Show 2x draws past it
		assertFalse(greenRightOf(610));
		press("Show 2x");
		assertTrue(greenRightOf(610));

		// At 2 ns/px, x = 100 reads 200 ns and x = 700 reads 1400 ns, shown in microseconds as
		// 1.40.
		mouse(MouseEvent.MOUSE_MOVED, 100, 40, 0, false);
		assertEquals("Time ( ns ): 200.00", AppDriver.labelText(window, "Time"));
		mouse(MouseEvent.MOUSE_MOVED, 700, 40, 0, false);
		assertEquals("Time ( us ): 1.40", AppDriver.labelText(window, "Time"));
	}

	@Test
	void markersAreMovedShownDraggedClearedAndRecoloured() throws Exception
	{
		// Marker times equal the x values here because each test gets a fresh window at 1 ns/px.
		popup(150, "Move Marker 1 Here");
		popup(600, "Display Marker 2");
		assertEquals("Marker1 ( ns ): 150.00", AppDriver.labelText(window, "Marker1"));
		assertEquals("Marker2 ( ns ): 600.00", AppDriver.labelText(window, "Marker2"));
		assertEquals("Marker Diff ( ns ): 450.00", AppDriver.labelText(window, "Marker Diff"));

		// drag marker 2 by its handle on the bottom edge
		int bottom = canvas.getHeight() - 25;
		// A drag starting 3 px right of marker 2 still grabs it, and the marker then follows the
		// pointer to 606.
		mouse(MouseEvent.MOUSE_DRAGGED, 603, bottom, InputEvent.BUTTON1_DOWN_MASK, false);
		mouse(MouseEvent.MOUSE_DRAGGED, 606, bottom, InputEvent.BUTTON1_DOWN_MASK, false);
		assertEquals("Marker2 ( ns ): 606.00", AppDriver.labelText(window, "Marker2"));
		// With marker 2 at x = 1, a drag 149 px away from its handle leaves it at 1 ns.
		popup(1, "Move Marker 2 Here");
		mouse(MouseEvent.MOUSE_DRAGGED, 150, bottom, InputEvent.BUTTON1_DOWN_MASK, false);
		assertEquals("Marker2 ( ns ): 1.00", AppDriver.labelText(window, "Marker2"));

		// a time with a 1 in it on the Marker2 label still picks marker 2
		Color marker1 = MarkerCanvas.colors[MarkerCanvas.MARKER1];
		// Clicking the Marker2 label opens the colour chooser for that marker only.
		JLabel label = AppDriver.find(window, JLabel.class, l -> l.getText().startsWith("Marker2"));
		AppDriver.onEdt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		Dialog chooser = AppDriver.dialog("Select Marker Color");
		AppDriver.onEdt(() -> AppDriver.find(chooser, JColorChooser.class, c -> true).setColor(Color.ORANGE));
		AppDriver.onEdt(() -> AppDriver.button(chooser, "OK").doClick());
		// MarkerCanvas.colors is static, so the orange colour stays in place for later tests in
		// the same JVM.
		assertEquals(Color.ORANGE, MarkerCanvas.colors[MarkerCanvas.MARKER2]);
		assertEquals(marker1, MarkerCanvas.colors[MarkerCanvas.MARKER1]);

		// Clearing the markers resets both to 0 ns.
		popup(300, "Clear All Markers");
		assertEquals("Marker1 ( ns ): 0.00", AppDriver.labelText(window, "Marker1"));
		assertEquals("Marker2 ( ns ): 0.00", AppDriver.labelText(window, "Marker2"));
	}

	@Test
	void draggingANameMovesItsRowAndDisplayKeepsTheOrder() throws Exception
	{
		DataSetLabelPanel names = AppDriver.find(window, DataSetLabelPanel.class, p -> true);
		// rows are 25 px high from y = 20: press in row 0, release in row 2
		AppDriver.onEdt(() -> {
			names.dispatchEvent(new MouseEvent(names, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 30, 1, false));
			names.dispatchEvent(new MouseEvent(names, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 30, 60, 1, false));
			names.dispatchEvent(new MouseEvent(names, MouseEvent.MOUSE_RELEASED, 0, 0, 30, 80, 1, false));
		});
		// RG moves from first to third place and the two rows after it shift up.
		List<String> moved = List.of("S1 [1, 1, 0, 0, 0, 0, 0, 0] [0, 80, 80, 160, 160, 1160, 1160, 1200]",
				"S2 [0, 0, 1, 1, 1, 1, 0, 0] [0, 80, 80, 160, 160, 1160, 1160, 1200]",
				"RG [1, 1, 0, 0, 0, 0, 0, 0] [0, 80, 80, 160, 160, 1160, 1160, 1200]",
				"S3 [0, 0, 0, 0, 0, 0, 1, 1] [0, 80, 80, 160, 160, 1160, 1160, 1200]");
		assertEquals(moved, AppDriver.rows(window));

		// a drag that ends below the last row, and a click there, move nothing
		AppDriver.onEdt(() -> {
			names.dispatchEvent(new MouseEvent(names, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 30, 1, false));
			names.dispatchEvent(new MouseEvent(names, MouseEvent.MOUSE_RELEASED, 0, 0, 30, 130, 1, false));
			names.dispatchEvent(new MouseEvent(names, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 130, 1, false));
			names.dispatchEvent(new MouseEvent(names, MouseEvent.MOUSE_RELEASED, 0, 0, 30, 130, 1, false));
		});
		assertEquals(moved, AppDriver.rows(window));

		// Displaying again keeps the order set by dragging.
		AppDriver.action("DISPLAY_ACTION");
		assertEquals(moved, AppDriver.rows(window));
	}

	/**
	 * Clicks, on the event thread, the first JButton in the window whose action command matches.
	 */
	private void press(String command) throws Exception
	{
		AppDriver.onEdt(() -> AppDriver.find(window, JButton.class, b -> command.equals(b.getActionCommand())).doClick());
	}

	/**
	 * Dispatches a single-click MouseEvent at (x, y) straight to the canvas on the event thread; a
	 * popup trigger is sent as button 3, anything else with no button.
	 */
	private void mouse(int id, int x, int y, int modifiers, boolean popupTrigger) throws Exception
	{
		AppDriver.onEdt(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, 0, modifiers, x, y, 1, popupTrigger,
				popupTrigger ? MouseEvent.BUTTON3 : MouseEvent.NOBUTTON)));
	}

	/** Opens the canvas popup at x and chooses an item. */
	private void popup(int x, String item) throws Exception
	{
		// The press at y = 40 is flagged as a popup trigger, and the loop then waits until a
		// visible menu shows up among the canvas's mouse listeners.
		mouse(MouseEvent.MOUSE_PRESSED, x, 40, 0, true);
		JPopupMenu[] menu = new JPopupMenu[1];
		AppDriver.waitFor(() -> {
			for (MouseListener listener : canvas.getMouseListeners())
			{
				if (listener instanceof JPopupMenu && ((JPopupMenu) listener).isVisible())
				{
					menu[0] = (JPopupMenu) listener;
				}
			}
			return menu[0] != null;
		}, "the popup");
		AppDriver.onEdt(() -> {
			for (Component component : menu[0].getComponents())
			{
				if (component instanceof JMenuItem && item.equals(((AbstractButton) component).getText()))
				{
					((AbstractButton) component).doClick();
				}
			}
			// The menu is hidden so that a later popup call does not find this one still visible.
			menu[0].setVisible(false);
		});
	}

	/**
	 * Paints the canvas into an off-screen image and returns true if any pixel at or right of
	 * column x is exactly Color.GREEN.
	 */
	private boolean greenRightOf(int x) throws Exception
	{
		BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		AppDriver.onEdt(() -> canvas.paint(image.getGraphics()));
		// The scan starts at column x and stops at the first green pixel it finds, or at the right
		// edge.
		for (int px = x; px < image.getWidth(); px++)
		{
			for (int py = 0; py < image.getHeight(); py++)
			{
				if (image.getRGB(px, py) == Color.GREEN.getRGB())
				{
					return true;
				}
			}
		}
		return false;
	}
}
