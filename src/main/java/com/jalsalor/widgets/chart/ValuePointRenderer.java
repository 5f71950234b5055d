package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.data.XYPair;

import java.awt.Graphics2D;

/**
 * Paints the label of a value point.
 */
public interface ValuePointRenderer {

    /**
     * Paints the label of one point.
     *
     * @param pair the pair whose Y value is shown
     * @param g the graphics
     * @param x the x position of the point
     * @param y the y position of the point
     * @param model the appearance of the label
     */
    void paintValuePointLabel(XYPair pair, Graphics2D g, int x, int y, ValuePointModel model);
}
