/*
 * Paints splash.jpg as the base icon, then a black border, the wa.gif title at (10, 10) and a
 * black strip along the bottom 20 pixels that holds arc.gif.
 */
package arc.waveformanalyzer.components;

import arc.waveformanalyzer.main.MainApp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class SplashIcon extends ImageIcon{
	
	private BufferedImage titleBuffImage = null;
	private BufferedImage arcImage = null;
	
	/**
	 * Construct the icon from the background image.
	 */
	public SplashIcon(){
		
		super(MainApp.getPicPath() + "splash.jpg");

		// If a read throws, that image and any not yet read stay null, and paintIcon skips them,
		// leaving the background.
		try{
		
			titleBuffImage = 
				ImageIO.read(new File(MainApp.getPicPath() + "wa.gif"));
			
			arcImage = 
				ImageIO.read(new File(MainApp.getPicPath() + "arc.gif"));
		}
		catch (Exception e){ /* skip processing for these */ }
	}
	
	/**
	 * Overridden basic component paint call.
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y){
		
		super.paintIcon(c, g, x, y);
		
		g.setColor(Color.BLACK);
		g.drawRect(1, 1, super.getIconWidth()-3, super.getIconHeight()-1);
		
		if(titleBuffImage != null)
			g.drawImage(titleBuffImage, 10, 10, null);

		// The black strip is filled first, so arc.gif, drawn at the strip's top, sits on a solid
		// band.
		if(arcImage != null){
			g.setColor(Color.BLACK);
			g.fillRect(0, 
					super.getIconHeight()-20, 
					super.getIconWidth(), 
					super.getIconHeight());
			g.drawImage(arcImage, 10, super.getIconHeight()-20, null);
		}
	}
}
