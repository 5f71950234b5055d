/*
 * Draws column graphs in which the columns of all series for one x value stand side by side as a
 * cluster. paintGraphs groups every XY pair of every series by x value into ColumnInfo lists in
 * myColumnClusters, sorts those x values by their X axis position, derives one cluster width from
 * them and paints each cluster in turn. While painting, each column's top-centre point is stored
 * per series at its pair index, so that paintStaticValuePointLabel can place the value labels
 * afterwards. The cluster map is cleared before and after painting, so it only holds data during a
 * paintGraphs call.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of column graph Renderer.
 *
 ****************************************************************************************************
 */
public class ClusteredColumnGraphRenderer extends ColumnGraphRenderer {

  /**
   * Maps each x value to its list of ColumnInfo; x values that are equal by equals/hashCode share
   * one cluster, and columns are appended in the order the series are passed in.
   */
  private Map myColumnClusters = new HashMap();

  @Override
  public void init(Chart pChart) {
    super.init(pChart);
    myDrawPriority = 2;
  }

  /**
   * Centres the cluster on the x value's axis position, trims it to the graph bounds, then splits
   * the remaining width evenly, so a 30 pixel cluster of 3 columns yields three 10 pixel columns
   * starting at the left edge, left + 10 and left + 20.
   */
  private void paintGraphClusteredColumns(Graphics2D g, Object pXValue, List<ColumnInfo> pColumnCluster,
      double pClusterWidth, GraphArea pGraphArea) {
    double width = pClusterWidth;
    double xAxisPos = pGraphArea.getXAxisPositionForValue(pXValue);
    double columnLeftXPos = xAxisPos - width / 2.0;
    double columnRightXPos = xAxisPos + width / 2.0;
    double xPos = columnLeftXPos;
    double yPos = 0;
    double columnHeight = 0;
    double zero = 0;
    // paint the highlighted areas
    paintHighLightData(pGraphArea);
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
    // A cluster is never empty, because initializeColumnClusterData creates each list with its
    // first column already added.
    double columnWidth = width / pColumnCluster.size();
    for( int i = 0; i < pColumnCluster.size(); i++ ) {
      ColumnInfo column = (ColumnInfo) pColumnCluster.get(i);
      yPos = column.getUseLeftYAxis() ? pGraphArea.getLeftYAxisPositionForValue(column.getYValue())
          : pGraphArea.getRightYAxisPositionForValue(column.getYValue());
      // Height is measured from the zero of the axis the column is plotted against.
      zero = column.getUseLeftYAxis() ? pGraphArea.getLeftYAxisPositionForValue(new Double(0.0))
          : pGraphArea.getRightYAxisPositionForValue(new Double(0.0));
      // A negative height means the value lies below zero on screen, so the frame then starts at
      // the zero line and takes yPos - zero as a positive height.
      columnHeight = zero - yPos;
      if( columnHeight < 0 ) {
        myColumnrectangle.setFrame(xPos, zero, columnWidth, yPos - zero);
      }
      else {
        myColumnrectangle.setFrame(xPos, yPos, columnWidth, columnHeight);
      }
      // Each value point sits at its pair's index, as the labels are matched to the pairs by index.
      if( myXYSeriesToValuePoints.get(column.getXYSeries()) == null ) {
        // The list is prefilled with one null per pair, so set(pairIndex) works in whatever
        // cluster order the pairs are painted.
        myXYSeriesToValuePoints.put(column.getXYSeries(),
            new ArrayList(Collections.nCopies(column.getXYSeries().getXYPairsCount(), null)));
      }
      ( (List) myXYSeriesToValuePoints.get(column.getXYSeries()) ).set(column.getPairIndex(),
          new Point((int) (xPos + columnWidth / 2.0), (int) yPos));
      // The previous paint is restored after the fill so that a gradient does not carry over into
      // the border or later drawing.
      Paint oldPaint = g.getPaint();
      Color color = column.getColumnColor();
      if( myChart.getProperty("gradientpaint") == Boolean.TRUE ) {
        Rectangle b = myColumnrectangle.getBounds();
        GradientPaint gp = new GradientPaint(0.0f, b.y, color, 0.0f, b.y + b.height, color.brighter());
        g.setPaint(gp);
      }
      else {
        g.setColor(color);
      }
      g.fill(myColumnrectangle);
      g.setPaint(oldPaint);
      // Without a border color property the border is drawn in a darker shade of the column color.
      Color borderColor = (Color) myChart.getProperty("columnbordercolor");
      if( borderColor != null ) {
        g.setColor(borderColor);
      }
      else {
        g.setColor(column.getColumnColor().darker());
      }
      g.draw(myColumnrectangle);
      if( hasTooltips() ) {
        // The rectangle is cloned because myColumnrectangle is reused for every column and would
        // otherwise change under the stored tooltip.
        pGraphArea.addToolTip((Shape) myColumnrectangle.clone(), column.getYValue().toString());
      }
      // Moves to the next slot so that the columns of a cluster sit directly next to each other.
      xPos += columnWidth;
    }
  }

  /**
   * Adds one ColumnInfo per pair of the series to the cluster of that pair's x value, keeping the
   * pair's index i; being called once per series, it gives each cluster its columns in series
   * order.
   */
  private void initializeColumnClusterData(XYSeries pClusterGraphSeries) {
    List columnClusters = null;
    List xyPairs = pClusterGraphSeries.getXYPairs();
    Color graphColor = pClusterGraphSeries.getColor();
    boolean useLeftYAxis = pClusterGraphSeries.getUseLeftYAxis();
    // for each x value organize and cluster column data
    for( int i = 0; i < xyPairs.size(); i++ ) {
      Object xValue = ( (XYPair) xyPairs.get(i) ).getX();
      Object yValue = ( (XYPair) xyPairs.get(i) ).getY();
      if( myColumnClusters.containsKey(xValue) ) {
        columnClusters = (List) myColumnClusters.get(xValue);
        columnClusters.add(new ColumnInfo(yValue, graphColor, useLeftYAxis, pClusterGraphSeries, i));
      }
      else {
        columnClusters = new ArrayList();
        columnClusters.add(new ColumnInfo(yValue, graphColor, useLeftYAxis, pClusterGraphSeries, i));
        myColumnClusters.put(xValue, columnClusters);
      }
    }
  }

  @Override
  public void paintGraphs(List<XYSeries> pXYSeries, Graphics2D g, final GraphArea pGraphArea) {
    // Initialize the column cluster data
    myColumnClusters.clear();
    // Clusters are rebuilt from scratch on every paint; the map is cleared first so no columns
    // from an earlier call remain.
    for( int i = 0; i < pXYSeries.size(); i++ ) {
      XYSeries clusterGraphSeries = pXYSeries.get(i);
      initializeColumnClusterData(clusterGraphSeries);
    }
    // The clusters are taken in X axis order: the column width comes from neighbouring x values.
    List xValues = new ArrayList(myColumnClusters.keySet());
    // Comparing axis positions rather than the values themselves lets numeric and non-numeric x
    // values be ordered the way GraphArea places them.
    Collections.sort(xValues, new Comparator() {
      public int compare(Object x1, Object x2) {
        return Double.compare(pGraphArea.getXAxisPositionForValue(x1), pGraphArea.getXAxisPositionForValue(x2));
      }
    });
    // Get the column width based on the x values of all clusters.
    double clusterWidth = getPreferredColumnWidth(xValues.toArray(), pGraphArea);
    for( Iterator it = xValues.iterator(); it.hasNext(); ) {
      Object xValue = it.next();
      List columnCluster = (List) myColumnClusters.get(xValue);
      paintGraphClusteredColumns(g, xValue, columnCluster, clusterWidth, pGraphArea);
    }
    // paint the static value point labels
    paintStaticValuePointLabel(pXYSeries, g);
    // clear the clusters
    myColumnClusters.clear();
  }

  @Override
  public Image getLegendBoxImage(XYSeries pXYSeries, Dimension pSize) {
    Image img = new BufferedImage(pSize.width, pSize.height, BufferedImage.TYPE_INT_ARGB); // not rgb..because you may
    // want transparency
    Graphics g = img.getGraphics();
    g.setColor(pXYSeries.getColor());
    int width = pSize.width;
    // The bar takes a third of the box height and is centred vertically; for a 12 pixel box it is
    // 4 high and starts at y = 6 - 2 = 4.
    int height = (int) (pSize.height / 3);
    int x = 0;
    int y = (int) (pSize.height / 2 - height / 2);
    g.fillRect(x, y, width, height);
    // The graphics context is released once the bar is drawn, since it is not used again.
    g.dispose();
    return img;
  }

  /**
   * <p>Structure of cluster columns.</p>
   * 
   ****************************************************************************************************
   */
  private static class ColumnInfo {

    private Object    myYValue;
    private Color     myColumnColor;
    private boolean   myUseLeftYAxis;
    private XYSeries  myXYSeries;
    /**
     * The pair's position within its own series, which is used as the index where the column's
     * value point is stored.
     */
    private int       myPairIndex;

    protected ColumnInfo( Object pYValue, Color pColumnColor, boolean pUseLeftYAxis, XYSeries pXYSeries,
        int pPairIndex ) {
      myYValue = pYValue;
      myColumnColor = pColumnColor;
      myUseLeftYAxis = pUseLeftYAxis;
      myXYSeries = pXYSeries;
      myPairIndex = pPairIndex;
    }

    protected Object getYValue() {
      return myYValue;
    }

    protected Color getColumnColor() {
      return myColumnColor;
    }

    protected boolean getUseLeftYAxis() {
      return myUseLeftYAxis;
    }

    protected XYSeries getXYSeries() {
      return myXYSeries;
    }

    protected int getPairIndex() {
      return myPairIndex;
    }
  }
}
