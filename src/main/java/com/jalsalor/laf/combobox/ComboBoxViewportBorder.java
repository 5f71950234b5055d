/*
 * Paints the shared scroll-pane viewport border, then adds single-pixel corner dots on top of it.
 * Their color and position depend on whether the combo box's parent is a JTable. The insets are
 * the delegate's plus one pixel at the top and bottom.
 */
package com.jalsalor.laf.combobox;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.scrollbar.NetScrollPaneViewportBorder;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public class ComboBoxViewportBorder extends AbstractBorder {
    private JComponent myComboBox ;

    public ComboBoxViewportBorder(JComponent combo) {
        myComboBox = combo ;
    }

    /**
     * Static, so every instance paints through the same delegate.
     */
    private static Border BORDER_DELEGATE = new NetScrollPaneViewportBorder();

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        BORDER_DELEGATE.paintBorder(c, g, x, y, width, height);
        // Shifts the origin so the corner coordinates below are relative to the border; it is
        // undone at the end so the caller's Graphics keeps its origin.
        g.translate(x,y);

        // Single-pixel corner accents on top of the delegate border
        g.setColor(NetTheme.COLOR_BLUE_5);
        g.drawLine(width-1, height-1, width-1, height-1);

        // In a table, the top corners also get the blue dot; otherwise the left corners are
        // painted gray.
        if (myComboBox !=null && myComboBox.getParent() instanceof JTable) {
            g.drawLine(width-1, 0, width-1, 0);
            g.drawLine(0, 0, 0, 0);
        } else {
            g.setColor(NetTheme.COLOR_GRAY_15);
            g.drawLine(0, height-1, 0, height-1);
            g.drawLine(0, 0, 0, 0);
        }

        g.translate(-x,-y);
    }

    public Insets getBorderInsets(Component c) {
        // For example, delegate insets of 1,1,1,1 become 2,1,2,1.
        Insets result = BORDER_DELEGATE.getBorderInsets(c);
        result.bottom++;
        result.top++;
        return result;
    }

    public boolean isBorderOpaque() {
        return BORDER_DELEGATE.isBorderOpaque();
    }
}
