/*
 * Draws the frame around a balloon widget: an outline rectangle with shading lines, a fading drop
 * shadow along the bottom and right, and, while attached, a triangular arrow at one of four
 * corners. The insets reserve room for this. The attached default leaves a 36-pixel band at the
 * bottom for a downward arrow, and the detached form keeps only a thin margin. All outlines and
 * fills pass through assignLineColor or assignFillColor, which install a SRC_OVER composite at the
 * current alpha, so setAlpha must raise alpha above 0 before anything shows. paintBorder resets
 * the composite to Balloon.ZEROALPHA at the end.
 */
package com.jalsalor.widgets.balloon;

import com.jalsalor.laf.NetTheme;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.border.AbstractBorder;

class BalloonBorder extends AbstractBorder
{

    /**
     * Every outline, fill and shadow pass is painted under a SRC_OVER composite of this value, so
     * with 0 nothing is visible and 1 gives fully opaque strokes.
     */
    private float alpha = 0.0f;  //by default it is 0 so the border will not be painted
    /**
     * The 36-pixel bottom inset fits a downward arrow of ARROW_HEIGHT (23) below the body, with
     * room left for its shadow.
     */
    protected Insets myInsets = new Insets(8,8,36,8);  //for attached balloon
    private boolean myAttached = true;
    private int myWidth;
    private int myHeight;
    /**
     * Direction codes as dispatched by paintBalloonArrow: 0 left-down, 1 right-down, 2 left-up, 3
     * right-up; any other value draws no arrow.
     */
    private int myArrowDirection = 0;

    private static final int ARROW_START = 20;
    private static final int ARROW_HEIGHT = 23;
    /**
     * For right-hand arrows this is the absolute x from which ARROW_START is subtracted to place
     * the vertical edge; for left-hand arrows it shifts the arrow left (down arrow) or right (up
     * arrow) from ARROW_START.
     */
    private int myArrowOffset = 0;

    private static final int OUTER_BORDER_WIDTH = 4; //4px around the shadow

    /**
     * The gradient shadows run myShadowSize + 1 passes (four) and the flat shadow runs
     * myShadowSize passes (three), each pass one pixel further inward.
     */
    private static final int myShadowSize = 3;



    protected BalloonBorder(boolean attached, int width, int height, int arrowDirection)
    {
        myAttached = attached;
        // Detached balloons have no arrow band, so the insets shrink to a thin frame with 6 pixels
        // at the bottom and right for the shadow.
        if(!attached) myInsets = new Insets(2, 2, 6, 6);
        myWidth = width;
        myHeight = height;
        myArrowDirection = arrowDirection;
    }

    protected BalloonBorder(Balloon widget, Insets insets, boolean attached, int arrowDirection, int arrowOffset )
    {
        this(insets);
        myAttached = attached;
        myInsets = insets;
        // Width and height come from the widget's size at construction, so the widget must already
        // be sized; later resizes are not seen by this border.
        myWidth = widget.getSize().width;
        myHeight = widget.getSize().height;
        myArrowDirection = arrowDirection;
        // The stored offset is one less than the argument, e.g. 120 is stored as 119.
        myArrowOffset = arrowOffset - 1;
    }
    protected BalloonBorder(Insets insets)
    {
        super();
        myInsets = insets;
    }

    public void setAlpha(float value){alpha=value;}
  
    //******************************************
    //Overridden from superclass

    public Insets getBorderInsets(Component comp)
    {
        // Returns the stored Insets instance itself, whereas the two-argument form below copies
        // the four values into the caller's object.
        return myInsets;
    }

    public Insets getBorderInsets(Component comp, Insets newInsets)
    {
        newInsets.top    = myInsets.top;
        newInsets.left   = myInsets.left;
        newInsets.bottom = myInsets.bottom;
        newInsets.right  = myInsets.right;
        return newInsets;
    }

    public boolean isBorderOpaque()
    {
        return false;
    }

    /**
     * x, y, width and height are adjusted only for the shadow; the body outline and the arrows use
     * the stored size and insets instead. The arrow is drawn last so its white fill lies over the
     * outline and shadow it overlaps.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Graphics2D g2d = (Graphics2D)g;


        //Shadow area depends on where the arrow is
        if(myAttached)
        {
            // Down arrows (0 and 1) move the shadow 4 pixels in and cut its height by ARROW_HEIGHT
            // - 5 = 18 (e.g. 200 becomes 182), so it ends above the arrow band.
            if(myArrowDirection==0)
            {
                x +=OUTER_BORDER_WIDTH;
                y +=OUTER_BORDER_WIDTH;
                width -=2;
                height = height-ARROW_HEIGHT+5;
            }
            else if(myArrowDirection==2)
            {
                // Up arrows (2 and 3) push the top of the shadow down by ARROW_HEIGHT so it starts
                // below the arrow.
                x +=OUTER_BORDER_WIDTH;
                y = y + ARROW_HEIGHT;
                width -=2;
                height -= 2;
            }
            else if(myArrowDirection==1)
            {
                x +=OUTER_BORDER_WIDTH;
                y +=OUTER_BORDER_WIDTH;
                width -=2;
                height = height-ARROW_HEIGHT+5;
            }
            else if(myArrowDirection==3)
            {
                x +=OUTER_BORDER_WIDTH;
                y = y + ARROW_HEIGHT;
                width -=2;
                height -= 2;
            }
        }

        

        // paintBalloon leaves the alpha composite set, and the shadow colours that follow are
        // drawn under it.
        paintBalloon(c, g2d);
        paintGradientDropShadow(c, g2d, x, y, width, height);

        if(myAttached) paintBalloonArrow(c, g2d,myInsets);
        g2d.setComposite(Balloon.ZEROALPHA);
    }

    /**
     * Four passes (i from 3 to 0) each draw a bottom line, a one-pixel corner step and a right
     * line, moving inward as alpha fades through 120, 80, 40 and 0. w and h are used as far-edge
     * coordinates, not as lengths from x and y.
     */
    public void paintGradientDropShadow(Component c, Graphics2D g2d, int x, int y, int w, int h)
    {
        if(c.isEnabled())
        {
            int shadowalpha,k=0;

            for(int i=myShadowSize; i >= 0; i--)
            {
                // The test holds on every pass, so k rises from 1 to 4 and the colour is
                // recomputed each time; the clamp keeps alpha from going below 0.
                if(i<myShadowSize+1)
                {
                    k++;
                    shadowalpha=160;
                    shadowalpha = shadowalpha - k*40;
                    if(shadowalpha <0) shadowalpha=0;
                    Color color = getShadowWithAlpha(shadowalpha);
                    g2d.setColor(color);
                }

                //Lower line
                g2d.drawLine(x+myShadowSize-1+k, h-i-1, w-i-3, h-i-1);
                //Lower dynamic angle
                g2d.drawLine(w-i-2, h-i-1, w-i-2, h-i-2);
                //Right line
                g2d.drawLine(w-i-1, y+myShadowSize-1+k, w-i-1, h-i-2);
            }
        }
    }

    /**
     * Draws three passes (i from 2 to 0) in a fixed light grey after pulling w and h in by one
     * pixel; k pushes the start of each line one pixel further along per pass.
     */
    public void paintFlatDropShadow(Component c, Graphics2D g2d, int x, int y, int w, int h)
    {
        if(c.isEnabled())
        {
            Color color = new Color(220, 220, 220);
            g2d.setColor(color);
            h=h-1; w=w-1;
            int i=myShadowSize-1;
            int k=0;
            while(i>=0)
            {
                //Lower line
                g2d.drawLine(x-1+k+OUTER_BORDER_WIDTH, h-i-1, w-i-3, h-i-1);
                //Lower dynamic angle
                g2d.drawLine(w-i-2, h-i-1, w-i-2, h-i-2);
                //Right line
                g2d.drawLine(w-i-1, y-1+k+OUTER_BORDER_WIDTH, w-i-1, h-i-2);
                i--;
                k++;
            }
        }
    }

    private void paintBalloonArrow(Component c, Graphics2D g2d, Insets insets)
    {
        if(myArrowDirection==0) paintLeftDownArrow(c, g2d, insets);
        else if(myArrowDirection==1) paintRightDownArrow(c, g2d, insets);
        else if(myArrowDirection==2) paintLeftUpArrow(g2d, insets);
        else if(myArrowDirection==3) paintRightUpArrow(g2d);
    }

    /**
     * Draws a triangle whose vertical edge sits at ARROW_START + left inset - offset and hangs
     * ARROW_HEIGHT below the body. With left 8, bottom 36 and offset 0 it spans x 28 to 51 and y
     * myHeight-36 to myHeight-13. The outline is drawn one pixel left and down of the white fill,
     * so only that edge stays visible.
     */
    private void paintLeftDownArrow(Component c, Graphics2D g2d, Insets insets)
    {
        //Shadow
        if(c.isEnabled())
        {
            g2d.setColor(getShadowWithAlpha(160));

            int shadowalpha,k=0;
            for(int i=myShadowSize; i >= 0; i--)
            {
                if(i<myShadowSize+1)
                {
                    k++;
                    shadowalpha=160;
                    shadowalpha = shadowalpha - k*40;
                    if(shadowalpha<0)shadowalpha=0;
                    Color color = getShadowWithAlpha(shadowalpha);
                     g2d.setColor(color);
                }

                // Each shadow line runs parallel to the sloped side, shifted right by k pixels as
                // its alpha fades like the body shadow.
                g2d.drawLine(ARROW_START + myInsets.left - myArrowOffset+1+k,
                              myHeight-insets.bottom+ARROW_HEIGHT,
                              ARROW_START + 23 +myInsets.left -myArrowOffset-3+1+k,
                              myHeight-insets.bottom+3);
            }
        }


        assignLineColor(g2d);
        GeneralPath path = new GeneralPath();
        path.moveTo(ARROW_START+myInsets.left -myArrowOffset-1,
                    myHeight-insets.bottom+1);
        path.lineTo(ARROW_START+myInsets.left -myArrowOffset-1,
                    myHeight-insets.bottom+ARROW_HEIGHT+1);
        path.lineTo(ARROW_START+myInsets.left -myArrowOffset+23-1,
                    myHeight-insets.bottom+1);
        g2d.draw(path);

        assignFillColor(g2d);
        path = new GeneralPath();
        path.moveTo(ARROW_START+myInsets.left -myArrowOffset, myHeight-insets.bottom);
        path.lineTo(ARROW_START+myInsets.left -myArrowOffset, myHeight-insets.bottom+ARROW_HEIGHT);
        path.lineTo(ARROW_START+myInsets.left -myArrowOffset+23, myHeight-insets.bottom);

        g2d.fill(path);

    }


    /**
     * The vertical edge sits at myArrowOffset - 18 and rises ARROW_HEIGHT above the top inset,
     * with the slope running 23 pixels left; up arrows get no shadow.
     */
    private void paintRightUpArrow(Graphics2D g2d)
    {
        assignLineColor(g2d);
        GeneralPath path = new GeneralPath();
        path.moveTo(myArrowOffset-ARROW_START+2, myInsets.top-1);
        path.lineTo(myArrowOffset-ARROW_START+2, myInsets.top-ARROW_HEIGHT-1);
        path.lineTo(myArrowOffset-ARROW_START-23+2, myInsets.top-1);
        g2d.draw(path);

        assignFillColor(g2d);
        path = new GeneralPath();
        path.moveTo(myArrowOffset-ARROW_START+2, myInsets.top);
        path.lineTo(myArrowOffset-ARROW_START+2, myInsets.top-ARROW_HEIGHT);
        path.lineTo(myArrowOffset-ARROW_START-23+2, myInsets.top);
        g2d.fill(path);
    }

    /**
     * Uses the passed insets and puts the vertical edge at ARROW_START + offset; the fill sits one
     * pixel right of the outline.
     */
    private void paintLeftUpArrow(Graphics2D g2d, Insets insets)
    {
        assignLineColor(g2d);
        GeneralPath path = new GeneralPath();
        path.moveTo(ARROW_START + myArrowOffset, insets.top-1);
        path.lineTo(ARROW_START + myArrowOffset, insets.top-ARROW_HEIGHT-1);
        path.lineTo(ARROW_START + myArrowOffset + 23, insets.top-1);
        g2d.draw(path);

        assignFillColor(g2d);
        path = new GeneralPath();
        path.moveTo(ARROW_START + myArrowOffset+1, insets.top);
        path.lineTo(ARROW_START + myArrowOffset+1, insets.top-ARROW_HEIGHT);
        path.lineTo(ARROW_START + myArrowOffset + 23 + 1, insets.top);
        g2d.fill(path);
    }

    /**
     * Keeps the theme's shadow RGB and swaps only the alpha, which must stay within 0..255 or
     * Color throws IllegalArgumentException; callers start at 160 and clamp at 0.
     */
    private Color getShadowWithAlpha(int alpha)
    {
        return new Color(NetTheme.COLOR_SHADOW.getRed(), NetTheme.COLOR_SHADOW.getGreen(),
                         NetTheme.COLOR_SHADOW.getBlue(), alpha);
    }

    /**
     * The vertical edge sits at myArrowOffset - 19. The shadow is four vertical lines to its right
     * that all end at bottom + ARROW_HEIGHT + 4, with starts moving from bottom + 3 (i = 3) down
     * to bottom + 6 (i = 0).
     */
    private void paintRightDownArrow(Component c, Graphics2D g2d, Insets insets) 
    {
        //Shadow
        if(c.isEnabled())
        {
            g2d.setColor(getShadowWithAlpha(160));

            int shadowalpha,k=0;
            for(int i=myShadowSize; i >= 0; i--)
            {
                if(i<4)
                {
                    k++;
                    shadowalpha=160;
                    shadowalpha = shadowalpha - k*40;
                    if(shadowalpha<0)shadowalpha=0;
                    Color color = getShadowWithAlpha(shadowalpha);
                    g2d.setColor(color);
                }

                g2d.drawLine(myArrowOffset-ARROW_START+2+k,
                              myHeight-insets.bottom+ARROW_HEIGHT+4,
                              myArrowOffset-ARROW_START+2+k,
                              myHeight-insets.bottom+6-i);
            }
        }

        //Line
        assignLineColor(g2d);
        // Only the composite from assignLineColor is kept; the triangle is stroked and filled in
        // NetTheme.COLOR_WHITE_20, then re-stroked one pixel lower in COLOR_BLUE_5.
        g2d.setColor(NetTheme.COLOR_WHITE_20);
        GeneralPath path = new GeneralPath();
        path.moveTo(myArrowOffset-ARROW_START+1, myHeight-insets.bottom);
        path.lineTo(myArrowOffset-ARROW_START+1, myHeight-insets.bottom+ARROW_HEIGHT);
        path.lineTo(myArrowOffset-ARROW_START-23+2, myHeight-insets.bottom);
        g2d.draw(path);
        //Fill
        g2d.fill(path);

        //Line
        g2d.setColor(NetTheme.COLOR_BLUE_5);
        path = new GeneralPath();
        path.moveTo(myArrowOffset-ARROW_START+2, myHeight-insets.bottom+1);
        path.lineTo(myArrowOffset-ARROW_START+2, myHeight-insets.bottom+ARROW_HEIGHT+1);
        path.lineTo(myArrowOffset-ARROW_START-23+2, myHeight-insets.bottom+1);
        g2d.draw(path);
    }

    /**
     * Draws the outline one pixel outside the content area. For example, width 300 with left and
     * right insets of 8 gives a rectangle from x 7 to 293. Lines in light grey (enabled) or white
     * (disabled) then follow the inner right and bottom edges.
     */
    private void paintBalloon(Component c, Graphics2D g2d)
    {
        assignLineColor(g2d);
        g2d.drawRect(myInsets.left-1, myInsets.top-1,
                     myWidth-myInsets.left-myInsets.right+2,
                     myHeight-myInsets.bottom-myInsets.top+2);
        //Shadow and highlight under the panel
        if(c.isEnabled()) g2d.setColor(Color.lightGray);
        else g2d.setColor(Color.white);
        g2d.drawLine(myWidth-myInsets.right, myInsets.top,
                     myWidth-myInsets.right, myHeight-myInsets.bottom);
        g2d.drawLine(myInsets.left, myHeight-myInsets.bottom,
                     myWidth-myInsets.right, myHeight-myInsets.bottom);
    }


    //SET COLOR METHODS

    private void assignLineColor(Graphics2D g2d)
    {
        // Both setters install a fresh composite at the current alpha, and later plain setColor
        // calls keep drawing under it until paintBorder resets it.
        g2d.setColor(NetTheme.COLOR_BLUE_5);
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
        g2d.setComposite(ac);
    }


    private void assignFillColor(Graphics2D g2d)
    {
        g2d.setColor(Color.white);
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
        g2d.setComposite(ac);
    }
}
