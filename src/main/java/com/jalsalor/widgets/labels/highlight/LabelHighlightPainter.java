package com.jalsalor.widgets.labels.highlight;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Point2D;

import javax.swing.JLabel;

/**
 * Paints one highlighted span of a label's text. The start and end points are glyph positions
 * relative to the text origin; bounds is the label's text rectangle.
 */
public interface LabelHighlightPainter {

    /**
     * Fills the highlight behind the glyphs between start and end.
     */
    void paint(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds);

    /**
     * Draws the text of the span between start and end in the highlight's foreground.
     */
    void paintForeground(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds);
}
