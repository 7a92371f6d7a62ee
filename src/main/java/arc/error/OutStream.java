/*
 * Collects single-string println output in a scrollable log window, but only while the shared
 * logging switch is on; otherwise those lines are dropped, and other print methods write to
 * standard output. Each stream builds one window, shows it on the first logged line and shows it
 * again on the next line after OK disposes it.
 */
package arc.error;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OutStream extends PrintStream 
{
	/**
	 * Static, so enableLogging switches every OutStream at once; it starts false, so nothing is
	 * shown until it is turned on.
	 */
	private static boolean m_bLogEnabled = false;
	private MsgDialog m_dialog;
	
	public OutStream() 
	{
		super(System.out);
		m_dialog = new MsgDialog();
	}

	public void println(String str)
	{
		if (m_bLogEnabled)
		{
			if (!m_dialog.isVisible())
			{
				m_dialog.setVisible(true);
			}
			m_dialog.append(str);
		}
	}
	
	public static void enableLogging(boolean enable)
	{
		m_bLogEnabled = enable;
	}
	
	private class MsgDialog extends JFrame implements ActionListener
	{
		private JTextArea m_textArea;
		
		public MsgDialog()
		{
			super("StdOut Message");
			super.setPreferredSize(new Dimension(700,350));
			super.setLayout(new BorderLayout());
			m_textArea = new JTextArea();
			m_textArea.setEditable(false);
			JScrollPane scrollPane = new JScrollPane(
					m_textArea,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			JButton okButton = new JButton("OK");
			okButton.addActionListener(this);
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			getContentPane().add(scrollPane, BorderLayout.CENTER);
			getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
			packAndCenterFrame();		
		}
		
		public void packAndCenterFrame()
		{
			pack();
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers horizontally, then shifts 50 pixels left; vertically centers on the
			// top-quarter line, e.g. a 1080-high screen and a 350-high frame give y = 270 - 175 =
			// 95.
			int xPos = (d.width / 2) - (this.getWidth() / 2) - 50;
			int yPos = (d.height / 4) - (this.getHeight() / 2);
			this.setLocation(xPos, yPos);		
		}
		
		public void append(String str)
		{
			m_textArea.append(str + "\n");
		}

		@Override
		public void actionPerformed(ActionEvent ae) 
		{
			super.dispose();
		}
	}
}
