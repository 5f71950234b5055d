/*
 * Checks rules of the chart renderers, using the ChartFactoryTest helpers to build charts, paint
 * them, find points and sample colours. The value point label painter must leave the Graphics2D
 * transform as it found it. Clustered columns must place their value points in the order of their
 * x and y values, even for an unsorted series, with a separate screen x for every point. Cascaded
 * columns must take float, negative and undefined values.
 */
package com.jalsalor.widgets.chart.renderers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.ChartFactory;
import com.jalsalor.widgets.chart.ChartFactoryTest;
import com.jalsalor.widgets.chart.ValuePointModel;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.ChartView;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules of the renderers that the charts rest on.
 */
public class ChartRenderersTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void valuePointLabelLeavesTheTransformAsItWas() {
        Graphics2D g = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB).createGraphics();
        // The graphics already has a translation and the model adds one of its own. After the
        // label is painted, the transform must equal the one saved before.
        g.translate(10, 10);
        AffineTransform before = g.getTransform();
        ValuePointModel model = new ValuePointModel();
        model.setTransformation(AffineTransform.getTranslateInstance(5, 0));
        new DefaultValuePointRenderer().paintValuePointLabel(new XYPair(1.0, 2.0), g, 20, 20, model);
        assertEquals(before, g.getTransform());
    }

    @Test
    public void clusteredValuePointsFollowTheXAxis() throws Exception {
        final XYDataSet ds = ChartFactoryTest.data();
        // The series is added out of x order, so the check below shows whether points follow x
        // values rather than the order they were added in.
        XYSeries unsorted = new XYSeries("unsorted");
        unsorted.addXYPair(new XYPair(3.0, 6.0));
        unsorted.addXYPair(new XYPair(1.0, 4.0));
        unsorted.addXYPair(new XYPair(2.0, 8.0));
        ds.add(unsorted);
        Chart chart = ChartFactoryTest.create(() -> ChartFactory.createXYClusteredColumnChart("c", "x", "y",
                ds, true, false));
        ChartFactoryTest.paint(chart);
        AbstractBaseGraphRenderer renderer = (AbstractBaseGraphRenderer) ((ChartView) chart).getGraphModels().get(0)
                .getGraphRenderer();
        // The renderer must hold value points for 3 series once the chart is painted.
        assertEquals(3, renderer.myXYSeriesToValuePoints.size());
        for (XYSeries series : renderer.myXYSeriesToValuePoints.keySet()) {
            List<Point> points = renderer.myXYSeriesToValuePoints.get(series);
            // For each neighbouring pair, a larger x must give a larger screen x, and a larger y a
            // smaller screen y, since screen y grows downward. Equal values must give equal
            // coordinates. Points are matched to pairs by their index in the series.
            for (int i = 1; i < points.size(); i++) {
                XYPair a = series.getXYPairs().get(i - 1), b = series.getXYPairs().get(i);
                assertEquals(Double.compare((Double) a.getX(), (Double) b.getX()),
                        Integer.compare(points.get(i - 1).x, points.get(i).x));
                assertEquals(Double.compare((Double) b.getY(), (Double) a.getY()),
                        Integer.compare(points.get(i - 1).y, points.get(i).y));
            }
        }
        // Each column of a cluster has its point above itself, not at the cluster centre.
        Set<Integer> xs = new HashSet<Integer>();
        // The count equals the size of the set of screen x values only if no two points share an
        // x.
        int count = 0;
        for (List<Point> points : renderer.myXYSeriesToValuePoints.values()) {
            for (Point p : points) {
                xs.add(p.x);
                count++;
            }
        }
        assertEquals(count, xs.size());
    }

    private static XYDataSet cascade(Object[] alpha, Object[] beta) {
        XYSeries a = new XYSeries("alpha");
        XYSeries b = new XYSeries("beta");
        for (int i = 0; i < alpha.length; i++) {
            // The index is boxed through Object so that each pair's x is a Double. The two series
            // get the colours that near() later looks for.
            a.addXYPair(new XYPair((Object) (double) i, alpha[i]));
            b.addXYPair(new XYPair((Object) (double) i, beta[i]));
        }
        a.setColor(ChartFactoryTest.ALPHA);
        b.setColor(ChartFactoryTest.BETA);
        XYDataSet ds = new XYDataSet();
        ds.add(a);
        ds.add(b);
        return ds;
    }

    @Test
    public void cascadedColumnsTakeFloatNegativeAndUndefinedValues() throws Exception {
        // With Float values of both signs, the chart must paint and its axis must reach from -4 to
        // 4.
        final XYDataSet floats = cascade(new Object[] {2f, -3f, 4f}, new Object[] {1f, 1f, -2f});
        Chart chart = ChartFactoryTest.create(() -> ChartFactory.createChart("c", "x", "y", floats,
                new CascadedColumnGraphRenderer(), true, false));
        ChartFactoryTest.paint(chart);
        assertEquals(4.0, chart.getAxis(0).getMaxValue());
        assertEquals(-4.0, chart.getAxis(0).getMinValue());

        // Alpha's value at x 1 is undefined. There, beta's column must still show near y 0.5, and
        // nothing in alpha's colour may appear near y 3.
        final XYDataSet undefined = cascade(new Object[] {2.0, ChartConstants.VALUE_NOT_DEFINED, 4.0},
                new Object[] {1.0, 1.0, 1.0});
        chart = ChartFactoryTest.create(() -> ChartFactory.createChart("c", "x", "y", undefined,
                new CascadedColumnGraphRenderer(), true, false));
        BufferedImage img = ChartFactoryTest.paint(chart);
        assertTrue(ChartFactoryTest.near(img, ChartFactoryTest.at(chart, 1.0, 0.5), ChartFactoryTest.BETA));
        assertFalse(ChartFactoryTest.near(img, ChartFactoryTest.at(chart, 1.0, 3.0), ChartFactoryTest.ALPHA));
    }
}
