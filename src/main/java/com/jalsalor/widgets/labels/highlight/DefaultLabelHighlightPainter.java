/*
 * Paints one highlighted character range of a label in two passes: paint fills the range behind
 * the text, and paintForeground redraws the whole label text clipped to that range in the
 * foreground color. Start and end x offsets are relative to the text bounds, and each pass
 * restores the Graphics state it changes.
 */
package com.jalsalor.widgets.labels.highlight;

import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

import javax.swing.JLabel;

public class DefaultLabelHighlightPainter implements LabelHighlightPainter {

  private Color myHighlightColor;
  private Color myForegroundColor = Color.WHITE;

  public DefaultLabelHighlightPainter() {
    this(NSNColors.getOrange());
  }

  public DefaultLabelHighlightPainter(Color highlightColor) {
    myHighlightColor = highlightColor;
  }

  public void setForegroundColor(Color foreground) {
    myForegroundColor = foreground;
  }

  @Override
  public void paint(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds) {
    Color oldColor = g.getColor();
    Rectangle textRect = bounds.getBounds();
    g.setColor(myHighlightColor);
    // Example: textRect.x 10, start.x 20, end.x 50 fills from x 30, 30 pixels wide.
    g.fillRect(textRect.x + (int) start.getX(), textRect.y,
               (int) (end.getX() - start.getX()), textRect.height);
    g.setColor(oldColor);
  }

  @Override
  public void paintForeground(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds) {
    Color oldColor = g.getColor();
    Rectangle textRect = bounds.getBounds();
    Shape oldClip = g.getClip();
    // clipRect narrows the existing clip, so only the highlighted characters of the full string
    // show.
    g.clipRect(textRect.x + (int) start.getX(), textRect.y, (int) (end.getX() - start.getX()), textRect.height);
    g.setColor(myForegroundColor);
    g.drawString(label.getText(), textRect.x,
                 textRect.y + label.getFontMetrics(label.getFont()).getAscent());
    g.setClip(oldClip);
    g.setColor(oldColor);
  }
}
