/*
 * Keeps a button's border, colors and focusability in step with its "toolButton" client property.
 * After the standard button listener has handled a property change, a change to that property
 * switches the border and colors between the tool-bar keys and the normal keys under the given
 * property prefix, and makes tool buttons unfocusable.
 */
package com.jalsalor.laf;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.basic.BasicButtonListener;

class BasicNetButtonListener extends BasicButtonListener {
    private String myPropertyPrefix;

    public BasicNetButtonListener(AbstractButton btn, String propertyPrefix) {
        super(btn);
        myPropertyPrefix = propertyPrefix;
    }

    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        JComponent source = (JComponent) event.getSource();

        if ("toolButton".equals(event.getPropertyName())) {
            // Any value other than Boolean.TRUE, including null when the property is removed,
            // restores the normal border, colors and focusability.
            boolean toolButton = Boolean.TRUE.equals(event.getNewValue());
            source.setFocusable(!toolButton);
            String borderName;
            String background;
            if (toolButton) {
                borderName = "toolBorder";
                background = "ToolBar.background";
            }
            else {
                borderName = "border";
                background = myPropertyPrefix + "background";
            }

            LookAndFeel.installBorder(source, myPropertyPrefix + borderName);
            LookAndFeel.installColors(source, background, myPropertyPrefix + "foreground");
        }
    }
}
