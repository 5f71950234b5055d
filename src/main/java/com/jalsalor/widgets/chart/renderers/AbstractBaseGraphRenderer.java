package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.ValuePointModel;
import com.jalsalor.widgets.chart.ValuePointRenderer;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract base implementation for the {@link GraphRenderer} interface. 
 * <p>
 * This implementation makes sure that the priority is considered and should be used as base for own graph
 * renderer implementations.
 */
public abstract class AbstractBaseGraphRenderer implements GraphRenderer
{

    /**
     * Reference to chart.
     */
    protected Chart myChart;

    /**
     * Reference to graph draw priority.
     */
    protected int myDrawPriority = 5;

    /**
     * This stroke is shared by all renderers and draws 5-pixel dashes with 5-pixel gaps for
     * threshold lines.
     */
    private static Stroke theDashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f,
        new float[] { 5.0f }, 0.0f);

    /**
     * The line object is reused for every threshold to avoid allocating one per paint. This makes
     * a single renderer instance unsuitable for painting on several threads at once.
     */
    private Line2D.Double myThresholdLine = new Line2D.Double();

    private boolean myShowTooltips;

    /**
     * Painted value points per series.
     */
    protected Map<XYSeries, List<Point>> myXYSeriesToValuePoints;

    
    @Override
    public void init(Chart chart)
    {
        myChart = chart;
        // Each init starts with an empty point map, so value points from a previous chart are
        // dropped.
        myXYSeriesToValuePoints = new HashMap<XYSeries, List<Point>>();
        // The "graphtooltip" property must be present and Boolean. A null value makes unboxing
        // throw here.
        myShowTooltips = (Boolean)myChart.getProperty("graphtooltip");
    }

    
    /**
     * @return if tooltips are enabled.
     */
    protected boolean hasTooltips()
    {
        return myShowTooltips;
    }


    /**
     * Paints the high light data.
     * @param graphArea The graph area
     */
    protected void paintHighLightData(GraphArea graphArea)
    {
        // Highlight tool tips come from axis 2 and are added only when tool tips and
        // "ShowHighLight" are both on. "ShowHighLight" must be a non-null Boolean when the first
        // two conditions hold.
        if (hasTooltips() && myChart.getAxis(2).getHighLightedData() != null
            && ((Boolean)myChart.getProperty("ShowHighLight")).booleanValue())
        {

            for (int x = 0; x < myChart.getAxis(2).getHighLightedData().size(); x++)
            {
                AxisModel.HighlightedDataArea highlight = (AxisModel.HighlightedDataArea)myChart.getAxis(
                    2).getHighLightedData().get(x);
                String ttText = (String)myChart.getProperty("HighLightToolTipKey") + ": "
                    + highlight.getStartObj() + " - " + highlight.getEndObj();

                graphArea.addHighlightToolTip(highlight.getStartObj(), highlight.getEndObj(), ttText);
            }
        }

    }

    
    /**
     * Paints the Value point label for a list of series using a specified graphics object.
     * @param xySeries The {@code List<XYSeries>} containing the series to paint
     * @param graphics The graphics object to use
     */
    protected void paintStaticValuePointLabel(List<XYSeries> xySeries, Graphics2D graphics)
    {
        // The xySeries argument is not used. Labels are painted for every series recorded in
        // myXYSeriesToValuePoints.
        if ((Boolean)myChart.getProperty("graphvaluepointlabel"))
        {
            Iterator<XYSeries> iter = myXYSeriesToValuePoints.keySet().iterator();
            while (iter.hasNext())
            {
                XYSeries key = iter.next();
                paintValuePointLabel(key, myXYSeriesToValuePoints.get(key), graphics);
            }
        }
    }
    
    
    /**
     * Paints the Value point label for a single series using a specified graphics object.
     * @param xySeries The series to paint
     * @param valuePoints The list of points to paint the value point labels.
     * @param graphics The graphics object to use
     */
    protected void paintValuePointLabel(XYSeries xySeries, List<Point> valuePoints, Graphics2D graphics)
    {
        // A model set on the series takes priority over the chart-wide label model.
        ValuePointModel vpModel = (xySeries.getValuePointModel() != null)
                        ? xySeries.getValuePointModel()
                        : (ValuePointModel)myChart.getProperty("graphvaluepointlabelmodel");

        ValuePointRenderer valuePointRenderer = (ValuePointRenderer)myChart.getProperty(
                    "graphvaluepointlabelrenderer");


        Color oldColor = graphics.getColor();
        graphics.setColor(xySeries.getColor());

        // The points are matched to the series pairs by index, so the point list must not be
        // longer than the series' pair list.
        for (int i = 0; i < valuePoints.size(); i++) 
        {
            Point point = valuePoints.get(i);
            valuePointRenderer.paintValuePointLabel((XYPair)xySeries.getXYPairs().get(i), graphics,
                (int)point.getX(),
                (int)point.getY(), vpModel);
        }
 
        // The caller's color is restored so that later painting is not affected.
        graphics.setColor(oldColor);
    }
 
    
    @Override
    public int getPriority()
    {
        return myDrawPriority;
    }


    @Override
    public void paintThresholds(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea)
    {
        for (int i = 0; i < xySeries.size(); i++)
        {
            XYSeries series = xySeries.get(i);

            if (series.getThresholdValue() != null)
            {
                // When no threshold color is set, the series color is used.
                graphics.setColor((series.getThresholdColor() != null) ? series.getThresholdColor() : series
                    .getColor());

                if (series.getThresholdValue() instanceof Object[])
                {
                    // threshold arrays are not painted
                    continue;
                }

                // The threshold is mapped on the Y axis that the series is assigned to.
                double yPos = (series.getUseLeftYAxis()) ? graphArea.getLeftYAxisPositionForValue(series
                    .getThresholdValue()) : graphArea.getRightYAxisPositionForValue(series.getThresholdValue());

                // just draw if different from bottom axis
                if (!SystemUtils.isEqual(yPos, graphArea.getBounds().y + graphArea.getBounds().height))
                {

                    // The caller's stroke is restored after the dashed line is drawn.
                    Stroke oldStroke = graphics.getStroke();
                    graphics.setStroke(theDashedStroke);
                    myThresholdLine.setLine(graphArea.getBounds().x, yPos, graphArea.getBounds().x
                        + graphArea.getBounds().width, yPos);
                    graphics.draw(myThresholdLine);
                    graphics.setStroke(oldStroke);
                }
            }
        }
    }


    public void setAxisMaxValue(List<XYSeries> xySeries)
    {
        // Called once per paint before painting: the points of the previous paint are dropped.
        myXYSeriesToValuePoints.clear();
    }



}
