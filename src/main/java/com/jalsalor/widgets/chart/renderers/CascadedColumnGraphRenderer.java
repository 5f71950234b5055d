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
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

/**
 * Implementation of cascaded column graph Renderer.
 *
 ****************************************************************************************************
 */
public class CascadedColumnGraphRenderer extends AbstractBaseGraphRenderer {

  private Rectangle2D.Double  myValueColumn       = new Rectangle2D.Double();
  private double[]            myPreviousValues;
  private double[]            myPreviousNegValues;

  boolean                     myContainsPosNegValues = false;

  /**
   * <p>Gets the Legend Box Image of Column Graphs</p>
   * 
   * @param pXYSeries The XYSeries data
   * @param pSize The size of the Legend Box Image
   * 
   * @return The Legend Box Image
   */
  public Image getLegendBoxImage(XYSeries pXYSeries, Dimension pSize) {
    BufferedImage img = new BufferedImage(pSize.width, pSize.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    // for transparentcolor
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, pSize.width, pSize.height);
    // image itself
    g.setColor(pXYSeries.getColor());
    int width = pSize.width;
    int height = (int) (pSize.height / 2);
    int x = 0;
    int y = (int) (pSize.height / 2 - height / 2);
    g.fillRect(x, y, width, height);
    return img;
  }

  @Override
  public void init(Chart pChart) {
    super.init(pChart);
    // Draw priority decides the painting order among the chart's renderers.
    myDrawPriority = 6;
  }

  /**
   * Axis 2 highlight areas get tooltips; the axis range is then recomputed before the columns are
   * stacked series by series.
   */
  public void paintGraphs(List<XYSeries> pXYSeries, Graphics2D g, GraphArea pGraphArea) {
    if( myChart.getAxis(2).getHighLightedData() != null
        && (Boolean) myChart.getProperty("ShowHighLight") ) {
      for( int x = 0; x < myChart.getAxis(2).getHighLightedData().size(); x++ ) {
        AxisModel.HighlightedDataArea highlight = (AxisModel.HighlightedDataArea) myChart.getAxis(2)
            .getHighLightedData().get(x);
        String ttText = (String) myChart.getProperty("HighLightToolTipKey") + ": "
            + highlight.getStartObj() + " - " + highlight.getEndObj();
        pGraphArea.addHighlightToolTip(highlight.getStartObj(), highlight.getEndObj(), ttText);
      }
    }
    // update axis values
    setAxisMaxValue(pXYSeries);
    // One running offset per x index, sized from the first series; every series is assumed to have
    // at least as many pairs, otherwise the index into these arrays fails.
    myPreviousValues = new double[pXYSeries.get(0).getXYPairsCount()];
    myPreviousNegValues = new double[pXYSeries.get(0).getXYPairsCount()];
    // done
    for( int x = 0; x < pXYSeries.size(); x++ ) {
      XYSeries singleSeries = pXYSeries.get(x);
      paintGraphColumn(singleSeries, g, pGraphArea);
    }
  }

  @Override
  public void paintThresholds(List<XYSeries> pXYSeries, Graphics2D g, GraphArea pGraphArea) {
    // do nothing for this graph
  }

  protected void paintGraphColumn(XYSeries pXYSeries, Graphics2D g, GraphArea pGraphArea) {
    double preferredWidth = getPreferredColumnWidth(pGraphArea);
    Color borderColor = (Color) myChart.getProperty("columnbordercolor");
    boolean hasTooltips = Boolean.parseBoolean(myChart.getProperty("graphtooltip").toString());
    for( int i = 0; i < pXYSeries.getXYPairsCount(); i++ ) {
      double width = preferredWidth;
      Object xValue = pXYSeries.getXValues().get(i);
      Object yValue = pXYSeries.getYValues().get(i);
      // undefined values are stacked as zero, as setAxisMaxValue counts them
      if( yValue instanceof Number && SystemUtils.isEqual(((Number) yValue).doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue()) ) {
        yValue = 0.0;
      }
      // calculate shift of column x coordinate depending if x value is number or string
      double xAdjustment = width / 2.0;
      double xValuePos = pGraphArea.getXAxisPositionForValue(xValue);
      double xPos = xValuePos - xAdjustment;
      double yPos = pGraphArea.getLeftYAxisPositionForValue(yValue);
      double columnLeftXPos = xValuePos - width / 2.0;
      double columnRightXPos = xValuePos + width / 2.0;
      // Determine column left X position and adjust column width so that it does
      // not overlap with Y axis/area
      if( columnLeftXPos < pGraphArea.getBounds().x ) { // column overlaps left side of
        // y axis
        width -= pGraphArea.getBounds().x - columnLeftXPos;
        xPos = pGraphArea.getBounds().x;
      }
      else if( columnRightXPos > pGraphArea.getBounds().x + pGraphArea.getBounds().width ) {
        // column extends beyond the right edge of graph
        width -= (columnRightXPos - pGraphArea.getBounds().x) - pGraphArea.getBounds().width;
        xPos = columnLeftXPos;
      }
      // Pixel height above the zero line; it is negative when the value lies below zero, because
      // the screen y grows downward.
      double height = pGraphArea.getLeftYAxisPositionForValue(0.0) - yPos;
      double zero = pGraphArea.getLeftYAxisPositionForValue(0.0);
      if( height < 0 ) {
        // With mixed signs, negative columns stack on their own offset below zero; otherwise they
        // share the positive offset array.
        if( myContainsPosNegValues ) {
          myValueColumn.setFrame(xPos, zero - myPreviousNegValues[i], width, yPos - zero);
          // Negative stacking grows downward from zero; yPos - zero is positive here, so the
          // offset increases by each negative column's pixel height.
          myPreviousNegValues[i] = myPreviousNegValues[i] - (yPos - zero); // keep
          // track
          // of previous
          // cumulative y
          // value
        }
        else {
          myValueColumn.setFrame(xPos, zero - myPreviousValues[i], width, yPos - zero);
          myPreviousValues[i] = myPreviousValues[i] - (yPos - zero); // keep track of
          // previous
          // cumulative y
          // value
        }
      }
      else {
        // Positive columns start above the top of what is already stacked at this x, so each
        // series sits on the previous one.
        myValueColumn.setFrame(xPos, yPos - myPreviousValues[i], width, height);
        myPreviousValues[i] = myPreviousValues[i] + height; // keep track of
        // previous
        // cumulative y
        // value
      }
      Color color = pXYSeries.getColor();
      // Compared by identity with Boolean.TRUE, so only that boxed instance turns the gradient on.
      if( myChart.getProperty("gradientpaint") == Boolean.TRUE ) {
        Rectangle b = myValueColumn.getBounds();
        GradientPaint gp = new GradientPaint(0.0f, b.y, color, 0.0f, b.y + b.height, color.brighter().brighter());
        g.setPaint(gp);
      }
      else {
        g.setColor(color);
      }
      g.fill(myValueColumn);
      g.setColor(borderColor);
      g.draw(myValueColumn);
      // The border is drawn twice; when no border colour is set, the second pass uses a darker
      // shade of the series colour.
      if( borderColor != null ) {
        g.setColor(borderColor);
      }
      else {
        g.setColor(pXYSeries.getColor().darker());
      }
      g.draw(myValueColumn);
      if( hasTooltips ) {
        // The rectangle is cloned because myValueColumn is reused for every column.
        pGraphArea.addToolTip((Shape) myValueColumn.clone(), yValue.toString());
      }
    }
  }

  /**
   * Sums the values of all series per x index, split into positive and negative totals, and sets
   * the axis range from the largest totals.
   */
  @Override
  public void setAxisMaxValue(List<XYSeries> pXYSeries) {
    int seriesSize = pXYSeries.get(0).getXYPairsCount(); // get the number of values
    // in the series
    Object[] cascadedPositiveValues = new Object[seriesSize];
    Object[] cascadedNegativeValues = new Object[seriesSize];
    boolean containsPositiveValues = false;
    boolean containsNegativeValues = false;
    // get the sum of the individual data set values
    for( XYSeries series : pXYSeries ) {
      for( int i = 0; i < seriesSize; i++ ) {
        // we'll check the last value pair of the dataset to see what kind of value we should be dealing with
        if( series.getLastPair().isYFloatingPointNumber() ) {
          Double yValue = Double.parseDouble(series.getYValues().get(i).toString());
          // fix any undefined values first
          if( SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue()) ) {
            yValue = 0.0;
          }
          if( yValue >= 0 ) {
            if( cascadedPositiveValues[i] != null ) {
              cascadedPositiveValues[i] = yValue + (Double) cascadedPositiveValues[i];
            }
            else {
              cascadedPositiveValues[i] = yValue;
            }
            // The opposite total is filled with zero so both arrays have no nulls when sorted
            // below.
            if( cascadedNegativeValues[i] == null ) {
              cascadedNegativeValues[i] = 0.0;
            }
            containsPositiveValues = true;
          }
          else {
            if( cascadedNegativeValues[i] != null ) {
              cascadedNegativeValues[i] = yValue + (Double) cascadedNegativeValues[i];
            }
            else {
              cascadedNegativeValues[i] = yValue;
            }
            if( cascadedPositiveValues[i] == null ) {
              cascadedPositiveValues[i] = 0.0;
            }
            containsNegativeValues = true;
          }
        }
        else if( series.getLastPair().isYIntegerNumber() ) {
          Long yValue = Long.parseLong(series.getYValues().get(i).toString());
          if( yValue >= 0 ) {
            if( cascadedPositiveValues[i] != null ) {
              cascadedPositiveValues[i] = yValue + (Long) cascadedPositiveValues[i];
            }
            else {
              cascadedPositiveValues[i] = yValue;
            }
            if( cascadedNegativeValues[i] == null ) {
              cascadedNegativeValues[i] = 0L;
            }
            containsPositiveValues = true;
          }
          else {
            if( cascadedNegativeValues[i] != null ) {
              cascadedNegativeValues[i] = yValue + (Long) cascadedNegativeValues[i];
            }
            else {
              cascadedNegativeValues[i] = yValue;
            }
            if( cascadedPositiveValues[i] == null ) {
              cascadedPositiveValues[i] = 0L;
            }
            containsNegativeValues = true;
          }
        }
      }
    }
    Object maxValue = null;
    Object minValue = null;
    // With both signs the range is made symmetric, for example totals 30 and -50 give a range of
    // -50 to 50.
    if( containsPositiveValues && containsNegativeValues ) {
      // sort the array values
      Arrays.sort(cascadedPositiveValues);
      Arrays.sort(cascadedNegativeValues);
      // compare absolute values of the highest positive value and the lowest negative value
      // the axis boundary will then be set to that value and the symmetrical counterpart of
      // the value on the opposite side of the axis
      Object positiveMaxValue = cascadedPositiveValues[cascadedPositiveValues.length - 1];
      Object negativeMinValue = cascadedNegativeValues[0];
      if( pXYSeries.get(0).getFirstPair().isYFloatingPointNumber() ) {
        Double absNegativeMinValue = Math.abs((Double) negativeMinValue);
        maxValue = ( (Double) positiveMaxValue > absNegativeMinValue ) ? (Double) positiveMaxValue
            : absNegativeMinValue;
        minValue = -(Double) maxValue;
      }
      else if( pXYSeries.get(0).getFirstPair().isYIntegerNumber() ) {
        Long absNegativeMinValue = Math.abs((Long) negativeMinValue);
        maxValue = ( (Long) positiveMaxValue > absNegativeMinValue ) ? (Long) positiveMaxValue : absNegativeMinValue;
        minValue = -(Long) maxValue;
      }
      myContainsPosNegValues = true;
    }
    else if( containsPositiveValues ) {
      // sort the array values
      Arrays.sort(cascadedPositiveValues);
      maxValue = cascadedPositiveValues[cascadedPositiveValues.length - 1];
      // With only positive values the negative totals are all zero here, so the axis starts at
      // zero.
      minValue = cascadedNegativeValues[0];
    }
    else { // ( containsNegativeValues )
      // sort the array values
      Arrays.sort(cascadedNegativeValues);
      minValue = cascadedNegativeValues[0];
      // With only negative values every positive total is zero, so the axis ends at zero.
      maxValue = cascadedPositiveValues[0];
    }
    // update the axis values
    Axis axis = myChart.getAxis(0);
    ( (AxisModel) axis ).blockListenerUpdates(true);
    axis.setMinValue(minValue);
    axis.setMaxValue(maxValue);
    // fix axis value line count if we have both positive and negative values
    if( myContainsPosNegValues ) {
      // An odd line count puts a value line exactly on zero in a symmetric range.
      if( axis.getValueLineCount() % 2 == 0 ) { // has to be an uneven number
        axis.setValueLineCount(axis.getValueLineCount() + 1);
      }
    }
    ( (AxisModel) axis ).blockListenerUpdates(false);
  }

  /**
   * <p>Gets the preferred column width for the columns.</p>
   * 
   * <p>This is calculated based on the width of the view area and set width percentage for the columns.</p>
   * 
   * @param pGraphArea The Graph Area 
   * 
   * @return The column Width
   */
  private double getPreferredColumnWidth(GraphArea pGraphArea) {
    double columnWidthPct = (Double) myChart.getProperty("columnwidthpct");
    // Number of column slots across the view area; a higher count gives narrower
    // columns with less space between them.
    // The column width itself is scaled by the columnwidthpct chart property.
    int fullValueCount = 20;
    // The division is done in int pixels before scaling, so a 400-pixel area gives 400 / 19 = 21,
    // and with columnwidthpct 0.5 the width is floor(10.5) = 10.
    return Math.floor(pGraphArea.getBounds().width / (fullValueCount - 1) * columnWidthPct);
  }

}
