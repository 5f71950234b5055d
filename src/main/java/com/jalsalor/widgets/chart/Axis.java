package com.jalsalor.widgets.chart;

import java.util.List;

import javax.swing.text.InternationalFormatter;

/**
 * An axis of a chart: either a range from a minimum to a maximum value split into value lines, or a
 * list of discrete values.
 */
public interface Axis {

    /**
     * Sets the number of value lines of a range axis.
     *
     * @param count the number of value lines, both ends included
     */
    void setValueLineCount(int count);

    /**
     * Returns the number of value lines.
     *
     * @return the number of value lines
     */
    int getValueLineCount();

    /**
     * Sets the minimum value and makes this a range axis.
     *
     * @param minValue a Number or a Date
     */
    void setMinValue(Object minValue);

    /**
     * Sets the maximum value and makes this a range axis.
     *
     * @param maxValue a Number or a Date
     */
    void setMaxValue(Object maxValue);

    /**
     * Returns the minimum value.
     *
     * @return the minimum value, null for a discrete axis
     */
    Object getMinValue();

    /**
     * Returns the maximum value.
     *
     * @return the maximum value, null for a discrete axis
     */
    Object getMaxValue();

    /**
     * Returns the discrete values of the axis.
     *
     * @return the values, or null for a range axis
     */
    List<?> getValues();

    /**
     * Returns the highlighted areas of the axis.
     *
     * @return the highlighted areas, or null if none were marked
     */
    List<?> getHighLightedData();

    /**
     * Sets the formatter for the value labels.
     *
     * @param formatter the formatter
     */
    void setDataFormatter(InternationalFormatter formatter);
}
