/*
 * Is itself a Color equal to the fourth given color, so it can stand where a color is expected.
 * paintBackground draws a double gradient from all four colors. paintBorderContour outlines a
 * rounded rectangle in the menu selection border color.
 */
package com.jalsalor.laf.painters;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Implementation of {@link BackgroundPainter} for painting selection backgrounds
 * 
 */
public class SelectionBackgroundPainter extends Color implements BackgroundPainter {

	private Color [] myColors;

	public SelectionBackgroundPainter(Color[] colors) {
		// colors needs at least four entries; index 3 becomes this Color's RGB value.
		super(colors[3].getRGB());

		myColors = colors;
	}

	Color getPrimaryColor() {
		return this;
	}

	/**
	 * @return an array of four colors
	 */
	public Color[] getColors() {
		return myColors;
	}


	public void paintBackground(java.awt.Graphics g, javax.swing.JComponent c) {

		// For a 100x20 component, this fills 96x19 starting 2 pixels in.
		GradientUtils.drawDoubleGradient(c, g , getColors(), c.getWidth()-4, c.getHeight()-1, 2, 0);

	}

	public void paintBorderContour(Graphics g, JComponent comp, int x, int y)
	{
		NetUtils.drawRoundedRect(g, UIManager.getColor("MenuItem.selectionBorderColor"), 1, 0, x - 3, y-1, 7);
	}

	public static class UIResource extends SelectionBackgroundPainter implements javax.swing.plaf.UIResource {
		public UIResource(Color[] colors) {
			super(colors);
		}
	}

}
