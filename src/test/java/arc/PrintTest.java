/*
 * Checks the print path end to end, starting with two displayed waveforms. The print action lists
 * the open waveform windows in a combo box and hands the chosen one to the printer job's dialog.
 * The chosen frame's Printable output is then drawn into an image. That image is probed for black
 * pixels where the names, the diagram and the title should be. Pages are drawn straight into an
 * image rather than sent to a printer, and printerJobDialog accepts either the print service
 * dialog or the "No print service found." message, so the test runs with or without a printer.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.dataset.frame.DataSetLabelPanel;
import arc.dataset.frame.WaveformFrame;
import arc.filechooser.WaveformFileView;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrintTest
{
	@TempDir
	Path folder;

	@Test
	void printChoosesAnOpenWindowAndDrawsItsPage() throws Exception
	{
		AppDriver.start();
		AppDriver.openAndWait(WaveformFileView.GEN3_FILTER_TEXT, AppDriver.example("gen3.waveforms", folder));
		AppDriver.click("SERIAL_IDLE");
		AppDriver.click("VIDEO_PROC");
		AppDriver.action("DISPLAY_ACTION");

		// The action starts through actionLater so the test can go on to find and answer the Print
		// dialog it opens.
		AppDriver.actionLater("PRINT_ACTION");
		Dialog choice = AppDriver.dialog("Print");
		JComboBox<?> windows = AppDriver.find(choice, JComboBox.class, c -> true);
		// The combo box lists the open waveform windows by title, with SERIAL_IDLE first.
		assertEquals(List.of("SERIAL_IDLE", "VIDEO_PROC"), List.of(windows.getItemAt(0), windows.getItemAt(1)));
		AppDriver.onEdt(() -> {
			windows.setSelectedItem("VIDEO_PROC");
			AppDriver.button(choice, "OK").doClick();
		});
		// the printer job's dialog; with no printer it says so
		Window printDialog = printerJobDialog();
		AppDriver.onEdt(() -> {
			List<AbstractButton> buttons = AppDriver.findAll(printDialog, AbstractButton.class);
			// Cancel is pressed when there is such a button, otherwise the first button, which
			// covers both the service dialog and the one-button message.
			buttons.stream().filter(b -> "Cancel".equals(b.getText())).findFirst().orElse(buttons.get(0)).doClick();
		});
		AppDriver.waitFor(() -> !printDialog.isShowing(), "the print dialog to close");

		// the page the printer gets: names, diagram and title
		WaveformFrame video = (WaveformFrame) AppDriver.frame("VIDEO_PROC");
		PageFormat page = new PageFormat();
		// The image is exactly one default page in size, so the page's imageable coordinates can
		// be used directly as pixel positions.
		BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.BLACK);
		// The results go into an array because the lambda runs on the event thread and cannot
		// assign to local variables.
		int[] results = new int[2];
		AppDriver.onEdt(() -> {
			try
			{
				results[0] = video.print(g, page, 0);
				// Page 1 is drawn through a separate Graphics so only page 0 marks the image; the
				// frame reports NO_SUCH_PAGE past its single page.
				results[1] = video.print(image.createGraphics(), page, 1);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		assertEquals(Printable.PAGE_EXISTS, results[0]);
		assertEquals(Printable.NO_SUCH_PAGE, results[1]);
		int x = (int) page.getImageableX();
		int y = (int) page.getImageableY();
		DataSetLabelPanel names = AppDriver.find(video, DataSetLabelPanel.class, p -> true);
		int labelWidth = names.getWidth();
		// The title's baseline comes from the name panel's height: y + height - 25 + 30, e.g.
		// imageable y 72 and a 100 px panel give 177, and the check scans the 10 px above it.
		int titleY = y + names.getHeight() - 25 + 30;
		// Each region is searched for any pure black pixel, which stands out against the white
		// fill painted first.
		assertTrue(dark(image, x + 5, y + 25, x + labelWidth - 5, y + 40), "the first name");
		assertTrue(dark(image, x + 5, y + 50, x + labelWidth - 5, y + 65), "the second name");
		assertTrue(dark(image, x + labelWidth + 1, y + 25, x + labelWidth + 300, y + 70), "the diagram");
		assertTrue(dark(image, x + labelWidth, titleY - 10, x + labelWidth + 100, titleY), "the title");
	}

	/**
	 * Polls every window until a showing sun.print.ServiceDialog, or a "Message" dialog reading
	 * "No print service found.", appears; if several match, the last one in Window.getWindows
	 * order is returned.
	 */
	private static Window printerJobDialog() throws Exception
	{
		Window[] found = new Window[1];
		AppDriver.waitFor(() -> {
			for (Window window : Window.getWindows())
			{
				if (window.isShowing() && (window.getClass().getName().equals("sun.print.ServiceDialog")
						|| window instanceof Dialog && "Message".equals(((Dialog) window).getTitle())
								&& AppDriver.message((Dialog) window).equals("No print service found.")))
				{
					found[0] = window;
				}
			}
			return found[0] != null;
		}, "the print dialog");
		return found[0];
	}

	/**
	 * Returns true at the first pixel whose RGB bits are all zero in the half-open box from (x1,
	 * y1) up to (x2, y2); alpha is masked off, and an empty box gives false.
	 */
	private static boolean dark(BufferedImage image, int x1, int y1, int x2, int y2)
	{
		for (int x = x1; x < x2; x++)
		{
			for (int y = y1; y < y2; y++)
			{
				if ((image.getRGB(x, y) & 0xFFFFFF) == 0)
				{
					return true;
				}
			}
		}
		return false;
	}
}
