package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.List;

/**
 * Paints series of one kind (lines, columns, areas...). Renderers must extend
 * {@link com.jalsalor.widgets.chart.renderers.AbstractBaseGraphRenderer}.
 */
public interface GraphRenderer {

    /**
     * Binds the renderer to a chart; called before the renderer paints or makes legend images.
     *
     * @param chart the chart
     */
    void init(Chart chart);

    /**
     * Returns the paint order: renderers with a higher priority are painted first, underneath.
     *
     * @return the priority
     */
    int getPriority();

    /**
     * Paints the given series.
     *
     * @param series the visible series of this renderer
     * @param g the graphics
     * @param area the plotting area
     */
    void paintGraphs(List<XYSeries> series, Graphics2D g, GraphArea area);

    /**
     * Paints the thresholds of the given series, after all graphs.
     *
     * @param series the visible series of this renderer
     * @param g the graphics
     * @param area the plotting area
     */
    void paintThresholds(List<XYSeries> series, Graphics2D g, GraphArea area);

    /**
     * Adjusts the axes to the given series before anything is painted.
     *
     * @param series the visible series of this renderer
     */
    void setAxisMaxValue(List<XYSeries> series);

    /**
     * Returns the image shown for a series in the legend.
     *
     * @param series the series
     * @param size the image size
     * @return the image
     */
    Image getLegendBoxImage(XYSeries series, Dimension size);
}
