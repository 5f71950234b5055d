/*
 * Paints editor panes as the basic UI does, after first setting text antialiasing on the graphics
 * context through NetLookAndFeel.
 */
package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

public class NetEditorPaneUI extends BasicEditorPaneUI {
    
    public static ComponentUI createUI(JComponent comp) {
        return new NetEditorPaneUI();
    }

    @Override
    protected void paintSafely(Graphics g) {

        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
    }
}
