package com.jalsalor.widgets;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Factory to get PBorders.
 */
public class PBorderFactory {

    /**
     * One border per color. Lookup relies on Color.equals, so equal colors share one instance.
     */
    private static Map theBasicNetBorders = new HashMap();
    private static Border theButtonBarBorder;
    private static Border theFocusBorder;

    /**
     * PBorderFactory just contains static methods.
     */
    private PBorderFactory() {
    }

    /**
     * Returns a border that renders a rounded rectangle
     * with the default "net blue" around a components.
     * @return Border with the default "net blue" color
     */
    public static Border getBlueBorder() {
        return getBasicNetBorder(NetTheme.COLOR_BLUE_5);
    }

    /**
     * Returns a border that renders a dashed rectangle
     * around a components.
     * @return default "net" focus border
     */
    public static Border getFocusBorder() {
        // Created on first use and then shared by every caller. The border keeps no per-component
        // state.
        if (theFocusBorder == null) {
            theFocusBorder = new FocusBorder();
        }
        return theFocusBorder;
    }

    /**
     * Returns a border that renders a rounded rectangle
     * in a given color around a component.
     * @param color The color of the border
     * @return Border of the given color
     */
    public static Border getBasicNetBorder(Color color) {
        // A second request with an equal color returns the cached instance.
        if (!theBasicNetBorders.containsKey(color)) {
            theBasicNetBorders.put(color, new BasicNetBorder(color));
        }
        return (Border) theBasicNetBorders.get(color);
    }

    /**
     * Returns the border for the button bar.
     * @return button bar border
     */
    public static Border getButtonBarBorder() {
        if (theButtonBarBorder == null) {
            theButtonBarBorder = new ButtonBarBorder();
        }
        return theButtonBarBorder;
    }

    /**
     * Returns the default title border.
     *
     * @param title title of the border
     * @return Compound Border of TitledBorder and an empty border
     */
    public static Border getTitledBorder(String title) {
        return getTitledBorder(title, false);
    }

    /**
     * Returns a titled border with an inner empty border.
     *
     * @param title title of the border
     * @param useGroupIndentation if true use a wider left indentation
     * @return Compound Border of TitledBorder and an empty border
     */
    public static Border getTitledBorder(String title, boolean useGroupIndentation) {
        // A null inner border lets TitledBorder use its default. The inner empty border adds top
        // 1, left 15 or 3, bottom 0 and right 2 pixels.
        return new CompoundBorder(new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.BELOW_TOP),
                new EmptyBorder(1, useGroupIndentation ? 15 : 3, 0, 2));
    }

    /**
     * FocusBorder is rendered as a dashed 1 pixel rectangle.
     */
    private static class FocusBorder extends EmptyBorder {
        public FocusBorder() {
            super(1, 1, 1, 1);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            NetUtils.drawDash(g, x, y, width, height);
        }
    }

    /**
     * A BasicNetBorder is especially the default "net blue" but can be
     * initialized with every color. A BasicNetBorder is a rounded border
     * with 1 pixel insets and has automatically the color for disabled
     * components.
     */
    private static class BasicNetBorder extends EmptyBorder {
        private Color myColor;

        public BasicNetBorder(Color color) {
            super(1, 1, 1, 1);
            myColor = color;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            boolean enabled = c.isEnabled();
            Color color;
            if (enabled) {
                color = myColor;
            } else {
                // System Color
                color = UIManager.getColor("secondaryShadow");
            }
            // Width and height are reduced by 1, so the right and bottom lines fall inside the
            // painted area.
            NetUtils.drawRoundedRect(g, color, NetUtils.getParentBackground(c), x, y, width - 1, height - 1);
        }
    }

    /**
     * ButtonBarBorder just draws two one pixel lines in the menu bar border
     * colors in the top insets of the component.
     */
    private static class ButtonBarBorder extends EmptyBorder {
        public ButtonBarBorder() {
            super(new Insets(2, 0, 0, 0));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Translating makes the lines start at the border origin. Both the translation and the
            // color are restored, so later painting is unaffected.
            g.translate(x, y);
            Color oldColor = g.getColor();
            g.setColor(UIManager.getColor("MenuBar.borderShadow"));
            // The two lines fill exactly the 2 pixel top inset.
            g.drawLine(0, 0, width - 1, 0);
            g.setColor(UIManager.getColor("MenuBar.borderNormal"));
            g.drawLine(0, 1, width - 1, 1);
            g.translate(-x, -y);
            g.setColor(oldColor);
        }
    }
}
