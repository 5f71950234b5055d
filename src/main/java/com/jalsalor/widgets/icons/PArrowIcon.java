/*
 * Draws a filled triangular arrow pointing north, south, east or west in one colour inside an icon
 * of fixed size. The constructors funnel into the Dimension form, which checks the sizes and
 * orientation once. Painting draws the triangle one line at a time, widening by one pixel on each
 * side per step, then restores the Graphics colour.
 */
package com.jalsalor.widgets.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Colourable arrow icon.
 * 
 */
public class PArrowIcon implements SwingConstants, Icon {

	private Dimension myIconSize;
	
	private int myArrowSize;

	private int myOrientation;

	private Color myArrowColor;

    public PArrowIcon() {
    	// Defaults to a 13 by 13 icon with a 7-line arrow pointing south, coloured from the
    	// look-and-feel key controlDkShadow.
    	this(13, 13, 7, UIManager.getColor("controlDkShadow"), SwingConstants.SOUTH);
    }

    public PArrowIcon(int iconSize, int arrowSize) {
    	// Passes both ints on to the three-int constructor, so iconSize becomes the width,
    	// arrowSize the height, and the arrow length defaults to 7.
    	this(iconSize, arrowSize, UIManager.getColor("controlDkShadow"), SwingConstants.SOUTH);
    }
    
    public PArrowIcon(int iconwidth, int iconHeight, int arrowSize) {
    	this(iconwidth, iconHeight, arrowSize, UIManager.getColor("controlDkShadow"), SwingConstants.SOUTH);
    }
    
    
    public PArrowIcon(int iconSize, int arrowSize, Color color) {
    	this(iconSize, iconSize, arrowSize, color, SwingConstants.SOUTH);
    }
    
    public PArrowIcon(int iconSize, int arrowSize, Color color, int orientation) {
    	this(iconSize, iconSize, arrowSize, color, orientation);
    }
    
    public PArrowIcon(int iconwidth, int iconHeight, int arrowSize, Color color, int orientation) {
    	this(new Dimension(iconwidth, iconHeight), arrowSize, color, orientation);
    }
    
    public PArrowIcon(Dimension iconSize,int arrowSize, Color color, int orientation) {
    	// Only negative values are rejected, so zero passes; a zero arrowSize draws nothing.
    	if (arrowSize < 0 || iconSize.height < 0 || iconSize.width < 0) {
            throw new IllegalArgumentException("Size must be > 0");
        }
        
    	// The orientation is checked only here, and the field is never reassigned, so paintIcon
    	// sees only these four values.
    	if ((orientation != SwingConstants.NORTH) && (orientation != SwingConstants.SOUTH) && (orientation != SwingConstants.EAST) && (orientation != SwingConstants.WEST))
    	{
    		throw new IllegalArgumentException("Orientation must be one of SwingConstants definitions NORTH, SOUTH, EAST or WEST.");
    	}
    	
    	myIconSize = iconSize;
    	myArrowSize = arrowSize;
    	myArrowColor = color;
    	myOrientation = orientation;
    }

    public int getIconHeight() {
        return myIconSize.height;
    }

    public int getIconWidth() {
        return myIconSize.width;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
    	Color origColor = g.getColor();
    	g.setColor(myArrowColor);
    	
    	// Half the width serves as the arrow's centre line. EAST and WEST use half the height
    	// as the vertical centre.
    	int vEdge = getIconWidth() / 2;
    	// Half the arrow length, used to centre the triangle on the icon's midpoint along the
    	// arrow's axis.
    	int hEdge = myArrowSize / 2;
    	
    	switch(myOrientation){
	    	case SwingConstants.NORTH: {
	        	// For 13 by 13 with arrow size 7, vEdge 6 and hEdge 3 give a baseline of 3: the
	        	// row at y+3 is the single-pixel tip at x+6, and the row at y+9 spans x+0 to x+12,
	        	// so the arrow points up.
	        	int baseline = getIconHeight() / 2 - hEdge;
	        	for (int i = 0; i < myArrowSize; i++) {
	                g.drawLine(x+vEdge-i, y+baseline, x+vEdge+i, y+baseline);
	                baseline++;
	            }
	    	} break;
	    	
	    	case SwingConstants.SOUTH: {
	    		// Same rows as NORTH drawn from the bottom: the tip is at y+9 and the widest row
	    		// at y+3, so the arrow points down.
	    		int baseline = getIconHeight() / 2 + hEdge;
	    		for (int i = 0; i < myArrowSize; i++) {
	                g.drawLine(x+vEdge-i, y+baseline, x+vEdge+i, y+baseline);
	                baseline--;
	            }
	
	    	} break;
	    	
	    	case SwingConstants.EAST: {
	    		// Draws vertical lines around half the height instead. In a 13-wide icon the tip
	    		// is at x+9 and the widest line at x+3, so the arrow points right.
	    		int baseline = getIconWidth() / 2 + hEdge;
	    		for (int i = 0; i < myArrowSize; i++){
	    			g.drawLine(x + baseline, y + getIconHeight() / 2 - i, x + baseline, y + getIconHeight() / 2 + i);
	    			baseline--;
	    		}
	
	    	} break;
	    	
	    	case SwingConstants.WEST: {
	    		int baseline = getIconWidth() / 2 - hEdge;
	    		for (int i = 0; i < myArrowSize; i++){
	    			g.drawLine(x + baseline, y + getIconHeight() / 2 - i, x + baseline, y + getIconHeight() / 2 + i);
	    			baseline++;
	    		}
	
	    	} break;
	    	
	    	// Never reached, since the constructor allows only the four cases; the colour is
	    	// restored before the throw so that Graphics is not left changed.
	    	default: {
	    		g.setColor(origColor);
	    		throw new IllegalArgumentException("Orientation must be one of SwingConstants definitions NORTH, SOUTH, EAST or WEST.");
	    	}
    	}
    	
        g.setColor(origColor);
    }
}
