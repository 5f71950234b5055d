package com.jalsalor.widgets.splashscreen;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JWindow;

/**
 * A customized javax.swing.JWindow to use as a splash screen.
 *  When the splash screen is shown, it sets a timer which will close it 
 *   after a certain amount of time. A JContainer can of course also be added 
 *   to display the splash screen logo, name of the application etc.
 * 
 * Usage:
 * <pre>
 * Example usage:
 * 
 * SplashScreen mySplash = new SplashScreen(someJPanel);
 * 
 * mySplash.setVisible(true);
 * </pre>
 */


public class SplashScreen extends JWindow implements Observer {
    
    /**
     * Created by setTimer; stays null for the one- and no-argument constructors, so only an
     * explicit setVisible(false) or setVisibleImmediately(false) hides the window then.
     */
    private SplashTimer myTimer;
    /**
     * Set each time the window is shown; setVisible(false) measures elapsed display time from it.
     */
    private Calendar myVisibleTimeStamp;
    /**
     * Display time in milliseconds, used both for the timer and for the minimum-visible check in
     * setVisible(false).
     */
    private int displayTimeMillis = 2000;
    
    
    
    /**
     * Creates new SplashScreen
     */
    public SplashScreen() {
        // Without content the window is empty until add() is called, and no timer is set.
        this(null);
    }
    
    
    /**
     * Creates a new SplashScreen.
     *  @param content - will be inserted as the contents of the SplashScreen
     */
    public SplashScreen(Container content) {
        
        // A null container is skipped so that the no-argument constructor can delegate here.
        if (content!=null) {
            add(content);
        }
        
    }
    
    
    /**
     * Creates new SplashScreen.
     * @param content - will be inserted as the contents of the SplashScreen
     * @param closingTime - determines how long the splash screen will be visible.
     */

    public SplashScreen(Container content, int closingTime) {

        // The timer is started here, at construction, so the countdown runs from creation rather
        // than from setVisible(true).
        displayTimeMillis = closingTime;
        
        add(content);
		
		setTimer(displayTimeMillis);
    }
    
    
    
    /** 
     * Sets the timer for the splash screen.
     * Can be used to change the display time.
     * @param timeInMillis - the display time in milliseconds
     */
    public void setTimer(int timeInMillis) {
    	
        // one time AT for closing the splash screen
    	
    	displayTimeMillis = timeInMillis;
    	
        // Detach the old timer first so its pending firing no longer reaches update() and cannot
        // hide the window early.
        if (myTimer!=null) {
            myTimer.deleteObserver(this);
            myTimer = null;
        }
        
        // The new SplashTimer starts counting immediately; with 2000 ms the window is hidden about
        // two seconds after this call.
        myTimer = new SplashTimer(timeInMillis);
        myTimer.addObserver(this);
    }
    
    

    
    /**
     * Shows or hides the SplashScreen immediately.
     * @param visible - true = show ; false = hide
     */
    public void setVisibleImmediately(boolean visible) {
    	// Bypasses the display-time check in setVisible, so the window changes state at once.
    	super.setVisible(visible);
    }
    
    
    
    /**
     * Shows or hides the SplashScreen.
     * @param visible - true = show ; false = delay needs to be checked 
     */
    public synchronized void setVisible(boolean visible) {
        
        // Showing records the time stamp before the window appears, so a later hide request
        // compares against this moment.
        if (visible==true) {
            // calendar value to be checked when hiding the window
            myVisibleTimeStamp = Calendar.getInstance();   
            
            // A null argument centers the window on the screen.
            setLocationRelativeTo(null);
            // define visible immediately for 1st appearance
            setVisibleImmediately(true);    
           
        // if action listener has initiated the closing of the window, 
        //  then the myVisisbleTimeStamp has a value.
        } else {
            // NowStamp - value < displayTime -> restart the timer for the remaining display
            // A splash never shown counts as shown long enough.
            long delta = myVisibleTimeStamp == null ? displayTimeMillis : Calendar.getInstance().getTimeInMillis()-myVisibleTimeStamp.getTimeInMillis();
            // Hide requests that come before the display time has elapsed do not hide the window;
            // instead a new timer of the full display time is set and update() hides it when it
            // fires.
            if (delta<displayTimeMillis) {
                // E.g. displayTimeMillis 2000, hide requested after 500 ms: the window stays
                // visible and closes about 2000 ms after this call.
                setTimer(displayTimeMillis);
            } else {    // else, hide the window
                // Display time already elapsed, so the request is honored at once.
                setVisibleImmediately(false);
            }
        } 
    }
    
    
    /** 
     * Adds the given component as the last component in the SplashScreen
     *  and re-calculates the size.
     * @param c - component to be added
     * @return the component added
     */
    
    public Component add(Component c) {
        // Each added component triggers pack() and re-centering, so the window always fits its
        // content and stays centered after growing.
        super.add(c);
        pack();
        setLocationRelativeTo(null);
        return c;
    }
    
    
    /** Closes the splash when an observerble (=SplashTimer) has changed.
     * @param o - Observerble
     * @param arg - object
     */
    public void update(Observable o, Object arg) {
        
        // Called from the timer's action, so it hides directly without the display-time check in
        // setVisible.
        setVisibleImmediately(false);
        
    }

    
}
