package com.jalsalor.widgets.icons;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Icon, which paints a 8x16 mandatory stripe. 
 * The size of the stripe can be exchanged.
 * Color is default and depending to the Look&Fell.
 */
public class MandatoryStripeIcon implements Icon {

    //--------------------------------------------------------------------------
    // Private fields
    //==========================================================================

    /**
     * Indicates, if the size bit is fixed or can respect the proposed size of the component
     */
    private boolean myHeightFixed = false;
    
    /**
     * Height of the icon
     */
    private int myHeight = 16;
    
    /**
     * Width of the icon
     */
    private int myWidth = 8;
    
    //--------------------------------------------------------------------------
    // Public fields
    //==========================================================================

    /**
     * Default stripe with 8x16. Can be adjusted.
     */
    public final static Icon ICON_8 = new MandatoryStripeIcon();
    
    //--------------------------------------------------------------------------
    // Public methods
    //==========================================================================

    /**
     * Returns stripe height
     * @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight()
    {
        // Layout sees this height even when the stripe is painted at the component's height.
        return myHeight;
    }

    /**
     * Returns stripe width
     * @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth()
    {
        return myWidth;
    }

    /**
     * Adjusts stripe height
     * @param height
     */
    public void setIconHeight(final int height)
    {
        // On the shared ICON_8 these setters change the stripe for every user.
        myHeight = height;
    }
    
    /**
     * Adjusts stripe width
     * @param width
     */
    public void setIconWidth(final int width)
    {
        // The width is always used for painting, whatever the height mode.
        myWidth = width;
    }
    
    /**
     * Activates or deactivates fixed height.
     * @param heightFixed if true, so the height is fixed, otherwise the height of the painting component is used.
     */
    public void setHeightFixed(final boolean heightFixed)
    {
        myHeightFixed = heightFixed;
    }
 
    /**
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
     */
    public void paintIcon(final Component c, final Graphics g, final int x, final int y)
    {
        // The component must be a JComponent or the cast throws. When the height is not fixed, the
        // painted height is c.getHeight(), not getIconHeight().
        NetUtils.paintMandatoryStripe(g, (JComponent) c, x, y, myWidth,  myHeightFixed ? getIconHeight() :  c.getHeight(), false);
    }
}
