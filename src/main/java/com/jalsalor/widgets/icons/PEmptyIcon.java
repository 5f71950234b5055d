/*
 * Reserves a width and height in a layout while painting nothing. The shared constants are square
 * instances that callers can reuse, because the fields cannot be changed after construction.
 */
package com.jalsalor.widgets.icons;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that is empty (non painting) but keeps a width and height.
 * 
 */
public class PEmptyIcon implements Icon {
	
	public final static PEmptyIcon ICON_16 = new PEmptyIcon(16, 16);
	
	public final static PEmptyIcon ICON_18 = new PEmptyIcon(18, 18);
	
	public final static PEmptyIcon ICON_20 = new PEmptyIcon(20, 20);
	
	public final static PEmptyIcon ICON_32 = new PEmptyIcon(32, 32);
	
	private int myHeight;

	private int myWidth;

    /**
     * Inits an empty icon with size 0,0
     */
    public PEmptyIcon() {
    	this(0, 0);
    }

    public PEmptyIcon(Dimension size) {
    	myHeight = size.height;
    	myWidth = size.width;
    }
    
    /**
     * Height comes before width, the reverse of the usual AWT width-then-height order.
     */
    public PEmptyIcon(int height, int width) {
        myHeight = height;
        myWidth = width;
    }

    public int getIconHeight() {
        return myHeight;
    }

    public int getIconWidth() {
        return myWidth;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
    }
}
