/*
 * Draws two-pixel shaded panel edges only on the sides a JPanel enables through four boolean
 * client properties. The leading and trailing properties are mapped to left or right according to
 * the component orientation. handleInsets reserves 2 pixels for each visible side using the same
 * property reads, so the insets match what paintBorder draws. Any component that is not a JPanel
 * gets no edges and zero insets. The two colors are read from UIManager on the first paint and
 * kept in the border instance.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class NetPanelBorder
    extends AbstractBorder
{
    /**
     * Outer line color. Only this field's null check decides whether both colors are loaded.
     */
    private Color myFullShadowColor;

    /**
     * Inner line color, drawn one pixel inside the outer line.
     */
    private Color myShadowColor;

    @Override
    public Insets getBorderInsets(Component comp)
    {
        return handleInsets(comp, null);
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets insets)
    {
        return handleInsets(comp, insets);
    }

    @Override
    public boolean isBorderOpaque()
    {
        return true;
    }

    @Override
    public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height)
    {
        if (myFullShadowColor == null)
        {
            myFullShadowColor = UIManager.getColor("Panel.borderFullShadow");
            myShadowColor = UIManager.getColor("Panel.borderShadow");
        }

        boolean visibleUpperEdge = false;
        boolean visibleLowerEdge = false;
        boolean visibleLeadingEdge = false;
        boolean visibleTrailingEdge = false;

        if (comp instanceof JPanel)
        {
            JPanel panel = (JPanel) comp;
            visibleUpperEdge = ClientPropertyUtil.booleanValue(panel, "visibleUpperEdge");
            visibleLowerEdge = ClientPropertyUtil.booleanValue(panel, "visibleLowerEdge");
            visibleLeadingEdge = ClientPropertyUtil.booleanValue(panel, "visibleLeadingEdge");
            visibleTrailingEdge = ClientPropertyUtil.booleanValue(panel, "visibleTrailingEdge");
        }

        Color oldColor = g.getColor();
        int xmax = width - 1;
        int ymax = height - 1;

        // Edges are drawn relative to the border's origin; the translation is undone before
        // returning.
        g.translate(x, y);

        // The border painting is divided into four edges:
        // 1) Upper edge
        // 2) Lower edge
        // 3) Left edge
        // 4) Right edge

        boolean shadeLeft = false;
        boolean shadeRight = false;

        // Handle left and right separately because they are orientation sensible components

        ComponentOrientation panelOrientation = comp.getComponentOrientation();
        // Example: a visible leading edge in a right-to-left panel shades the right side.
        if (visibleLeadingEdge)
        {
            if (panelOrientation.isLeftToRight())
            {
                shadeLeft = true;
            }
            else
            {
                shadeRight = true;
            }
        }
        if (visibleTrailingEdge)
        {
            if (panelOrientation.isLeftToRight())
            {
                shadeRight = true;
            }
            else
            {
                shadeLeft = true;
            }
        }

        // Each visible edge is two lines, the outer full-shadow line on the edge and the shadow
        // line one pixel inward, which fills the 2 pixels reserved by handleInsets.
        if (visibleUpperEdge)
        {
            // 1) Upper edge
            g.setColor(myFullShadowColor);
            g.drawLine(0, 0, xmax, 0);
            g.setColor(myShadowColor);
            g.drawLine(0, 1, xmax, 1);
        }
        if (visibleLowerEdge)
        {
            // 2) Lower edge
            g.setColor(myFullShadowColor);
            g.drawLine(0, ymax, xmax, ymax);
            g.setColor(myShadowColor);
            g.drawLine(0, ymax - 1, xmax, ymax - 1);
        }
        if (shadeLeft)
        {
            // 3) Left edge
            g.setColor(myFullShadowColor);
            g.drawLine(0, 0, 0, ymax);
            g.setColor(myShadowColor);
            // The inner vertical line stops short of the rows used by visible upper or lower
            // edges. With both visible and a height of 20, it runs from y=1 to y=18, while the
            // outer line still covers the full height.
            g.drawLine(1, (visibleUpperEdge ? 1 : 0), 1, (visibleLowerEdge ? ymax - 1 : ymax));
        }
        if (shadeRight)
        {
            // 4) Right edge
            g.setColor(myFullShadowColor);
            g.drawLine(xmax, 0, xmax, ymax);
            g.setColor(myShadowColor);
            g.drawLine(xmax - 1, (visibleUpperEdge ? 1 : 0), xmax - 1, (visibleLowerEdge ? ymax - 1 : ymax));
        }

        g.translate(-x, -y);

        // Restores the caller's color after drawing.
        g.setColor(oldColor);
    }

    /**
     * Fills the supplied Insets object when one is given, otherwise returns a new one. Example: a
     * left-to-right panel with its upper and trailing edges visible gets top 2, left 0, bottom 0,
     * right 2.
     */
    private Insets handleInsets(Component comp, Insets insets)
    {
        int top = 0;
        int left = 0;
        int bottom = 0;
        int right = 0;
        boolean visibleUpperEdge = false;
        boolean visibleLowerEdge = false;
        boolean visibleLeadingEdge = false;
        boolean visibleTrailingEdge = false;

        if (comp instanceof JPanel)
        {
            JPanel panel = (JPanel) comp;
            visibleUpperEdge = ClientPropertyUtil.booleanValue(panel, "visibleUpperEdge");
            visibleLowerEdge = ClientPropertyUtil.booleanValue(panel, "visibleLowerEdge");
            visibleLeadingEdge = ClientPropertyUtil.booleanValue(panel, "visibleLeadingEdge");
            visibleTrailingEdge = ClientPropertyUtil.booleanValue(panel, "visibleTrailingEdge");
        }
        if (visibleUpperEdge)
        {
            top = 2;
        }
        if (visibleLowerEdge)
        {
            bottom = 2;
        }
        ComponentOrientation panelOrientation = comp.getComponentOrientation();
        if (visibleLeadingEdge)
        {
            if (panelOrientation.isLeftToRight())
            {
                left = 2;
            }
            else
            {
                right = 2;
            }
        }
        if (visibleTrailingEdge)
        {
            if (panelOrientation.isLeftToRight())
            {
                right = 2;
            }
            else
            {
                left = 2;
            }
        }

        if (insets == null)
        {
            return new Insets(top, left, bottom, right);
        }
        else
        {
            insets.top = top;
            insets.bottom = bottom;
            insets.left = left;
            insets.right = right;
            return insets;
        }
    }

}
