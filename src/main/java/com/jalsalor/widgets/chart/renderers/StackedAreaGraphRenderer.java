/*
 * Fills each series as a polygon between the zero line of its own Y axis and its values, painting
 * the series in the order DefaultSeriesComparator sorts them. While painting it adds value
 * tooltips and records each series' pixel points in myXYSeriesToValuePoints before the static
 * value labels are drawn. The legend image is a small filled peak in the series color.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.DefaultSeriesComparator;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Graph renderer for stacked area graphs: each series is filled between the zero line of its Y axis
 * and its values. The areas lie over each other at the same x (they are not summed); series with
 * larger values are painted first so that smaller areas stay visible in front of them.
 */
public class StackedAreaGraphRenderer extends AbstractBaseGraphRenderer {

    private static final double TOOLTIP_AREA_SIZE = 6.0;

    /**
     * Creates the renderer; areas are painted before columns and lines.
     */
    public StackedAreaGraphRenderer() {
        myDrawPriority = 8;
    }

    @Override
    public void paintGraphs(List<XYSeries> xySeries, Graphics2D g, GraphArea graphArea) {
        paintHighLightData(graphArea);
        // Sorting a copy leaves the caller's list, which is later passed to
        // paintStaticValuePointLabel, in its own order.
        List<XYSeries> ordered = new ArrayList<XYSeries>(xySeries);
        Collections.sort(ordered, new DefaultSeriesComparator());
        // When this property is unset (null), the areas get no outline.
        Color borderColor = (Color) myChart.getProperty("stackedareacolor");
        for (XYSeries series : ordered) {
            // An empty series is skipped; otherwise the closing step would read xpoints[-1].
            if (series.getXYPairsCount() == 0) {
                continue;
            }
            boolean left = series.getUseLeftYAxis();
            double zero = left ? graphArea.getLeftYAxisPositionForValue(0.0)
                    : graphArea.getRightYAxisPositionForValue(0.0);
            Polygon area = new Polygon();
            List<Point> points = new ArrayList<Point>();
            for (XYPair pair : series.getXYPairs()) {
                Object y = pair.getY();
                // Non-numeric Y values count as defined; a number equal to VALUE_NOT_DEFINED is
                // drawn on the zero line, gets no tooltip and keeps the area closed there.
                boolean defined = !(y instanceof Number)
                        || !SystemUtils.isEqual(((Number) y).doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue());
                int x = (int) graphArea.getXAxisPositionForValue(pair.getX());
                int yPos = (int) (!defined ? zero : left ? graphArea.getLeftYAxisPositionForValue(y)
                        : graphArea.getRightYAxisPositionForValue(y));
                // The polygon starts on the zero line below the first x. For example, points
                // (10,100) and (50,80) with zero at 200 give the polygon (10,200), (10,100),
                // (50,80), (50,200).
                if (area.npoints == 0) {
                    area.addPoint(x, (int) zero);
                }
                area.addPoint(x, yPos);
                points.add(new Point(x, yPos));
                if (defined && hasTooltips()) {
                    // A 6 by 6 pixel square centred on the point carries the value's text.
                    graphArea.addToolTip(new Rectangle2D.Double(x - TOOLTIP_AREA_SIZE / 2, yPos - TOOLTIP_AREA_SIZE / 2,
                            TOOLTIP_AREA_SIZE, TOOLTIP_AREA_SIZE), y.toString());
                }
            }
            // This closes the area back down to the zero line below the last x.
            area.addPoint(area.xpoints[area.npoints - 1], (int) zero);

            Paint oldPaint = g.getPaint();
            Color color = series.getColor();
            // The test is by identity, so only the Boolean.TRUE instance turns on the gradient,
            // which runs from the series color at the top of the area to a twice-brightened color
            // at its bottom.
            if (myChart.getProperty("gradientpaint") == Boolean.TRUE) {
                Rectangle b = area.getBounds();
                g.setPaint(new GradientPaint(0, b.y, color, 0, b.y + b.height, color.brighter().brighter()));
            } else {
                g.setColor(color);
            }
            g.fill(area);
            // Restoring the paint keeps the gradient from leaking into later drawing.
            g.setPaint(oldPaint);
            if (borderColor != null) {
                g.setColor(borderColor);
                g.draw(area);
            }
            myXYSeriesToValuePoints.put(series, points);
        }
        paintStaticValuePointLabel(xySeries, g);
    }

    @Override
    public Image getLegendBoxImage(XYSeries xySeries, Dimension size) {
        // An ARGB image leaves everything outside the polygon transparent.
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(xySeries.getColor());
        Polygon area = new Polygon();
        area.addPoint(0, (int) (size.height * 0.75));
        area.addPoint(0, (int) (size.height * 0.5));
        area.addPoint(size.width / 2, (int) (size.height * 0.25));
        area.addPoint(size.width, (int) (size.height * 0.5));
        area.addPoint(size.width, (int) (size.height * 0.75));
        g.fill(area);
        g.dispose();
        return img;
    }
}
