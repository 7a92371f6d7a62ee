package arc.waveformanalyzer.components;

import arc.waveformanalyzer.main.MainApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Application splash screen, visible at program startup.
 *
 */
public class SplashScreen extends JWindow implements Runnable {

	/**
	 * run() spins until stop() sets this; volatile, so the spinning thread sees it and ends.
	 */
	private volatile boolean stop;
	
	/**
	 * Construct the splash screen display.
	 */
	public SplashScreen() {
	
		ImageIcon icon = new ImageIcon(MainApp.getPicPath() + "Splash.png");
		JLabel picLabel = new JLabel(icon);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(picLabel, BorderLayout.CENTER);
		
		pack();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(d.width / 4, d.height / 4);
		
		// Keeps the splash above the main frame until it is disposed.
		super.setAlwaysOnTop(true);
	}

    /**
     * Start a thread and return it to the initiator.
     * @return  Splash screen running in own thread.
     */
    public Thread start() {
        stop = false;
        // The thread shows the window, then loops until stop() is called, and ends after that.
        Thread thread = new Thread(this);
        thread.start();
        return thread;
    }

    /**
     * Stop running the splash screen and close.
     */
    public void stop() {
        stop = true;
        this.dispose();
    }
    
    /**
     * Stop running the splash screen and close after some delay.
     * @param secDelay  Seconds to wait before disposing splash screen.
     */
    public void stop(float secDelay){
    	try{
    		// Blocks the calling thread, e.g. 1.25 becomes 1250 ms; an interrupt cuts the wait
    		// short but the window still closes.
    		Thread.sleep((long)(secDelay* 1000));
    	}catch(InterruptedException ie){
    		//do nothing;
    	}
    	
    	stop();
    }
    
    /*
     *  (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        this.setVisible(true);
        while (!stop);
    }
}
