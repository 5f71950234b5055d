package com.jalsalor.widgets.labels.highlight;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JLabel;

/**
 * Holds the highlighted text spans of a label. It is stored in the label's client property
 * "OrangeTouch.highlighter"; the label UI calls {@link #paint} before it draws the text and
 * {@link #paintForeground} after it.
 */
public interface LabelHighlighter {

    /**
     * Adds a highlight over the characters from start (inclusive) to end (exclusive).
     */
    void addHighlight(int start, int end, LabelHighlightPainter painter);

    /**
     * @return the highlights in the order they were added.
     */
    List<LabelHighlightInfo> getHighlights();

    /**
     * Paints the highlight backgrounds behind the text laid out in textRect.
     */
    void paint(Graphics g, JLabel label, Rectangle textRect);

    /**
     * Paints the highlighted text over the label's own text laid out in textRect.
     */
    void paintForeground(Graphics g, JLabel label, Rectangle textRect);

    /**
     * Removes every highlight.
     */
    void removeAllHighlights();
}
