/*
 * Paints a Metal scroll-bar arrow button with a gradient background, a filled triangle for its
 * direction and recoloured corner pixels, and reports a size one pixel longer along the scroll
 * axis. paint chooses a gradient key from the button model, checking pressed first, then rollover,
 * then enabled. It fills the background and then calls the helper for the button's direction. Each
 * helper draws the arrow, calls paintBorder and overwrites two corner pixels in the border colour.
 * Rollover without press adds a two-colour highlight inset by one pixel.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalScrollButton;

/**
 * Custom UI for scroll button which bases on Metal Look. 
 *
 */
public final class NetArrowButton extends MetalScrollButton {

    /**
     * These colours are read from UIManager once, when the class loads, and every instance shares
     * them, so later UIManager changes do not reach them.
     */
    private static Color theShadowColor = UIManager.getColor("ScrollBar.darkShadow");
    private static Color theNormalArrowColor = UIManager.getColor("ScrollBar.normalArrow");
    private static Color theDisabledArrowColor = UIManager.getColor("ScrollBar.disabledArrow");


    /**
     * The third argument is Metal's freeStanding flag. The line border set here is the one each
     * direction helper paints through paintBorder before it touches up the corners.
     */
    public NetArrowButton(int direction, int width) {
        super(direction, width, true);
        setBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5));
        
    }


    public void paint(Graphics g) {
        
        // The enabled state comes from the parent, normally the scroll bar, not from the button
        // itself, so the button must have a parent when it paints.
        boolean isEnabled = getParent().isEnabled();
        // Armed means pressed while the pointer is still over the button. Each helper then shifts
        // the arrow one pixel right and down.
        boolean isPressed = getModel().isArmed();
        boolean isRollover = getModel().isRollover();
        
        Color arrowColor = isEnabled ? theNormalArrowColor : theDisabledArrowColor;
        Color borderColor = isEnabled ? theShadowColor : theDisabledArrowColor;

        // Determine Canvas Size
        int width = getWidth();
        int height = getHeight();
        // This is the number of lines in the triangle, about a quarter of the height. For example,
        // height 17 gives (17 + 1) / 4 = 4 lines.
        int arrowHeight = (height + 1) / 4;
        String key = null;

        // key stays null only when the button is disabled, and that branch fills a flat colour
        // instead of using the key.
        if (isPressed) {
            key = "ScrollBar.nsnArrowButtonPressedGradient"; 
        } else if (isRollover) {
            key = "ScrollBar.nsnArrowButtonRolloverGradient";
        } else if (isEnabled) {
            key = "ScrollBar.nsnArrowButtonGradient";
        } 
        
        if (isEnabled) {
             GradientUtils.drawDoubleGradient(this, g, key, 0, 0, getWidth(), getHeight());
        } else {
            g.setColor(NetLookAndFeel.getControl());
            g.fillRect(0, 0, width, height);
        }
                
        
        // Each helper takes the same precomputed sizes and colours. A direction other than the
        // four compass values paints no arrow and no border.
        if (getDirection() == NORTH) {
            paintNorth(g, isEnabled, arrowColor, borderColor, isPressed, width, height, arrowHeight);
        } else if (getDirection() == SOUTH) {
            paintSouth(g, isEnabled, arrowColor, borderColor, isPressed, width, height, arrowHeight);
        } else if (getDirection() == EAST) {
            paintEast(g, isEnabled, arrowColor, borderColor, isPressed, width, height, arrowHeight);
        } else if (getDirection() == WEST) {
            paintWest(g, isEnabled, arrowColor, borderColor, isPressed, width, height, arrowHeight);
        }
        
        // The highlight is drawn after the arrow, so it lies on top of it, and it is skipped while
        // pressed so the pressed look stays plain.
        if (isRollover && !isPressed) {
            Dimension size = getSize();
		    NetUtils.draw2ColorRect(g, UIManager.getColor("Button.rolloverColor"),  UIManager.getColor("Button.rolloverColor2"), 1, 1, size.width - 2, size.height - 2);	                
        }
    }



    /**
     * Draws a left-pointing triangle one column per step. Column n runs from startY - n to startY
     * + n + 1, so the heights are 2, 4, 6 and so on. With width 16, height 17 and arrowHeight 4,
     * startX = 13 / 2 - 1 = 5 and startY = 7, giving columns x = 5..8.
     */
    private void paintWest(Graphics g, boolean isEnabled, Color arrowColor, Color borderColor, boolean isPressed, int width, int height, int arrowHeight) {
       // Draw the arrow
        g.setColor(arrowColor);

        int offset = isPressed ? 1 : 0;
        int startX = (width + 1 - arrowHeight) / 2 - 1 + offset;
        int startY = height / 2 - 1 + offset;

        for (int line = 0; line < arrowHeight; line++) {
            g.drawLine(startX + line, startY - line,  startX + line, startY + line + 1);
        }

        // Draw the button's border
        paintBorder(g);
        g.setColor(borderColor);
        // These single-pixel lines recolour the top-right and bottom-right corners after the line
        // border has been painted.
        g.drawLine(width - 1, 0, width - 1,  0);
        g.drawLine(width - 1, height - 1, width - 1, height - 1);
    }
    

    private void paintEast(Graphics g, boolean isEnabled, Color arrowColor, Color borderColor, boolean isPressed, int width, int height, int arrowHeight) {
       // Draw the arrow
        g.setColor(arrowColor);

        int offset = isPressed ? 1 : 0;
        // startX is the rightmost column, and the loop moves leftwards. With width 16 and
        // arrowHeight 4, startX = 6 + 4 - 1 = 9, so columns 9 down to 6 are drawn, with the widest
        // last.
        int startX = (width + 1 - arrowHeight) / 2 + arrowHeight + offset - 1;
        int startY = height / 2 - 1 + offset;

        for (int line = 0; line < arrowHeight; line++) {
            g.drawLine(startX - line, startY - line,  startX - line, startY + line + 1);
        }

        // Draw the button's border
        paintBorder(g);
        g.setColor(borderColor);
        g.drawLine(0, 0, 0,  0);
        g.drawLine(0, height - 1, 0, height - 1);
    }
    

    /**
     * Draws an upward triangle one row per step, widening by one pixel on each side. With width
     * 17, height 16 and arrowHeight 4, startY = 13 / 2 - 1 = 5 and startX = 7, so row y = 5 spans
     * 7..8 and row y = 8 spans 4..11.
     */
    private void paintNorth(Graphics g, boolean isEnabled, Color arrowColor, Color borderColor, boolean isPressed, int width, int height, int arrowHeight) {
        // Draw the upward pointing arrow
        g.setColor(arrowColor);

        int offset = isPressed ? 1 : 0;
        int startY = (height + 1 - arrowHeight) / 2 - 1 + offset;
        int startX = width / 2 - 1 + offset;

        for (int line = 0; line < arrowHeight; line++) {
            g.drawLine(startX - line, startY + line,
                       startX + line + 1, startY + line);
        }

        // Draw the button's border
        paintBorder(g);
        g.setColor(borderColor);
        g.drawLine(width - 1, height - 1, width - 1, height - 1);
        g.drawLine(0, height - 1, 0, height - 1);



        // When the parent carries the comboBoxPopup client property set to TRUE, the top-left
        // pixel is also recoloured.
        if (getParent() instanceof JComponent) {
          JComponent j = (JComponent) getParent();
          if (Boolean.TRUE.equals(j.getClientProperty("ScrollBar.comboBoxPopup"))) {
             g.setColor(NetTheme.COLOR_BLUE_5);
             g.drawLine(0, 0, 0, 0);
          }
        }
        
    }

    private void paintSouth(Graphics g, boolean isEnabled, Color arrowColor, Color borderColor, boolean isPressed, int width, int height, int arrowHeight) {
        g.setColor(arrowColor);

        int offset = isPressed ? 1 : 0;
        // startY is the bottom row, and the loop moves upward, widening as it goes, so the widest
        // row sits at the top.
        int startY = (height + 1 - arrowHeight) / 2 + arrowHeight - 1 + offset;
        int startX = width / 2 - 1 + offset;

        for (int line = 0; line < arrowHeight; line++) {
            g.drawLine(startX - line, startY - line,
                       startX + line + 1, startY - line);
        }

        // Draw the button's border
        paintBorder(g);
        g.setColor(borderColor);
        g.drawLine(0, 0, 0, 0);
        g.drawLine(width - 1, 0, width - 1, 0);

        // In a combo-box popup, both bottom corners are recoloured, where the north button only
        // recolours its top-left pixel.
        if (getParent() instanceof JComponent) {
            JComponent j = (JComponent) getParent();
            if (Boolean.TRUE.equals(j.getClientProperty("ScrollBar.comboBoxPopup"))) {
                g.setColor(NetTheme.COLOR_BLUE_5);
                g.drawLine(width - 1, height - 1, width - 1, height - 1);
                g.drawLine(0, height - 1, 0, height - 1);
            }
        }
    }

    /**
     * Adds one pixel along the scroll direction: vertical buttons are one pixel taller, horizontal
     * ones one pixel wider. An unknown direction yields 0x0.
     */
    public Dimension getPreferredSize() {
        int width = getButtonWidth();

        if (getDirection() == NORTH) {
            return new Dimension(width, width + 1);
        } else if (getDirection() == SOUTH) {
            return new Dimension(width, width + 1);
        } else if (getDirection() == EAST) {
            return new Dimension(width + 1, width);
        } else if (getDirection() == WEST) {
            return new Dimension(width + 1, width);
        } else {
            return new Dimension(0, 0);
        }
    }

}
