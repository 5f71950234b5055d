package com.jalsalor.laf.painters;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

import javax.swing.UIManager;

/**
 * Handles rendering a progress bar. 
 *
 */
public class ProgressBarPainter extends CachedImagePainter {

	public static final ProgressBarPainter INSTANCE = new ProgressBarPainter(16);

	public ProgressBarPainter(int i) {
		super(i);
	}

	/**
	 * args holds four colors, then vertical, left-to-right and determinate flags; a missing flag
	 * (null) counts as false.
	 */
	protected void paintToImage(Component c, Graphics g, int w, int h, Object[] args) {
		Graphics2D g2 = (Graphics2D)g;

		// Arg[0] : represents the color of the progress details, an array of 4 colors
		Color[] colors = (Color[])args[0] ;

		// Arg[1] : indicates that this is a vertical ProgressBar.
		boolean isVertical = (Boolean.TRUE.equals(args[1]));

		// Arg[2] : indicates that this is a LeftToRight ProgressBar (vertical, hor)
		boolean isLeftToRight = Boolean.TRUE.equals(args[2]);

		// Arg[3] : indicates that this ProgressBar is determinate
		boolean isDeterminate = Boolean.TRUE.equals(args[3]);

		if (isVertical) {
			// A vertical bar is painted as a horizontal strip turned by -90 degrees, so width and
			// height swap. Determinate bars also flip direction under the rotation.
			g2.rotate(-Math.PI/2);
			g2.translate(-h, 0);

			int oldW = w;
			w = h;
			h = oldW;

			if (isDeterminate) {
				isLeftToRight =! isLeftToRight;
			}
		}

		g.setColor(c.getBackground());
		if (isLeftToRight) {
			g.fillRect(w-4, 1, 4, h-1);
		} else {
			g.fillRect(0, 1, 5, h-1);
		}

		// Two stacked gradients: colors 0 to 1 over the top half, colors 2 to 3 over the bottom.
		// Example: h 20 gives midy 10, the top fill from y 2 with height 10 and the bottom from y
		// 11 with height 7.
		float midy = h/2.0f;

		g2.setPaint(new GradientPaint(0, 2, colors[0],0, midy-1, colors[1]));
		g2.fillRect(isLeftToRight ? 0 : 1, 2, w-1, (int)(midy));


		g2.setPaint(new GradientPaint(0, midy+1, colors[2],0, h-3, colors[3]));
		g2.fillRect(isLeftToRight ? 0 : 1, (int)(midy)+1, w-1, (int)(h-midy-3));

		g.setColor(c.getBackground());
		g.fillRect(isLeftToRight ? w-2 : 1, h-3, 2, 3);

		// draw the center line of the progress bar
		g.setColor(UIManager.getColor("ProgressBar.centerLine"));
		g.drawLine(0, h/2, w-2, h/2);


		g.setColor(UIManager.getColor("ProgressBar.trackShadow"));
		g.drawLine(0,0,w,0);

		int offset = isVertical ? 1 : 0;
		int xPos = isLeftToRight ? 0 : 4;
		// Vertical bars extend the lines one more pixel.
		int xPosEnd = (isLeftToRight ? w-5 : w)+offset;

		// Draw the upper white line
		g.setColor(NetLookAndFeel.getWhite());
		g.drawLine(xPos, 0, xPosEnd, 0);
		// Draw the bottom white line
		g.drawLine(xPos, h-1, xPosEnd, h-1);

		// Draw the two bordering lines
		g.setColor(UIManager.getColor("ProgressBar.bottomBorder"));
		g.drawLine(xPos, h-2, xPosEnd, h-2);
		g.setColor(UIManager.getColor("ProgressBar.topBorder"));
		g.drawLine(xPos, 1, xPosEnd, 1);

		// Draw the vertical white line at the start of the bar
		g.setColor(NetLookAndFeel.getWhite());
		g.drawLine(xPos, 0, xPos, h-1);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		BasicStroke stroke = new BasicStroke(2.0f);
		g.setColor(new Color(255,255,255,190));
		g2.setStroke(stroke);
		Shape oldClip = g2.getClip();
		// The ellipse spans x w-10 to w-1; clipping from w-5 keeps only its right arc, a rounded
		// highlight at the bar's end.
		g.setClip(new Rectangle(w-5, 0, 20, h-1));
		Ellipse2D ellipse = new Ellipse2D.Float(w-10, 0, 9, h-1);
		g2.draw(ellipse);
		// Antialiasing is switched off again; the 2-pixel stroke stays set on the graphics.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		g2.setClip(oldClip);

		if (!isDeterminate) {
			int width = w/2+1;
			int height = h;
			BufferedImage image = ImageUtils.createEmptyImage(width, height, c.getBackground());
			Graphics graphics = image.getGraphics().create();
			graphics.setColor(UIManager.getColor("ProgressBar.trackShadow"));				
			graphics.drawLine(0, 0, width, 0);		

			graphics.dispose();

			// The reversed filter direction leaves the image opaque at the bar's outer end and
			// transparent at its middle. With width w/2+1, the last column reaches full alpha.
			ImageFilter filter = new GradientAlphaFilter(w/2, !isLeftToRight);
			ImageProducer producer = new FilteredImageSource(image.getSource(), filter); 
			Image img = Toolkit.getDefaultToolkit().createImage(producer);
			g.drawImage(img, isLeftToRight ?  0 : w/2, 0, width, height, null);
		}
	}
}
