package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.chart.impl.ChartView;
import com.jalsalor.widgets.chart.renderers.CascadedAreaGraphRenderer;
import com.jalsalor.widgets.chart.renderers.CascadedColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.ClusteredColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.ColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.LineGraphRenderer;
import com.jalsalor.widgets.chart.renderers.StackedAreaGraphRenderer;

import java.awt.Color;
import java.util.Random;

/**
 * A factory class for creating predefined chart views.
 * @see com.jalsalor.widgets.chart.impl.ChartView
 */
public class ChartFactory {

    /**
     * Index i of a series without its own color picks entry i here, so the order sets which series
     * gets which color; series past the sixth get a random color instead.
     */
    protected static final Color[] DEFAULT_CHART_COLORS = {new Color(0, 207, 0), //green
                                                    new Color(255, 153, 0), //orange
                                                    new Color(0, 218, 204), //turquoise
                                                    new Color(74, 121, 184), //blue
                                                    new Color(91, 0, 133), //violet
                                                    new Color(217, 0, 0)}; //red

    /**
     * Creates a XY line chart with the given parameters.
     * @param chartTitle the title of the chart
     * @param xLabel the title of the x-axis
     * @param yLabel the title of the y-axis
     * @param dataSet the dataset to plot (could be more than one series)
     * @param showLegend a flag to indicate if the legend should be shown in the initial layout
     * @param dynamicUpdates a flag to indicate whether the view should be updated automatically
     * @return a chart view
     * @see com.jalsalor.widgets.chart.renderers.LineGraphRenderer
     */
    public static Chart createXYLineChart(final Object chartTitle, final String xLabel, final String yLabel, final XYDataSet dataSet, final boolean showLegend, final boolean dynamicUpdates) {
        // Every factory method sets "GraphType" after createDefaultView returns, so the property
        // marks which renderer the view was built with.
        Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, new LineGraphRenderer(), showLegend, dynamicUpdates);
        view.setProperty("GraphType", "LineGraph");
        return view;
    }

    /**
     * Creates a XY column chart with the given parameters.
     * @param chartTitle the title of the chart
     * @param xLabel the title of the x-axis
     * @param yLabel the title of the y-axis
     * @param dataSet the dataset to plot (could be more than one series)
     * @param showLegend a flag to indicate if the legend should be shown in the initial layout
     * @param dynamicUpdates a flag to indicate whether the view should be updated automatically
     * @return a chart view
     * @see com.jalsalor.widgets.chart.renderers.ColumnGraphRenderer
     */
    public static Chart createXYColumnChart(final Object chartTitle, final String xLabel, final String yLabel, final XYDataSet dataSet, final boolean showLegend, final boolean dynamicUpdates) {
        Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, new ColumnGraphRenderer(), showLegend, dynamicUpdates);
        // Column charts set "spaceonaxisend" to true; the line and stacked area charts leave it
        // unset.
        view.setProperty("spaceonaxisend", true);
        view.setProperty("GraphType", "ColumnGraph");
        return view;
    }

    /**
     * Creates a XY stacked area chart with the given parameters.
     *
     * @param chartTitle the title of the chart
     * @param xLabel the title of the x-axis
     * @param yLabel the title of the y-axis
     * @param dataSet the dataset to plot
     * @param showLegend a flag to indicate if the legend should be shown in the initial layout
     * @param dynamicUpdates a flag to indicate whether the view should be updated automatically
     * @return a chart view
     * @see com.jalsalor.widgets.chart.renderers.StackedAreaGraphRenderer
     */
    public static Chart createXYStackedAreaChart(Object chartTitle,
            String xLabel, String yLabel, XYDataSet dataSet,
            boolean showLegend, boolean dynamicUpdates) {
        Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, new StackedAreaGraphRenderer(), showLegend, dynamicUpdates);
        view.setProperty("GraphType", "StackedAreaGraph");
        return view;
    }

    /**
     * Creates a column chart with series that are not stacked on top of each other but clustered side by side
     * @param chartTitle the title of the chart
     * @param xLabel the title of the x-axis
     * @param yLabel the title of the y-axis
     * @param dataSet the dataset to plot (could be more than one series)
     * @param showLegend a flag to indicate if the legend should be shown in the initial layout
     * @param dynamicUpdates a flag to indicate whether the view should be updated automatically
     * @return a chart view
     */
    public static Chart createXYClusteredColumnChart(Object chartTitle, String xLabel, String yLabel, XYDataSet dataSet, boolean showLegend, boolean dynamicUpdates) {
        // Clusters series side by side, unlike the stacked columns of createXYColumnChart, and
        // likewise sets "spaceonaxisend".
        Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, new ClusteredColumnGraphRenderer(), showLegend, dynamicUpdates);
        view.setProperty("spaceonaxisend", true);
        view.setProperty("GraphType", "ClusteredColumnGraph");
        return view;
    }

    /**
     * The renderer is chosen by the caller; only the two cascaded renderers get a named GraphType
     * and any other renderer is tagged "OtherGraphType".
     */
    public static Chart createChart(Object chartTitle, String xLabel, String yLabel, XYDataSet dataSet, GraphRenderer renderer, boolean showLegend, boolean dynamicUpdates) {
        Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, renderer, showLegend, dynamicUpdates);
        // Tested with instanceof, so a subclass of either cascaded renderer gets the same tag.
        if (renderer instanceof CascadedAreaGraphRenderer) {
             view.setProperty("GraphType", "CascadedAreaGraph");
        } else if (renderer instanceof CascadedColumnGraphRenderer) {
            view.setProperty("GraphType", "CascadedColumnGraph");
        } else {
            view.setProperty("GraphType", "OtherGraphType");
        }
        return view;
    }

    /**
     * Creates a unified view configuration.
     * @param chartTitle the title of the chart
     * @param xLabel the title of the x-axis
     * @param yLabel the title of the y-axis
     * @param dataSet the dataset to plot (could be more than one series)
     * @param renderer the graph renderer
     * @param showLegend a flag to indicate if the legend should be shown in the initial layout
     * @param dynamicUpdates a flag to indicate whether the view should be updated automatically
     * @return the ChartView object
     */
    private static Chart createDefaultView(Object chartTitle, String xLabel,
            String yLabel, XYDataSet dataSet, GraphRenderer renderer,
            boolean showLegend, boolean dynamicUpdates) {
        Axis horizontalAxis = null;
        Axis leftVerticalAxis = null;
        // Requires at least one series with at least one pair; an empty data set or series throws
        // here. The axis types are chosen from this first pair alone.
        XYSeries firstSeries = (XYSeries) dataSet.getAllSeries().get(0);
        XYPair firstPair = (XYPair) firstSeries.getXYPairs().get(0);

        // Float and Double x values get a double axis, Long, Integer, Short and Byte a long axis,
        // and anything else, such as Date or String, a plain axis built from the longest series'
        // values.
        if (firstPair.isXFloatingPointNumber()) {
            horizontalAxis = AxisFactory.createDoubleAxis(
                    2, xLabel, dataSet.getXValues());
        } else if (firstPair.isXIntegerNumber()) {
            horizontalAxis = AxisFactory.createLongAxis(
                    2, xLabel, dataSet.getXValues());
        } else {
            horizontalAxis = AxisFactory.createAxis(2,
                    xLabel, dataSet.getDefaultXAxisValues());
        }
        // Same choice as for x, made on the first pair's y value; 2 and 0 are passed as the first
        // argument for the horizontal and vertical axis.
        if (firstPair.isYFloatingPointNumber()) {
            leftVerticalAxis = AxisFactory.createDoubleAxis(0,
                    yLabel, dataSet.getYValues());
        } else if (firstPair.isYIntegerNumber()) {
            leftVerticalAxis = AxisFactory.createLongAxis(0,
                    yLabel, dataSet.getYValues());
        } else {
            leftVerticalAxis = AxisFactory.createAxis(0, yLabel,
                    dataSet.getDefaultYAxisValues());
        }
        // The view is registered on both axis models so that axis changes reach it.
        ChartView view = new ChartView(chartTitle, (AxisModel) horizontalAxis, (AxisModel) leftVerticalAxis, null);
        ((AxisModel) leftVerticalAxis).addAxisModelListener(view);
        ((AxisModel) horizontalAxis).addAxisModelListener(view);

        for (int i = 0; i < dataSet.getAllSeries().size(); i++) {
            XYSeries series = (XYSeries) dataSet.getAllSeries().get(i);
            // A color the caller already set is kept; only null colors are filled in, and the
            // choice is written back to the series itself.
            if (series.getColor() == null) {
                // The seed adds i so that series created within the same millisecond still get
                // different colors; nextInt(255) gives 0 to 254 per channel.
                Random r = new Random(System.currentTimeMillis() + i);
                series.setColor((i < DEFAULT_CHART_COLORS.length)
                        ? DEFAULT_CHART_COLORS[i]
                        : new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255)));
            }
        }
        // The renderer is passed here, whereas createCompositeChart calls the overload without a
        // renderer.
        view.setDataSet(dataSet, true, renderer, dynamicUpdates);
        view.setProperty("showlegend", showLegend);
        view.setProperty("AllowAccessoryMouseFunctions", ChartConstants.DEFAULT_CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS);
        return view;
    }


    /**
     * Unlike createDefaultView, this tests only the exact classes Double and Long, so Float,
     * Integer, Short or Byte values fall through to a plain axis. It sets no accessory mouse
     * property. Each series is painted with its own renderer (XYSeries.setGraphRenderer), series
     * without one as lines.
     */
    public static Chart createCompositeChart(Object chartTitle,
                                            String xLabel, String yLabel, XYDataSet dataSet,
                                            boolean showLegend,
                                            boolean dynamicUpdates) {
        Axis horizontalAxis = null;
        Axis leftVerticalAxis = null;
        XYSeries firstSeries = (XYSeries) dataSet.getAllSeries().get(0);
        XYPair firstPair = (XYPair) firstSeries.getXYPairs().get(0);
        // Needs a non-empty first series, like createDefaultView.
        if (firstPair.getX() instanceof Double) {
            horizontalAxis = AxisFactory.createDoubleAxis(2,
                    xLabel, dataSet.getXValues());
        } else if (firstPair.getX() instanceof Long) {
            horizontalAxis = AxisFactory.createLongAxis(2,
                    xLabel, dataSet.getXValues());
        } else {
            horizontalAxis = AxisFactory.createAxis(2,
                    xLabel, dataSet.getDefaultXAxisValues());
        }
        if (firstPair.getY() instanceof Double) {
            leftVerticalAxis = AxisFactory.createDoubleAxis(0,
                    yLabel, dataSet.getYValues());
        } else if (firstPair.getY() instanceof Long) {
            leftVerticalAxis = AxisFactory.createLongAxis(0,
                    yLabel, dataSet.getYValues());
        } else {
            leftVerticalAxis = AxisFactory.createAxis(0,
                    yLabel,
                    dataSet.getDefaultYAxisValues());
        }
        ChartView view = new ChartView(chartTitle, (AxisModel) horizontalAxis, (AxisModel) leftVerticalAxis, null);
        ((AxisModel) leftVerticalAxis).addAxisModelListener(view);
        ((AxisModel) horizontalAxis).addAxisModelListener(view);
        for (int i = 0; i < dataSet.getAllSeries().size(); i++) {
            XYSeries series = (XYSeries) dataSet.getAllSeries().get(i);
            if (series.getColor() == null) {
                Random r = new Random(System.currentTimeMillis() + i);
                series.setColor((i < DEFAULT_CHART_COLORS.length)
                        ? DEFAULT_CHART_COLORS[i]
                        : new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255)));
            }
        }
        view.setDataSet(dataSet, true, dynamicUpdates);
        view.setProperty("showlegend", showLegend);
        view.setProperty("GraphType", "CompositeGraph");
        return view;
    }
}
