/*
 * Paints one icon on top of another: an outer icon, shifted by a margin, sets the size, and an
 * inner icon is placed inside that area by horizontal and vertical alignment. The reported width
 * and height are the outer icon's size plus the margins, and the alignment offsets are computed
 * from those totals. Both icons and the margin must be non-null, because every size and paint call
 * reads them.
 */
package com.jalsalor.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class CompoundIcon implements Icon {

    //--------------------------------------------------------------------------
    // Private fields
    //==========================================================================
    
    private Icon myOuterIcon;
    private Icon myInnerIcon;
    /**
     * Added to the outer icon's size. It defaults to all zero, which leaves the total size equal
     * to the outer icon's.
     */
    private Insets myMargin = new Insets(0,0,0,0);
    private int myInnerIconHorizontalAlignment = SwingConstants.LEFT;
    private int myInnerIconVerticalAlignment = SwingConstants.CENTER;
    
    //--------------------------------------------------------------------------
    // Public methods
    //==========================================================================
    
    public CompoundIcon(Icon outerIcon, Icon innerIcon) {
        myOuterIcon = outerIcon;
        myInnerIcon = innerIcon;
    }

    public CompoundIcon(int iconWidth,int iconHeight, Icon innerIcon) {
        // PEmptyIcon takes height first and width second, so this argument order yields an empty
        // outer icon of iconWidth by iconHeight.
        this(new PEmptyIcon(iconHeight, iconWidth), innerIcon);
    }

    public CompoundIcon(int iconWidth,int iconHeight, Icon innerIcon, int innerIconHorizontalAlignment) {
        this(new PEmptyIcon(iconHeight, iconWidth), innerIcon);
        myInnerIconHorizontalAlignment = innerIconHorizontalAlignment;
    }

    public void setMargin(Insets margin) {
        myMargin = margin;
    }
    
    public Insets getMargin() {
        // Returns a copy, so changing the result does not alter this icon's margin; setMargin,
        // however, keeps the caller's instance.
        return new Insets(myMargin.top, myMargin.left, myMargin.bottom, myMargin.right);
    }

    public void setInnerIconHorizontalAlignment(int alignment) {
        myInnerIconHorizontalAlignment = alignment;
    }

    public void setInnerIconVerticalAlignment(int alignment) {
        myInnerIconVerticalAlignment = alignment;
    }

    //--------------------------------------------------------------------------
    // Private methods
    //==========================================================================

    private int getInnerIconX() {
        switch (myInnerIconHorizontalAlignment) {
        case SwingConstants.LEFT: return 0;
        // With outer width 20, left and right margins of 2 and inner width 16, the total is 24 and
        // the inner x offset is (24 - 16) / 2 = 4.
        case SwingConstants.CENTER: return (getIconWidth() - myInnerIcon.getIconWidth()) / 2;
        case SwingConstants.RIGHT: return getIconWidth() - myInnerIcon.getIconWidth();
        
        // Any other value, such as SwingConstants.LEADING, falls back to the left edge.
        default: return 0;
        }
    }

    private int getInnerIconY() {
        switch (myInnerIconVerticalAlignment) {
        case SwingConstants.TOP: return 0;
        case SwingConstants.CENTER: return (getIconHeight() - myInnerIcon.getIconHeight()) / 2;
        case SwingConstants.BOTTOM: return getIconHeight() - myInnerIcon.getIconHeight();
        
        // Any value other than TOP, CENTER or BOTTOM places the inner icon at the top.
        default: return 0;
        }
    }

    //--------------------------------------------------------------------------
    // Implementation of interface Icon
    //==========================================================================

    public int getIconHeight() {
        return myOuterIcon.getIconHeight() + myMargin.top + myMargin.bottom;
    }

    public int getIconWidth() {
        return myOuterIcon.getIconWidth() + myMargin.left + myMargin.right;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        myOuterIcon.paintIcon(c, g, x + myMargin.left, y+ myMargin.top);
        // The inner offset is added to x and y directly, not to the margin-shifted origin, because
        // the alignment already spans the full size including margins.
        myInnerIcon.paintIcon(c, g, x + getInnerIconX(), y + getInnerIconY());
    }
}
