package com.jalsalor.widgets.chart;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The plotting area a {@link GraphRenderer} paints into: maps axis values to pixel positions and
 * takes the hit areas of info tips.
 */
public interface GraphArea {

    /**
     * Returns the plotting rectangle between the axes.
     *
     * @return the plotting rectangle
     */
    Rectangle getBounds();

    /**
     * Returns the x pixel position of an X axis value.
     *
     * @param value the X value
     * @return the x position
     */
    double getXAxisPositionForValue(Object value);

    /**
     * Returns the y pixel position of a left Y axis value.
     *
     * @param value the Y value
     * @return the y position
     */
    double getLeftYAxisPositionForValue(Object value);

    /**
     * Returns the y pixel position of a right Y axis value.
     *
     * @param value the Y value
     * @return the y position
     */
    double getRightYAxisPositionForValue(Object value);

    /**
     * Returns the x position where data starts, after the space on the axis end.
     *
     * @return the adjusted start of the X axis
     */
    double getAdjustedGraphXStart();

    /**
     * Returns the x position where data ends, before the space on the axis end.
     *
     * @return the adjusted end of the X axis
     */
    double getAdjustedGraphXEnd();

    /**
     * Registers an area that shows the given text in the info tip when the mouse is over it.
     *
     * @param area the hit area
     * @param text the tip text
     */
    void addToolTip(Shape area, String text);

    /**
     * Registers the info tip text of a highlighted X range.
     *
     * @param start the X value where the range starts
     * @param end the X value where the range ends
     * @param text the tip text
     */
    void addHighlightToolTip(Object start, Object end, String text);
}
