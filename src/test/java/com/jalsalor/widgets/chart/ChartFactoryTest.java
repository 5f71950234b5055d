/*
 * Builds charts through ChartFactory, paints each into an offscreen image and checks pixel colors
 * where given data values land. data() supplies two crossing series. create() builds a chart
 * inside LafTestSupport.onEdt, and paint() sizes and lays it out in one onEdt task before painting
 * in a second. at() turns an (x, y) value into a chart pixel through the chart's first GraphView,
 * and near() tests a color with some tolerance. at() needs a paint first, and so does any check
 * that uses the image. One test reads GraphView's private info tip by reflection and asks it what
 * it would show.
 */
package com.jalsalor.widgets.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.chart.impl.GraphLegendCheckBox;
import com.jalsalor.widgets.chart.impl.GraphView;
import com.jalsalor.widgets.chart.renderers.CascadedAreaGraphRenderer;
import com.jalsalor.widgets.chart.renderers.CascadedColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.ColumnGraphRenderer;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.infotip.InfoTipEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The charts of ChartFactory, painted as a window would paint them.
 */
public class ChartFactoryTest {

    /**
     * The two series colors are far apart, so near() never mistakes one for the other: their
     * channel distance is 220 + 150 + 220 = 590, far above near()'s limit of 60.
     */
    public static final Color ALPHA = new Color(0, 150, 0);
    public static final Color BETA = new Color(220, 0, 220);

    /**
     * Runs once, before any test of the class builds a component.
     */
    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /** Series alpha (y = x + 1) and beta (y = 9 - x) at x = 0..7. */
    public static XYDataSet data() {
        // The series meet at x = 4, where both are 5. At x = 6 alpha is 7 and beta is 3, and the
        // tests use that spread to tell which series covers a pixel.
        XYSeries alpha = new XYSeries("alpha");
        XYSeries beta = new XYSeries("beta");
        for (int i = 0; i < 8; i++) {
            alpha.addXYPair(new XYPair((double) i, i + 1.0));
            beta.addXYPair(new XYPair((double) i, 9.0 - i));
        }
        alpha.setColor(ALPHA);
        beta.setColor(BETA);
        XYDataSet ds = new XYDataSet();
        ds.add(alpha);
        ds.add(beta);
        return ds;
    }

    public static Chart create(final Callable<Chart> factory) throws Exception {
        // The lambda cannot assign a local, so the result goes through a one-element array. A
        // checked exception from the factory is rethrown unchecked from inside the task.
        final Chart[] chart = new Chart[1];
        LafTestSupport.onEdt(() -> {
            try {
                chart[0] = factory.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return chart[0];
    }

    /** Lays the chart out at 500x380 and paints it. */
    public static BufferedImage paint(final Chart chart) throws Exception {
        // The image matches the size given to the chart, so chart coordinates index it directly.
        final BufferedImage img = new BufferedImage(500, 380, BufferedImage.TYPE_INT_RGB);
        LafTestSupport.onEdt(() -> {
            chart.setSize(500, 380);
            layout(chart);
        });
        // after the resize events
        LafTestSupport.onEdt(() -> {
            // The graphics context is disposed after the single paint, so every paint() call
            // starts from a fresh context on a fresh image.
            Graphics2D g = img.createGraphics();
            chart.paint(g);
            g.dispose();
        });
        return img;
    }

    /**
     * Lays containers out top-down, because each child's layout depends on the size its parent has
     * just given it.
     */
    private static void layout(Component c) {
        if (c instanceof Container) {
            ((Container) c).doLayout();
            for (Component child : ((Container) c).getComponents()) {
                layout(child);
            }
        }
    }

    /**
     * Depth-first and pre-order, counting c itself, so a list holds matches in tree order. graph()
     * relies on that by taking element 0, and it throws IndexOutOfBoundsException when the chart
     * has no GraphView.
     */
    static <T> List<T> find(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                find(child, type, found);
            }
        }
        return found;
    }

    static GraphView graph(Chart chart) {
        return find(chart, GraphView.class, new ArrayList<GraphView>()).get(0);
    }

    /** The chart point of an (x, y) value, after a paint. */
    public static Point at(Chart chart, Object x, Object y) {
        GraphView view = graph(chart);
        // The int casts truncate the view's positions. The point is then moved from GraphView
        // coordinates into the chart's, because the image was painted from the chart.
        Point p = new Point((int) view.getXAxisPositionForValue(x), (int) view.getYAxisPositionForValue(y, true));
        return SwingUtilities.convertPoint(view, p, chart);
    }

    /** Whether a pixel within 2 pixels of p has about the given color. */
    public static boolean near(BufferedImage img, Point p, Color c) {
        // Scans a 5 by 5 window centred on p. p must lie at least 2 pixels inside the image, or
        // getRGB throws.
        for (int x = p.x - 2; x <= p.x + 2; x++) {
            for (int y = p.y - 2; y <= p.y + 2; y++) {
                Color pixel = new Color(img.getRGB(x, y));
                // Sums the channel differences. Antialiased green (20, 140, 15) against ALPHA
                // gives 20 + 10 + 15 = 45, which is below 60 and counts as a match.
                if (Math.abs(pixel.getRed() - c.getRed()) + Math.abs(pixel.getGreen() - c.getGreen())
                        + Math.abs(pixel.getBlue() - c.getBlue()) < 60) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Point shift(Point p, int dx, int dy) {
        return new Point(p.x + dx, p.y + dy);
    }

    @Test
    public void lineChartDrawsLinesMarkersThresholdGapsAndLegend() throws Exception {
        final XYDataSet ds = data();
        XYSeries alpha = ds.getSeries("alpha");
        alpha.setThresholdValue(5.5);
        final XYSeries gapped = new XYSeries("gapped");
        gapped.addXYPair(new XYPair(0.0, 7.0));
        gapped.addXYPair(new XYPair((Object) 1.0, ChartConstants.VALUE_NOT_DEFINED));
        gapped.addXYPair(new XYPair(2.0, 7.0));
        gapped.setColor(Color.BLUE);
        ds.add(gapped);
        Chart chart = create(() -> ChartFactory.createXYLineChart("Line", "x", "y", ds, true, false));
        BufferedImage img = paint(chart);

        assertTrue("line", near(img, at(chart, 0.5, 1.5), ALPHA));
        assertTrue("marker", near(img, shift(at(chart, 7.0, 8.0), 3, 0), ALPHA));
        assertTrue("threshold marker", near(img, shift(at(chart, 7.0, 8.0), 6, 0), ALPHA));
        Point threshold = at(chart, 0.1, 5.5);
        // Accepts the threshold color at either of two points 5 pixels apart.
        assertTrue("threshold line", near(img, threshold, ALPHA) || near(img, shift(threshold, 5, 0), ALPHA));
        assertTrue(near(img, at(chart, 0.0, 7.0), Color.BLUE));
        assertFalse("gap", near(img, at(chart, 0.5, 7.0), Color.BLUE));
        List<GraphLegendCheckBox> legend = find(chart, GraphLegendCheckBox.class, new ArrayList<GraphLegendCheckBox>());
        // There is one legend box for each of the three series.
        assertEquals(3, legend.size());
        assertTrue(legend.get(0).getWidth() > 0);
    }

    @Test
    public void columnClusteredAndStackedAreaCharts() throws Exception {
        // At x = 6 alpha's column reaches 7 and beta's reaches 3. So y = 5 lies only in alpha's
        // column, while at y = 1.5 beta covers alpha.
        Chart column = create(() -> ChartFactory.createXYColumnChart("c", "x", "y", data(), true, false));
        BufferedImage img = paint(column);
        assertTrue(near(img, at(column, 6.0, 5.0), ALPHA));
        assertTrue("later series over earlier", near(img, at(column, 6.0, 1.5), BETA));

        Chart clustered = create(() -> ChartFactory.createXYClusteredColumnChart("c", "x", "y", data(), true, false));
        img = paint(clustered);
        // Clustered columns sit side by side: alpha 5 pixels left of the x value and beta 5 pixels
        // right.
        assertTrue(near(img, shift(at(clustered, 6.0, 1.5), -5, 0), ALPHA));
        assertTrue(near(img, shift(at(clustered, 6.0, 1.5), 5, 0), BETA));

        Chart stacked = create(() -> ChartFactory.createXYStackedAreaChart("s", "x", "y", data(), true, false));
        img = paint(stacked);
        // At x = 1 alpha is 2 and beta is 8, so y = 1 lies in both areas and y = 5 lies only in
        // beta's.
        assertTrue("smaller area in front", near(img, at(stacked, 1.0, 1.0), ALPHA));
        assertTrue(near(img, at(stacked, 1.0, 5.0), BETA));
    }

    @Test
    public void cascadedAndCompositeCharts() throws Exception {
        Chart columns = create(() -> ChartFactory.createChart("c", "x", "y", data(), new CascadedColumnGraphRenderer(), true, false));
        BufferedImage img = paint(columns);
        // The cascaded y axis tops out at the stacked total: (x + 1) + (9 - x) = 10 for every x.
        assertEquals(10.0, columns.getAxis(0).getMaxValue());
        assertTrue(near(img, at(columns, 1.0, 1.0), ALPHA));
        // At x = 1 beta is stacked from 2 up to 10, so y = 9 falls in beta's part.
        assertTrue("beta on top of alpha", near(img, at(columns, 1.0, 9.0), BETA));

        Chart areas = create(() -> ChartFactory.createChart("c", "x", "y", data(), new CascadedAreaGraphRenderer(), true, false));
        img = paint(areas);
        assertTrue(near(img, at(areas, 1.0, 1.0), ALPHA));
        assertTrue(near(img, at(areas, 1.0, 9.0), BETA));
        assertFalse("nothing beyond the last point", near(img, at(areas, 7.5, 1.0), ALPHA));

        final XYDataSet ds = data();
        // Only beta gets its own renderer. At x = 6 its column reaches 3, while alpha, drawn as a
        // line, passes through (6.5, 7.5).
        ds.getSeries("beta").setGraphRenderer(new ColumnGraphRenderer());
        Chart composite = create(() -> ChartFactory.createCompositeChart("c", "x", "y", ds, true, false));
        img = paint(composite);
        assertTrue("column", near(img, at(composite, 6.0, 1.5), BETA));
        assertTrue("line", near(img, at(composite, 6.5, 7.5), ALPHA));
        ((AxisModel) composite.getAxis(2)).markMissingData(1.0, 2.0);
        img = paint(composite);
        assertTrue("repainted on axis change", near(img, at(composite, 1.5, 0.5), new Color(230, 230, 230)));
    }

    @Test
    public void bandsValueLabelsAndInfoTip() throws Exception {
        Chart chart = create(() -> ChartFactory.createXYLineChart("Line", "x", "y", data(), true, false));
        AxisModel xAxis = (AxisModel) chart.getAxis(2);
        xAxis.markMissingData(1.0, 2.0);
        xAxis.markHighlightedData(4.0, 5.0);
        BufferedImage plain = paint(chart);
        // The missing band is painted gray and the highlighted band light yellow, both checked at
        // y = 0.5, below both series.
        assertTrue(near(plain, at(chart, 1.5, 0.5), new Color(230, 230, 230)));
        assertTrue(near(plain, at(chart, 4.5, 0.5), new Color(255, 255, 180)));

        chart.setProperty("graphvaluepointlabel", true);
        BufferedImage labelled = paint(chart);
        // A point 5 pixels right of and 5 pixels above alpha's last point shows ALPHA only once
        // value labels are on.
        Point label = shift(at(chart, 7.0, 8.0), 5, -5);
        assertFalse(near(plain, label, ALPHA));
        assertTrue("value label", near(labelled, label, ALPHA));

        GraphView view = graph(chart);
        // The private info tip is read by reflection so its content can be checked after
        // infoTipWillBecomeVisible has set it.
        Field field = GraphView.class.getDeclaredField("myInfoTip");
        field.setAccessible(true);
        InfoTip tip = (InfoTip) field.get(view);
        // Tip points stay in GraphView coordinates, unlike at(). At x = 6 alpha is 7, so the tip
        // shows "7.0".
        Point point = new Point((int) view.getXAxisPositionForValue(6.0), (int) view.getYAxisPositionForValue(7.0, true));
        assertTrue(view.infoTipWillBecomeVisible(new InfoTipEvent(tip, point)));
        assertEquals("7.0", ((JLabel) tip.getTipContent()).getText());
        // Inside the highlighted band, away from any value, the tip describes the band instead.
        point = new Point((int) view.getXAxisPositionForValue(4.5), (int) view.getYAxisPositionForValue(0.5, true));
        assertTrue(view.infoTipWillBecomeVisible(new InfoTipEvent(tip, point)));
        assertEquals("Volatile Data: 4.0 - 5.0", ((JLabel) tip.getTipContent()).getText());
        point = new Point((int) view.getXAxisPositionForValue(0.5), (int) view.getYAxisPositionForValue(5.0, true));
        assertFalse("no value there", view.infoTipWillBecomeVisible(new InfoTipEvent(tip, point)));
    }

    @Test
    public void dateAndStringAxesOfALineChart() throws Exception {
        final XYSeries series = new XYSeries("s");
        // The x values are one day apart in milliseconds, and the y values are strings, so both
        // axes map non-numeric values.
        series.addXYPair(new XYPair(new Date(0), "low"));
        series.addXYPair(new XYPair(new Date(86400000L), "high"));
        series.setColor(ALPHA);
        final XYDataSet ds = new XYDataSet();
        ds.add(series);
        Chart chart = create(() -> ChartFactory.createXYLineChart("d", "day", "level", ds, false, false));
        BufferedImage img = paint(chart);
        Point low = at(chart, new Date(0), "low");
        Point high = at(chart, new Date(86400000L), "high");
        // The midpoint of the two points lies on the segment between them, so it must be ALPHA.
        assertTrue(near(img, new Point((low.x + high.x) / 2, (low.y + high.y) / 2), ALPHA));
    }

    @Test
    public void seriesOfDatesSortByTheirAverageDate() {
        XYSeries january = new XYSeries("january");
        january.addXYPair(new XYPair(0.0, new GregorianCalendar(2026, Calendar.JANUARY, 1).getTime()));
        XYSeries march = new XYSeries("march");
        march.addXYPair(new XYPair(0.0, new GregorianCalendar(2026, Calendar.MARCH, 1).getTime()));
        XYDataSet ds = new XYDataSet();
        ds.add(january);
        ds.add(march);
        ds.sort();
        assertEquals(march, ds.getAllSeries().get(0));
    }

    @Test
    public void legendCheckBoxHidesSeriesAndDataChangesRedraw() throws Exception {
        final XYDataSet ds = data();
        final Chart chart = create(() -> ChartFactory.createXYLineChart("Line", "x", "y", ds, true, true));
        chart.setProperty("graphvaluepointlabel", true);
        paint(chart);
        // The JCheckBox inside the first legend box belongs to alpha, the first series added.
        final JCheckBox box = find(find(chart, GraphLegendCheckBox.class, new ArrayList<GraphLegendCheckBox>()).get(0),
                JCheckBox.class, new ArrayList<JCheckBox>()).get(0);
        LafTestSupport.onEdt(() -> box.doClick());
        BufferedImage img = paint(chart);
        Point origin = SwingUtilities.convertPoint(graph(chart), 0, 0, chart);
        // A 3-pixel step with near()'s 5-pixel window covers every pixel inside the 2-pixel inset.
        // Any visible trace of alpha, label or line, fails the test.
        for (int x = origin.x + 2; x < origin.x + graph(chart).getWidth() - 2; x += 3) {
            for (int y = origin.y + 2; y < origin.y + graph(chart).getHeight() - 2; y += 3) {
                assertFalse("hidden series or its labels at " + x + "," + y, near(img, new Point(x, y), ALPHA));
            }
        }
        LafTestSupport.onEdt(() -> box.doClick());
        assertTrue(near(paint(chart), at(chart, 0.5, 1.5), ALPHA));

        final int[] heard = {0};
        ((AxisModel) chart.getAxis(0)).addAxisModelListener(axis -> heard[0]++);
        ds.getSeries("alpha").addXYPair(new XYPair(8.0, 12.0));
        // An empty event-thread task, so work queued ahead of it by the data change runs before
        // the next paint.
        LafTestSupport.onEdt(() -> { });
        assertTrue("new pair drawn", near(paint(chart), at(chart, 7.5, 10.0), ALPHA));
        assertTrue("axis listener hears the rescale", heard[0] > 0);
    }

    @Test
    public void graphBackgroundIsFilledOnTheFirstPaint() throws Exception {
        // The point (6.6, 0.5) lies below both lines, so it must carry the background color
        // exactly.
        Chart chart = create(() -> ChartFactory.createXYLineChart("Line", "x", "y", data(), true, false));
        chart.setProperty("graphbackgroundcolor", ChartConstants.GRAPH_BACKGROUND_LIGHT_GRAY);
        BufferedImage img = paint(chart);
        Point p = at(chart, 6.6, 0.5);
        assertEquals(ChartConstants.GRAPH_BACKGROUND_LIGHT_GRAY.getRGB(), img.getRGB(p.x, p.y));
    }

    @Test
    public void longXLabelsAreThinned() throws Exception {
        final XYSeries series = new XYSeries("s");
        for (int i = 0; i < 12; i++) {
            // Twelve long category labels along x.
            series.addXYPair(new XYPair("Category number " + i, (double) i));
        }
        final XYDataSet ds = new XYDataSet();
        ds.add(series);
        Chart chart = create(() -> ChartFactory.createXYLineChart("l", "x", "y", ds, false, false));
        paint(chart);
        // An interval above 1 means not every x label is shown.
        assertTrue(((AxisModel) chart.getAxis(2)).getValueLabelInterval() > 1);
    }
}
