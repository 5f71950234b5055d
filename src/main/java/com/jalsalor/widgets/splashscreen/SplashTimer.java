package com.jalsalor.widgets.splashscreen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.Timer;

/**
 * This little helper timer class will set a AT with an 
 *  ActionListener that will notify observers and stop the timer.
 * Thus, the AT will be run only ones.
 *  @see SplashScreen
 */

public class SplashTimer extends Observable {
   
    /**
     * javax.swing.Timer repeats by default; the listener stops it after the first firing to make
     * it one-shot.
     */
    private Timer myTimer;
       
    public SplashTimer(int time) {

        // The action fires on the Swing event dispatch thread after the given delay in
        // milliseconds.
        myTimer = new Timer(time, new MySplashCloseAction());	
        myTimer.start();
    }

    
    
    class MySplashCloseAction implements ActionListener {
    	public void actionPerformed(ActionEvent e) {
            // setChanged() is required, otherwise notifyObservers() notifies nobody.
            setChanged();
            notifyObservers();
            
            // Observers are notified before the timer is stopped.
            if (myTimer.isRunning()) {
        	myTimer.stop();
            }
            myTimer = null;
    	}
    }
    
    
    
    

}
