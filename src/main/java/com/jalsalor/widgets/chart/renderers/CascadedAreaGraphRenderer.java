package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

/**
 * Graph renderer class for cascaded area graphs. Fills the area between the X
 * axis and the graph with an certain color. This graph renderer is used to
 * paint an area graph with stacked area feature. <br/>
 * <br/>
 * <b>Notes: </b><br/>
 * This graph renderer does not support thresholds. <br/>
 * 
 */
public class CascadedAreaGraphRenderer extends AbstractBaseGraphRenderer
{

    /**
     * Polygon datatype is using integer.
     */
    private Polygon myStackedArea = new Polygon();

    /**
     * This array is used to store the previous origin points.
     */
    private int[][] originAxisPosition;

    /**
     * This array is used to store the previous y value of the points and it
     * will be used to determine the new y value of the current points.
     */
    private double[] cascadeNumber;

    /**
     * This array is used to store previous negative y value of the points and
     * it will be used to determine the new negative y value of the current
     * points.
     */
    private double[] negativeCascadeNumbers;

    /**
     * This boolean is used to identify whether there is positive and negative
     * values.
     */
    private boolean myContainsPosNegValues = false;


    /**
     * This method is responsible to update the points of the polygon.
     * 
     * @param series
     *            The series of the graph.
     * @param area
     *            The graph area to paint on.
     */
    protected void updatePolygonPoints(XYSeries series, GraphArea area)
    {
        myStackedArea.reset();

        // X and Y axis values.
        int x = 0, y = 0;
        Object xValue = null, yValue = null;

        // A null cascadeNumber marks the first series of a paint pass. paintGraphs resets it so
        // that stacking starts again from zero.
        if (cascadeNumber == null)
        {
            // First series: initialize the cascade arrays.
            cascadeNumber = new double[series.getXYPairsCount()];
            negativeCascadeNumbers = new double[series.getXYPairsCount()];

            // A single data point gets a second stored position at the right edge, so the next
            // series has a two-point lower edge to build on.
            if (series.getXYPairsCount() == 1)
            {
                // If there is only one data point, the origin axis position
                // will
                // have two point.
                originAxisPosition = new int[2][2];
            }
            else
            {
                originAxisPosition = new int[series.getXYPairsCount()][2];
            }

            // The first band's base runs under its data only: from the last point's x (the right
            // edge for a single point, which is carried there below) back to the first point's x,
            // which is moved off the Y axis line as in the loop below.
            int firstX = (int)area.getXAxisPositionForValue(series.getXValues().get(0));
            int lastX = (series.getXYPairsCount() == 1) ? area.getBounds().x + area.getBounds().width
                : (int)area.getXAxisPositionForValue(series.getXValues().get(series.getXYPairsCount() - 1));
            // For the first series, the lower edge of the polygon is the zero line of the left Y
            // axis.
            int polygonCornerY = (int)area.getLeftYAxisPositionForValue(0.0d);

            myStackedArea.addPoint(lastX, polygonCornerY);
            myStackedArea.addPoint((firstX == area.getBounds().x) ? firstX + 1 : firstX, polygonCornerY);
        }
        else
        {
            // The points of the previous series are added in reverse order
            // to form the lower edge of the polygon, at the stacked top of the
            // same sign as the current value.
            for (int i = (originAxisPosition.length - 1); i >= 0; i--)
            {
                int index = Math.min(i, series.getXYPairsCount() - 1);
                myStackedArea.addPoint(originAxisPosition[i][0],
                    (int)area.getLeftYAxisPositionForValue(getCascadeBase(series, index)));
            }
        }

        for (int i = 0; i < series.getXYPairsCount(); i++)
        {
            xValue = series.getXValues().get(i);
            Object value = series.getYValues().get(i);
            boolean isValueNegative = false;

            // Gets the Y axis value according to the type of the value and if
            // it is negative
            // value.
            if (value instanceof Number)
            {

                double tempValue = ((Number)value).doubleValue();
                
                // Undefined samples are stacked as zero, so they do not shift the layers above
                // them.
                if (SystemUtils.isEqual(tempValue, ChartConstants.VALUE_NOT_DEFINED.doubleValue()))
                {
                    tempValue = 0.0d;
                }
                
                // This means positive value is used.
                if (tempValue >= 0)
                {
                    // This piece of code is responsible to determine the new y
                    // value for the
                    // present point according to the previous y value.
                    cascadeNumber[i] += tempValue;
                }
                // This means negative value is used.
                else
                {
                    // This piece of code is responsible to determine the new
                    // negative y value
                    // for the present point according to the previous negative
                    // y value.
                    negativeCascadeNumbers[i] += tempValue;

                    isValueNegative = true;
                }
            }

            // For positive value, the cascade number is used as its Y value.
            // For negative value, the negative cascade number is used as its y
            // value.
            if (!isValueNegative)
            {
                yValue = cascadeNumber[i];
            }
            else
            {
                yValue = negativeCascadeNumbers[i];
            }

            x = (int)area.getXAxisPositionForValue(xValue);
            // Start from 1 to prevent the left line of the bar being
            // overwritten.
            if (x == area.getBounds().x)
            {
                x += 1;
            }

            y = (int)area.getLeftYAxisPositionForValue(yValue);

            // Add the present point into polygon.
            myStackedArea.addPoint(x, y);

            // Store the present point.
            originAxisPosition[i][0] = x;
            // Its x position is reused for the lower edge of the next series' polygon.
            originAxisPosition[i][1] = y;

            // Additional points are added if there is only one data point.
            if (series.getXYPairsCount() == 1)
            {
                // Right edge point.
                myStackedArea.addPoint(area.getBounds().x + area.getBounds().width, y);

                // This matches the right-edge point added to the polygon, so the next series also
                // receives two points.
                originAxisPosition[1][0] = area.getBounds().x + area.getBounds().width;
                originAxisPosition[1][1] = y;
            }
        }

    }


    private double getCascadeBase(XYSeries series, int index)
    {
        Object value = series.getYValues().get(index);
        if (value instanceof Number && ((Number)value).doubleValue() < 0
            && !SystemUtils.isEqual(((Number)value).doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue()))
        {
            return negativeCascadeNumbers[index];
        }
        return cascadeNumber[index];
    }


    public void initCascadeNumber()
    {
        // negativeCascadeNumbers is not cleared here. It is reallocated the next time
        // cascadeNumber is found null.
        cascadeNumber = null;
        originAxisPosition = null;
    }


    @Override
    public void init(Chart chart)
    {
        initCascadeNumber();
        // The cascade state is cleared before the base init creates the value point map and reads
        // the chart properties.
        super.init(chart);

        // set the draw priority to allow the cascaded area graph painted after
        // all other graphs, so it will never be overwritten
        myDrawPriority = 10;
    }


    @Override
    public Image getLegendBoxImage(XYSeries xySeries, Dimension size)
    {
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(xySeries.getColor());

        // The legend shape is a small peak: it rises from both sides to a top point at the center,
        // a quarter of the height from the top.
        Polygon stackedArea = new Polygon();
        stackedArea.addPoint(0, (int)(size.height * 0.75));
        stackedArea.addPoint(0, (int)(size.height * 0.5));
        stackedArea.addPoint((size.width / 2), (int)(size.height * 0.25));
        stackedArea.addPoint((size.width), (int)(size.height * 0.5));
        stackedArea.addPoint(size.width, (int)(size.height * 0.75));
        g.drawPolygon(stackedArea);
        g.fillPolygon(stackedArea);

        return img;
    }


    @Override
    public void paintGraphs(List<XYSeries> xySeries, Graphics2D g, GraphArea graphArea)
    {

        // Reset the cascaded values for a new paint.
        cascadeNumber = null;

        // The axis range is computed from all series before any polygon is built, so the Y mapping
        // used for stacking is final.
        paintHighLightData(graphArea);

        setAxisMaxValue(xySeries);

        for (int x = 0; x < xySeries.size(); x++)
        {
            XYSeries singleSeries = xySeries.get(x);

            // Update the polygon points before paint.
            updatePolygonPoints(singleSeries, graphArea);

            // A border is drawn only when "stackedareacolor" is set. It is drawn before the fill,
            // so the fill covers the inner half of the border.
            Color areaBorderColor = (Color)myChart.getProperty("stackedareacolor");

            if (areaBorderColor != null)
            {
                g.setColor(areaBorderColor);
                g.draw(myStackedArea);
            }

            Color color = xySeries.get(x).getColor();

            // This is an identity check against Boolean.TRUE, so another Boolean object holding
            // true does not enable the gradient.
            if (myChart.getProperty("gradientpaint") == Boolean.TRUE)
            {
                /* Apply gradient paint for area graph. */
                Rectangle b = myStackedArea.getBounds();
                GradientPaint gp = new GradientPaint(0, b.y,
                    singleSeries.getColor(), 0, b.y + b.height, color.brighter().brighter());
                g.setPaint(gp);
            }
            else
            {
                g.setColor(singleSeries.getColor());
            }

            g.fill(myStackedArea);
        }

    }


    @Override
    public void paintThresholds(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea)
    {
        // Not supported for cascaded graphs.
    }


    /**
     * Set the maximum Y value for the graph area.
     * 
     * @param xySeries
     *            The series of graph data.
     */
    @Override
    public void setAxisMaxValue(List<XYSeries> xySeries)
    {

        // Get the size of the datapoint.
        int seriesSize = xySeries.get(0).getXYPairsCount();

        // Get the cascade value for both positive and negative.
        Object[] cascadedPositiveValues = new Object[seriesSize];
        Object[] cascadedNegativeValues = new Object[seriesSize];

        boolean containsPositiveValues = false;
        boolean containsNegativeValues = false;

        for (XYSeries series : xySeries)
        {
            for (int i = 0; i < seriesSize; i++)
            {
                // The number type is taken from each series' last pair and applied to all of its
                // values.
                if (series.getLastPair().isYFloatingPointNumber())
                {
                    Double yValue = Double.parseDouble(series.getYValues().get(i).toString());

                    if (SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue()))
                    {
                        yValue = Double.valueOf(0);
                    }

                    // Positive case.
                    if (yValue >= 0)
                    {
                        if (cascadedPositiveValues[i] != null)
                        {
                            (cascadedPositiveValues)[i] = yValue + (Double)(cascadedPositiveValues)[i];
                        }
                        else
                        {
                            cascadedPositiveValues[i] = yValue;
                        }
                        // Filling the opposite slot with zero keeps every slot non-null, so
                        // Arrays.sort does not fail on nulls.
                        if (cascadedNegativeValues[i] == null)
                        {
                            cascadedNegativeValues[i] = Double.valueOf(0);
                        }
                        containsPositiveValues = true;
                    }
                    // Negative case.
                    else
                    {
                        if (cascadedNegativeValues[i] != null)
                        {
                            (cascadedNegativeValues)[i] = yValue + (Double)(cascadedNegativeValues)[i];
                        }
                        else
                        {
                            cascadedNegativeValues[i] = yValue;
                        }
                        if (cascadedPositiveValues[i] == null)
                        {
                            cascadedPositiveValues[i] = Double.valueOf(0);
                        }
                        containsNegativeValues = true;

                    }

                }
                else if (series.getLastPair().isYIntegerNumber())
                {
                    Long yValue = Long.parseLong(series.getYValues().get(i).toString());

                    // Positive case.
                    if (yValue >= 0)
                    {
                        if (cascadedPositiveValues[i] != null)
                        {
                            (cascadedPositiveValues)[i] = yValue + (Long)(cascadedPositiveValues)[i];
                        }
                        else
                        {
                            cascadedPositiveValues[i] = yValue;
                        }
                        if (cascadedNegativeValues[i] == null)
                        {
                            cascadedNegativeValues[i] = Long.valueOf(0);
                        }
                        containsPositiveValues = true;
                    }
                    // Negative case.
                    else
                    {
                        if (cascadedNegativeValues[i] != null)
                        {
                            (cascadedNegativeValues)[i] = yValue + (Long)(cascadedNegativeValues)[i];
                        }
                        else
                        {
                            cascadedNegativeValues[i] = yValue;
                        }
                        if (cascadedPositiveValues[i] == null)
                        {
                            cascadedPositiveValues[i] = Long.valueOf(0);
                        }
                        containsNegativeValues = true;
                    }

                }
            }

        }
        Object maxValue = null;
        Object minValue = null;
        // With mixed signs, the range is made symmetric. For example, a top of 8 and a bottom of
        // -5 give a range of -8 to 8.
        if (containsPositiveValues && containsNegativeValues)
        {
            // Sort the arrays so that the result value will be at the top of
            // the arrays.
            Arrays.sort(cascadedPositiveValues);
            Arrays.sort(cascadedNegativeValues);

            Object positiveMaxValue = (cascadedPositiveValues)[(cascadedPositiveValues.length - 1)];
            Object negativeMinValue = (cascadedNegativeValues)[0];
            if (xySeries.get(0).getFirstPair().isYFloatingPointNumber())
            {
                Double absNegativeMinValue = Math.abs(Double.parseDouble(negativeMinValue.toString()));

                maxValue = (Double.parseDouble(positiveMaxValue.toString()) > absNegativeMinValue.doubleValue())
                    ? Double.parseDouble(positiveMaxValue.toString())
                    : absNegativeMinValue.doubleValue();
                minValue = -((Double)maxValue).doubleValue();
            }
            else if (xySeries.get(0).getFirstPair().isYIntegerNumber())
            {
                Long absNegativeMinValue = Math.abs(Long.parseLong(negativeMinValue.toString()));

                maxValue = (Long.parseLong(positiveMaxValue.toString()) > absNegativeMinValue.longValue())
                    ? Long.parseLong(positiveMaxValue.toString())
                    : absNegativeMinValue.longValue();
                minValue = -((Long)maxValue).longValue();
            }
            // This flag is never reset to false, so after any mixed-sign data the odd line count
            // adjustment always applies.
            myContainsPosNegValues = true;
        }
        else if (containsPositiveValues)
        {
            // Sort the arrays so that the result value will be at the top of
            // the arrays.
            Arrays.sort(cascadedPositiveValues);
            // The result max value can take directly, not need to use abs
            // method.
            maxValue = (cascadedPositiveValues)[(cascadedPositiveValues.length - 1)];
            // Every negative slot was set to zero, so the minimum is 0.
            minValue = (cascadedNegativeValues)[0];
        }
        else
        {
            Arrays.sort(cascadedNegativeValues);
            minValue = (cascadedNegativeValues)[0];
            // With negatives only, every positive slot is zero, so the maximum is 0.
            maxValue = (cascadedPositiveValues)[0];
        }

        // Set the max value for y-axis.
        Axis axis = myChart.getAxis(0);
        ((AxisModel)axis).blockListenerUpdates(true);

        // Listener updates stay blocked while min, max and line count change, so listeners do not
        // see a half-updated axis.
        axis.setMinValue(minValue);
        axis.setMaxValue(maxValue);

        // An even number of value lines is raised by one, so a line falls on 0. For example, 6
        // lines become 7.
        if (myContainsPosNegValues && ((axis.getValueLineCount() % 2) == 0))
        {
            // Make the value line count for Y axis be an odd number, which is
            // necessary for mirroring the values, since there must be a 0
            // point on the Y axis.
            axis.setValueLineCount(axis.getValueLineCount() + 1);
        }

        ((AxisModel)axis).blockListenerUpdates(false);
    }

}
