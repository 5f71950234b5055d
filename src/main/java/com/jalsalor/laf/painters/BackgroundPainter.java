package com.jalsalor.laf.painters;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A background that paints itself. UIs that find one as a component's background colour let it
 * paint the background and its contour instead of filling with the colour.
 */
public interface BackgroundPainter
  {
    /**
     * Paints the background of the component.
     */
    void paintBackground(Graphics g, JComponent c);

    /**
     * Paints the contour around the painted background of the given size.
     */
    void paintBorderContour(Graphics g, JComponent c, int width, int height);
  }
