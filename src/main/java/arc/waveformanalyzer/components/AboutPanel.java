/*
 * Loads an image from the pictures directory, copies it into an ARGB buffer and paints it faded
 * over a white fill, with text lines drawn on top. The constructor, setOpacity and paintComponent
 * share the buffer and the RescaleOp. setOpacity must build that RescaleOp before any paint, and
 * the constructor calls it last to do so. showAbout wraps a new panel in its own window and places
 * the OK button near the image's bottom.
 */
package arc.waveformanalyzer.components;

import arc.waveformanalyzer.main.MainApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class AboutPanel extends JPanel{

	private BufferedImage buffImg;
	private float[] scales = { 1f, 1f, 1f, 0.5f };
	private float[] offsets = new float[4];
	private RescaleOp rop;
	
	public AboutPanel(float fOpacity){
		
		try{
			File imgFile = new File(MainApp.getPicPath() + "about.png");
			BufferedImage img = ImageIO.read(imgFile);
			
			int imgWidth = img.getWidth(null);
	        int imgHeight = img.getHeight(null);

	        // The copy has an alpha band, so the four-factor RescaleOp can scale the alpha of each
	        // pixel.
	        buffImg = new BufferedImage( imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB );
	        Graphics g = buffImg.getGraphics();
	        g.drawImage(img, 0, 0, null );
	        
		}catch (IOException e) {
			System.err.println("( AboutWindow ): Image could not be read");
		}
		
		setOpacity(fOpacity);
	}
	
	@Override
	public Dimension getPreferredSize(){
		return new Dimension(buffImg.getWidth(null), buffImg.getHeight(null));
	}

	public void setOpacity(float opacity){
        // Only the alpha factor changes, while the colour factors stay 1 and the offsets 0. At
        // 0.45, an opaque pixel's alpha of 255 becomes about 115, which lets the white fill show
        // through.
        scales[3] = opacity;
        rop = new RescaleOp(scales, offsets, null);
	}

	/**
	 * Swing paints the OK button, a child, over this afterwards.
	 */
	@Override
	public void paintComponent(Graphics g){
		Graphics2D g2d = (Graphics2D) g;
		
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, getWidth(), getHeight());

		g2d.drawImage(buffImg, rop, 0, 0);

		g2d.setColor(Color.BLACK);
		g2d.setFont(new Font("Dialog", Font.PLAIN, 14));
		
		g2d.drawString("Waveform Analyzer", 10, 30);
		g2d.drawString("Version 2.0", 10, 50);
		g2d.drawString("July 12, 2011", 10, 70);

		g2d.drawString("Alex Sample", 10, 120);
		g2d.drawString("Example Optics Works", 10, 140);
	}
	
	public static void showAbout(){
		
		final JFrame frame = new JFrame("About Waveform Analyzer");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setIconImage(MainApp.getProgramIcon());
		
		final AboutPanel aboutPanel = new AboutPanel(0.45f);
		frame.add(aboutPanel);
		
		Dimension dim = aboutPanel.getPreferredSize();
		// The rigid area is as wide as the image and 50 pixels shorter. Under the panel's flow
		// layout it takes the first row, so the OK button wraps to a row beneath it.
		dim.height -= 50;
		aboutPanel.add(Box.createRigidArea(dim));
		
		JButton okButton = new JButton("OK");
		okButton.setBackground(new Color(230, 255, 255));
		okButton.setFocusPainted(false);
		
		aboutPanel.add(okButton);
		
		okButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Each showAbout builds a new window, so OK disposes of it, as the window's own
				// close control does.
				frame.dispose();
			}
		});
		
		frame.pack();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation(d.width / 4, d.height / 4);
		frame.setVisible(true);
	}

}
