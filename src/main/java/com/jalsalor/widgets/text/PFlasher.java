package com.jalsalor.widgets.text;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * The timer which is used to reflect the situation of wrong user input.
 */
class PFlasher extends Timer {
    private Color myOriginalBackground;
    private Color myOriginalForeground;
    private JComponent myComponent;
    private long myLastTimeFlashed = 0L;
    private boolean myIsRunning = false;

    /**
     * Initialize a new instance of the <code>PFlasher</code> class.
     *
     * @param component The component for which the flashing does.
     */
    public PFlasher(JComponent component) {
        this(component, 60);
    }

    public PFlasher(JComponent component, int flashTime) {
        super(flashTime, null);

        myComponent = component;
        // A single tick after the delay restores the colours.
        setRepeats(false);
        addActionListener(new ColorRestorer());
    }

    /**
     * Set the internal state and start the flasher timer itself.
     */
    public void flash() {
        // Requests that arrive within 1.2 delays of the last flash are ignored, so typing fast
        // does not flicker the field. With the default 60 ms delay that is 72 ms.
        if (Math.abs(System.currentTimeMillis() - myLastTimeFlashed) < 1.2 *
                getDelay()) {
            return;
        }

        myLastTimeFlashed = System.currentTimeMillis();

        Color oldBackground = myComponent.getBackground();
        Color oldForeground = myComponent.getForeground();

        // set to InvalidBackground color only if the component have Look and Feel
        // default background otherwise it can destroy custom background color
        if ((oldBackground == null) || (oldBackground instanceof UIResource)) {
            myComponent.setBackground(UIManager.getColor(
                    "TextField.invalidBackground"));
            myComponent.setForeground(UIManager.getColor(
                    "TextField.invalidForeground"));

            // While a flash is still running, the stored colours are still the original ones, so
            // they are not overwritten with the flash colours, and the timer is only restarted.
            if (myIsRunning) {
                restart();
            } else {
                setOriginalColors(oldBackground, oldForeground);
                myIsRunning = true;
                start();
            }
        }
    }

    /**
     * This method sets the original colors of component before flashing.
     *
     * @param originalBackground original component's background
     * @param originalForeground original component's foreground
     */
    public void setOriginalColors(Color originalBackground,
            Color originalForeground) {
        myOriginalBackground = originalBackground;
        myOriginalForeground = originalForeground;
    }

    private class ColorRestorer implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            myComponent.setBackground(myOriginalBackground);
            myComponent.setForeground(myOriginalForeground);
            myIsRunning = false;
        }
    }
}
