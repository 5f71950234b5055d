/*
 * Draws a popup menu separator as two full-width lines, foreground at y=0 and background at y=1.
 * Its preferred width is 0 and its height 2, so the popup's layout sets the width. A single
 * instance is shared by every separator, since it keeps no per-component state.
 */
package com.jalsalor.laf;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalPopupMenuSeparatorUI;

public class NetPopupMenuSeparatorUI
    extends MetalPopupMenuSeparatorUI
{

    private static NetPopupMenuSeparatorUI thePopupMenuSeparatorUI = new NetPopupMenuSeparatorUI();

    public static ComponentUI createUI(JComponent comp)
    {
        return thePopupMenuSeparatorUI;
    }

    @Override
    public void paint(Graphics g, JComponent comp)
    {
        int width = comp.getWidth();
        g.setColor(comp.getForeground());
        g.drawLine(0, 0, width, 0);
        g.setColor(comp.getBackground());
        g.drawLine(0, 1, width, 1);
    }

    @Override
    public Dimension getPreferredSize(JComponent comp)
    {
        return new Dimension(0, 2);
    }

}
