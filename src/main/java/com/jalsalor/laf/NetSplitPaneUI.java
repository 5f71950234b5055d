/*
 * Gives split panes a NetSplitPaneDivider and a property handler that runs the base handling and
 * then re-lays out the split pane whenever its own "ancestor" property changes, so the divider and
 * its buttons are positioned again after the pane is added to or removed from a container
 * hierarchy.
 */
package com.jalsalor.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class NetSplitPaneUI extends MetalSplitPaneUI {

    protected NetSplitPaneUI() {
        super();
    }
    
    public static ComponentUI createUI(final JComponent x) {
        return new NetSplitPaneUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
    }


    @Override
    public BasicSplitPaneDivider createDefaultDivider() {
        return new NetSplitPaneDivider(this);
    }
    
    @Override
    protected PropertyChangeListener createPropertyChangeListener() {
        return new NetPropertyhandler();
    }
    
    public class NetPropertyhandler extends BasicSplitPaneUI.PropertyHandler {
        @Override
        public void propertyChange(final PropertyChangeEvent e) {
            super.propertyChange(e);
            if (e.getSource() == splitPane && "ancestor".equals(e.getPropertyName())) {
                splitPane.doLayout();
            }
        }
    }

}
