package com.jalsalor.laf;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * UI class for the help button. 
 * F1 clicks the help button unless the client property "helpListenerSet" is FALSE.
 * 
 */
public class NetHelpButtonUI extends NetButtonUI {

    /**
     * One shared instance serves all help buttons, so per-button state in fields is shared between
     * them.
     */
    private static final NetHelpButtonUI theButtonUI = new NetHelpButtonUI();
    
    private static final HelpAction theHelpAction = new HelpAction();

    private static final String PREFIX = "HelpButton";
    
    
    /**
     * This icon is shared across buttons and holds whatever value the last installDefaults stored.
     */
    private Icon myIcon;

    
    /**
     * Creates the UI delegate.
     * 
     * @param comp a component.
     * @return the UI delegate.
     */
    public static ComponentUI createUI(JComponent comp) {
        return theButtonUI;
    }

    @Override
    public void installDefaults(AbstractButton button) {
        super.installDefaults(button);
        
        // the help icon is not shifted on a mouse click
        defaultTextShiftOffset = 0;

        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.setFocusable(false);
        button.setOpaque(false);
        button.setContentAreaFilled(false);
        // not reporting rollover state for help button
        button.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        button.setBorder(BorderFactory.createEmptyBorder());
        myIcon = UIManager.getIcon(PREFIX + ".icon");
        button.setIcon(myIcon);
        // The F1 binding is added unless the property is explicitly FALSE; a missing property
        // counts as enabled.
        if (!Boolean.FALSE.equals(button.getClientProperty("helpListenerSet"))) {
            button.getActionMap().put("helpUI", theHelpAction);
            button.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F1"), "helpUI");
        }
    }

    @Override
    public void uninstallDefaults(AbstractButton button) {
        // Cleanup happens only if the button still shows the installed icon, so a replaced icon
        // leaves the F1 binding in place.
        if (button.getIcon() == myIcon) {
            button.setIcon(null);
            button.getActionMap().remove("helpUI");
            button.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).remove(KeyStroke.getKeyStroke("F1"));
        }
    }

    @Override
    protected boolean isReadOnlyEnabled(AbstractButton button) {
        // Help buttons never take the read-only enabled behaviour.
        return false;
    }
    
    
    private static class HelpAction extends AbstractAction {
        
        public void actionPerformed(ActionEvent ae) {
            AbstractButton button = (AbstractButton)ae.getSource();
            // doClick fires the button's own action listeners, so F1 behaves like a mouse click.
            button.doClick();
        }
        
    }
    

}
