/*
 * Shows the shared AboutView panel as a splash screen, with timer value 2000 set before the panel
 * is added. It rebuilds its three derived fonts whenever the look-and-feel font size increment
 * changes. The controller is stored only through setController, so getController returns null
 * until that is called.
 */
package com.jalsalor.widgets.about;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.splashscreen.SplashScreen;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class AboutSplashScreenView extends SplashScreen implements PropertyChangeListener,View {
    protected AboutBoxModel myModel;
    protected AboutBoxController myController;
    protected Font myBigFont;
    protected Font myMediumFont;
    protected Font mySmallFont;
    private AboutView myView;

    public AboutSplashScreenView(AboutBoxController controller) {
        setTimer(2000);
        myView = new AboutView(controller);
        buildUI();
        NetLookAndFeel.addPropertyChangeListener(this);
        handleFontSize(NetLookAndFeel.getFontSizeIncrement());
    }
    public AboutBoxController getController() {
        return myController;
    }


    protected void handleFontSize(int fontSizeIncrement) {
        Font defaultFont = NetLookAndFeel.getUserTextFont();
        myBigFont = defaultFont.deriveFont(Font.BOLD, 18 + fontSizeIncrement);
        myMediumFont = defaultFont.deriveFont(Font.PLAIN, 12 + fontSizeIncrement);
        mySmallFont = defaultFont.deriveFont(Font.PLAIN, 10 + fontSizeIncrement);
    }

     private void buildUI() {
        add(myView);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("fontSizeIncrement".equals(evt.getPropertyName())) {
            // Auto-unboxing turns the new value into an int; a null value would throw.
            handleFontSize((Integer) evt.getNewValue());
            validate();
            repaint();
        }
    }

    public AboutView getMyAboutView() {
        return myView;
    }
    public void setController(AboutBoxController controller) {
        myController = controller;
    }
}
