package arc.waveformanalyzer.components;

import arc.waveformanalyzer.main.MainApp;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A class that represents a component with two states determined by
 * an image icon. On mouse click, the icon toggles from one image file
 * to another. On mouse rollover and click, icons may also be set to change
 * to alternates depending on the state of the mouse over the icon.
 *
 */
public class IconButton extends JButton implements ActionListener {

	/**
	 * The same background is used by both constructors.
	 */
	private final Color COLOR = new Color(240, 240, 255);
	private ImageIcon icon1 = null;
	private ImageIcon icon2 = null;
	
	/**
	 * Construct a button toggling between two images.  On first display, the
	 * icon1 image is displayed.  On mouse down, the icon changes to icon2.
	 * On next mouse down, it changes back to icon1.
	 * 
	 * @param iconFile1		The first icon file.
	 * @param iconFile2		The second icon file (alternate).
	 * @param tooltip		Component tooltip.
	 */
	public IconButton(String iconFile1, String iconFile2, String tooltip) {
		
		// Only this constructor sets icon1 and icon2, so only buttons built here toggle on click.
		icon1 = new ImageIcon(MainApp.getPicPath() + iconFile1);
		icon2 = new ImageIcon(MainApp.getPicPath() + iconFile2);
		super.setIcon(icon1);
		
		super.setToolTipText(tooltip);
		super.setBorderPainted(false);
		super.setFocusPainted(false);
		// The button is its own listener; the four-argument constructor does not register it, so
		// those buttons never toggle.
		super.addActionListener(this);
		
		super.setBackground(COLOR);
	}

	/**
	 * Construct a button using mouse behavior to change its image.
	 * When the application first sees the button, the normal
	 * icon is displayed. On mouse over, the button changes to the rollover
	 * icon.  On mouse down, the button changes to the pressed icon.
	 * 
	 * @param iconFile			The normal icon file.
	 * @param pressedIconFile	The pressed icon file to use.
	 * @param rolloverIconFile	The icon for rollover effect.
	 * @param tooltip			Component tooltip.
	 */
	public IconButton(String iconFile, String pressedIconFile, String rolloverIconFile, String tooltip) {
		
		setIcons(iconFile, pressedIconFile, rolloverIconFile);
		super.setToolTipText(tooltip);
		// The border is painted here, unlike the two-state buttons.
		super.setBorderPainted(true);
		super.setFocusPainted(false);
		
		super.setBackground(COLOR);
	}
	
	/**
	 * Load image files representing icons that change according to mouse-behavior.
	 * 
	 * @param iconFile			The normal icon file.
	 * @param pressedIconFile	The pressed icon file to use.
	 * @param rolloverIconFile	The icon for rollover effect.
	 */
	public void setIcons(String iconFile, String pressedIconFile, String rolloverIconFile){
		
		// A null file name still yields a path ending in "null", so all three icons are built; the
		// pressed and rollover ones are applied only when both names are non-null.
		ImageIcon icon = new ImageIcon(MainApp.getPicPath() + iconFile);
		ImageIcon pressedIcon = new ImageIcon(MainApp.getPicPath() + pressedIconFile);
		ImageIcon rolloverIcon = new ImageIcon(MainApp.getPicPath() + rolloverIconFile);
		
		super.setIcon(icon);
		// Pressed and rollover icons are set only as a pair; if either is missing, only the normal
		// icon is shown.
		if(pressedIconFile != null && rolloverIconFile != null){
			super.setPressedIcon(pressedIcon);
			super.setRolloverIcon(rolloverIcon);
			super.setRolloverEnabled(true);
		}
	}
	
	/**
	 * Toggle between the two icons, if both are set.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		if(icon1 != null && icon2 != null){
			// Any icon other than icon1, including one set from outside, switches back to icon1.
			if (super.getIcon().equals(icon1))
				super.setIcon(icon2);
			else
				super.setIcon(icon1);
		}
	}
}
