package arc.waveformanalyzer.components;

import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a Printable through the platform's print dialog.
 */
public class PrintUtilities
{
	/**
	 * Shows the print dialog and prints when it is confirmed.
	 * 
	 * @param printable	The page painter, e.g. a waveform window
	 * @throws PrinterException	if the job fails
	 */
	public void printComponent(Printable printable) throws PrinterException
	{
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(printable);
		if (printJob.printDialog())
		{
			printJob.print();
		}
	}
}
