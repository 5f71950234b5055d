package com.jalsalor.widgets.about;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.systeminfo.SystemInfoController;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

/**
 * Opens the about box and the about splash screen for an {@link AboutBoxModel} and answers their
 * close and system information requests. Use it on the event dispatch thread.
 */
public class AboutBoxController {

    /** The parent frame of the dialogs, may be null. */
    private final JFrame myParentFrame;
    /** The data shown. */
    private final AboutBoxModel myModel;
    /** The about box currently open, or null. */
    private View myAboutBox;

    /**
     * Creates a controller.
     *
     * @param parent the parent frame of the dialogs, may be null
     * @param model the data shown
     */
    public AboutBoxController(JFrame parent, AboutBoxModel model) {
        myParentFrame = parent;
        myModel = model;
    }

    /** Returns the data shown. */
    public AboutBoxModel getModel() {
        return myModel;
    }

    /** Opens the modal about box; returns when it is closed. */
    public void showAboutBox() {
        View aboutBox = new AboutBoxView(myParentFrame, this);
        // Stored before setVisible, which blocks for the modal box, so closeRequest can find and
        // dispose it.
        myAboutBox = aboutBox;
        aboutBox.setVisible(true);
    }

    /** Shows the about splash screen, which hides and releases itself after its time. */
    public void showSplashScreen() {
        final AboutSplashScreenView splash = new AboutSplashScreenView(this);
        splash.setController(this);
        splash.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                // Drops the splash from the look and feel's property change listeners before
                // releasing it, so that list no longer holds the hidden window.
                NetLookAndFeel.removePropertyChangeListener(splash);
                splash.dispose();
            }
        });
        splash.setVisible(true);
    }

    /** Closes the about box, disposing it so that it drops its global listeners. */
    public void closeRequest() {
        if (myAboutBox != null) {
            myAboutBox.dispose();
            // Cleared so a second closeRequest does nothing.
            myAboutBox = null;
        }
    }

    /** Opens the system information dialog. */
    public void sysInfoRequest() {
        // A new controller per request. The parent frame may be null here.
        new SystemInfoController(myParentFrame).show();
    }
}
