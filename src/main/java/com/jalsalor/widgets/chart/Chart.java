package com.jalsalor.widgets.chart;

import javax.swing.JPanel;

/**
 * A chart as a program sees it: the component to add to a window, holding the chart properties
 * (keys in {@link ChartConstants}) and the axes. Built by {@link ChartFactory}.
 */
public abstract class Chart extends JPanel {

    /**
     * Returns the value of a chart property.
     *
     * @param key the property key
     * @return the value, or null if the property is not set
     */
    public abstract Object getProperty(String key);

    /**
     * Sets a chart property and updates the chart.
     *
     * @param key the property key
     * @param value the new value
     */
    public abstract void setProperty(String key, Object value);

    /**
     * Returns an axis of the chart.
     *
     * @param type 0 for the left Y axis, 1 for the right Y axis, 2 for the X axis
     * @return the axis, or null if the chart has no such axis
     */
    public abstract Axis getAxis(int type);
}
