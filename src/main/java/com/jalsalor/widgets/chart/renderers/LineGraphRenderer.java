/*
 * Draws each series as line segments joining its data points, with optional value markers,
 * threshold circles and tooltip squares, and builds matching legend images. paintGraphs sets each
 * series' color and hands it to paintGraphLines, which maps every pair to pixels through
 * GraphArea, paints as it goes and stores the pixel points per series in myXYSeriesToValuePoints.
 * paintStaticValuePointLabel runs only after every series has been stored. Whether a segment is
 * drawn depends on the previous point's position, which the sentinel values
 * ChartConstants.VALUE_NOT_DEFINED and VALUE_NOT_SHOWN alter.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class LineGraphRenderer extends AbstractBaseGraphRenderer {
   
    /**
     * Marks that no earlier point exists yet, so the first pair of a series starts no segment.
     */
    private static final double POSITION_NOT_DEFINED = -1.0;
    /**
     * Side length in pixels of the tooltip square used when the valuemarker property is null.
     */
    private static final double TOOLTIP_AREA_DIAMETER = 6.0;
    /**
     * Shape objects reused for every segment and threshold circle instead of allocating new ones.
     */
    private Line2D.Double myValueLine;
    private Ellipse2D.Double myValueOverThresholdMarker;
    
    public LineGraphRenderer() {
        super();
        // Set lower than the 4 used by ColumnGraphRenderer.
        myDrawPriority       = 0;
        myValueLine          = new Line2D.Double();
        myValueOverThresholdMarker = new Ellipse2D.Double();
    }
  
    private void paintGraphLines(Graphics2D g, XYSeries xySeries, GraphArea graphArea, Double valueMarkerSize) {

        double xPosPrevious = POSITION_NOT_DEFINED;
        double yPosPrevious = POSITION_NOT_DEFINED;
        boolean useLeftYAxis = xySeries.getUseLeftYAxis();
        int markerType = xySeries.getValueMarkerType();
       
        List<XYPair> xyPairs = xySeries.getXYPairs();
        Object thresholdValue = xySeries.getThresholdValue();
        
        ArrayList<Point> dataPoints = new ArrayList<Point>();       
        
        paintHighLightData(graphArea);
        
        for (int i = 0; i < xyPairs.size(); i++) {
            // Skip null pairs
            if(xyPairs.get(i) == null) {
                // A null pair leaves the previous position untouched, so the line bridges straight
                // from the last drawn point to the next one.
                continue;
            }
            XYPair xyPair = (XYPair) xyPairs.get(i);

            Number yNumber = null;
            if(xyPair.isYIntegerNumber()) {
                yNumber = xyPair.getYAsLong();
            } else if(xyPair.isYFloatingPointNumber()) {
                yNumber = xyPair.getYAsDouble();
            }
            // Date and String y values are never one of the sentinel values.
            double yValue = (yNumber != null) ? yNumber.doubleValue() : 0;

            // Date and String y values get yValue 0 and are treated as valid, so they are joined
            // by lines but get no value marker.
            double xPos = graphArea.getXAxisPositionForValue(xyPair.getX());
            double yPos =  (useLeftYAxis 
        		? graphArea.getLeftYAxisPositionForValue(xyPair.getY())
        		: graphArea.getRightYAxisPositionForValue(xyPair.getY()));
         
            // A tooltip is added for every non-null pair, including pairs holding a sentinel
            // value.
            if (hasTooltips()) {
                addTooltipLocationAndValue(xPos, yPos, xyPair.getY(), valueMarkerSize, graphArea);
            }

            // Markers are painted only for numeric y values that are not one of the sentinels.
            if(yNumber != null && !SystemUtils.isEqual(yNumber.doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue()) && !SystemUtils.isEqual(yNumber.doubleValue(), ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {
                paintValueMarker(g, xPos, yPos, valueMarkerSize, markerType);
            }
                
            // Store points 
            dataPoints.add(new Point((int) xPos, (int) yPos));
                    
            // If threshold value defined and value is valid, mark values exceeding the threshold
            if (thresholdValue != null && !SystemUtils.isEqual(yValue, ChartConstants.VALUE_NOT_DEFINED.doubleValue()) 
                    && !SystemUtils.isEqual(yValue, ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {
                // An array threshold is read at the pair index i, so it must have at least as many
                // entries as the series has pairs.
                Object thresval = thresholdValue instanceof Object[] ? ((Object[])thresholdValue)[i] : thresholdValue;
                double thresholdPos = (useLeftYAxis 
            		? graphArea.getLeftYAxisPositionForValue(thresval)
            		: graphArea.getRightYAxisPositionForValue(thresval));
            
                // Pixel y grows downward, so a threshold position below the point means the point
                // is drawn above the threshold line.
                if (thresholdPos > yPos) {
                    paintValueOverThreshold(g, xySeries.getThresholdColor() != null 
                            ? xySeries.getThresholdColor() : xySeries.getColor(), xPos, yPos);
                }
            }
                
            // Paint line from previous position to current position
            if (!SystemUtils.isEqual(xPosPrevious, POSITION_NOT_DEFINED) 
                    && !SystemUtils.isEqual(yPosPrevious, POSITION_NOT_DEFINED) 
                    && !SystemUtils.isEqual(yValue, ChartConstants.VALUE_NOT_DEFINED.doubleValue()) 
                    && !SystemUtils.isEqual(yPosPrevious, ChartConstants.VALUE_NOT_DEFINED.doubleValue()) 
                    && !SystemUtils.isEqual(yValue, ChartConstants.VALUE_NOT_SHOWN.doubleValue()) 
                    && !SystemUtils.isEqual(yPosPrevious, ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {
                // The stroke is restored after each segment so that markers and other later
                // drawing keep the original stroke.
                Stroke oldStroke = g.getStroke();
                // Read for every segment; a null linewidth leaves the current stroke in use.
                Float width = (Float) myChart.getProperty("linewidth");
                if (width != null) {
                    g.setStroke(new BasicStroke(width.floatValue()));
                }
                // Segment test above: yPosPrevious holds a pixel position unless it was set to the
                // VALUE_NOT_DEFINED sentinel, which blocks the next segment.
                myValueLine.setLine(xPosPrevious, yPosPrevious, xPos, yPos);
                g.draw(myValueLine);
                g.setStroke(oldStroke);
                  
            }
          
                
            // If newly drawn point is not "not shown" then store last point as current point
            if (!SystemUtils.isEqual(yValue, ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {
                // A not-shown value keeps the earlier position, so for y values 5,
                // VALUE_NOT_SHOWN, 7 a segment runs directly from 5 to 7.
                xPosPrevious = xPos;
            }
                
            if (!SystemUtils.isEqual(yValue, ChartConstants.VALUE_NOT_DEFINED.doubleValue())) {
                if (!SystemUtils.isEqual(yValue, ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {
                    yPosPrevious = yPos;
                }
            } else {
                // An undefined value breaks the line: for 5, VALUE_NOT_DEFINED, 7 no segment is
                // drawn to or from the middle pair, and drawing resumes after 7.
                yPosPrevious = ChartConstants.VALUE_NOT_DEFINED;
            }
        } 
        
        // Points include positions of sentinel pairs too, one per non-null pair in list order.
        myXYSeriesToValuePoints.put (xySeries, dataPoints);
    }
    
    /**
     * Centers a marker of the given size on (x, y): type 1 is a square, 0 a circle and 2 an upward
     * triangle; other types, null sizes and sizes of zero or less paint nothing. For size 6 at
     * (100, 50) the frame starts at (97, 47).
     */
    private void paintValueMarker(Graphics2D g, double x, double y, Double valueMarkerSize, int markerType) {
        if (valueMarkerSize != null) {
            double markerSize =  valueMarkerSize.doubleValue();
            if (markerSize > 0) {
                double xPos = x - markerSize / 2.0;
                double yPos = y - markerSize / 2.0;
              
                if (markerType == 1) {
                    Rectangle2D valueMarker  = new Rectangle2D.Double();
                    valueMarker.setFrame(xPos, yPos, markerSize, markerSize);
                    g.fill(valueMarker);
                } else if (markerType == 0) {
                    // Coordinates are truncated to int here, unlike the square, which keeps double
                    // precision.
                    g.fillOval((int) xPos, (int) yPos, (int) markerSize, (int) markerSize);
                } else if (markerType == 2) {
                    Polygon p = new Polygon();
                    p.addPoint((int) xPos, (int) (yPos + markerSize));
                    p.addPoint((int) x, (int) yPos);
                    p.addPoint((int) (xPos + markerSize), (int) (yPos + markerSize));
                    g.fillPolygon(p);
                }
            }
        }
    }


    /**
     * The tooltip square is centered on the point and matches the marker size when one is set.
     */
    private void addTooltipLocationAndValue(double xPos, double yPos, Object yValue, Double valueMarkerSize, GraphArea graphArea) {
        Rectangle2D.Double tooltipArea;
        
        if (valueMarkerSize != null) {
            tooltipArea = new Rectangle2D.Double(xPos - valueMarkerSize.doubleValue() / 2.0, yPos - valueMarkerSize.doubleValue() / 2.0, valueMarkerSize.doubleValue(), valueMarkerSize.doubleValue()); 
        } else {
            tooltipArea = new Rectangle2D.Double(xPos - TOOLTIP_AREA_DIAMETER / 2.0, yPos - TOOLTIP_AREA_DIAMETER / 2.0, TOOLTIP_AREA_DIAMETER, TOOLTIP_AREA_DIAMETER); 
        }
        graphArea.addToolTip(tooltipArea, yValue.toString());
    }

    private void paintValueOverThreshold(Graphics2D g, Color thresholdColor, double x, double y) {
        // Draws only an outline circle around the point; the graphics color is restored
        // afterwards.
        Double thresholdMarkerSize = (Double) myChart.getProperty("thresholdmarker");
        
        if (thresholdMarkerSize != null) {
            double markerSize = thresholdMarkerSize.doubleValue();
            if (markerSize > 0) {
                Color oldColor = g.getColor(); 
                g.setColor(thresholdColor);
                double xPos = x - markerSize / 2.0;
                double yPos = y - markerSize / 2.0;
                myValueOverThresholdMarker.setFrame(xPos, yPos, markerSize, markerSize);
                g.draw(myValueOverThresholdMarker);
                g.setColor(oldColor);
            }
        }
    }
    
    public void paintGraphs(final List<XYSeries> xySeries, final Graphics2D g, final GraphArea graphArea) {
        XYSeries graph;
        
        for (int i = 0; i < xySeries.size(); i++) {
            graph             = (XYSeries)xySeries.get(i);
            // The series color is set before painting, so markers, lines and threshold fallback
            // all use it.
            Double valueMarkerSize = (Double) myChart.getProperty("valuemarker"); 
            g.setColor(graph.getColor());
            // Series without pairs are skipped and get no entry in myXYSeriesToValuePoints.
            if(graph.getXYPairsCount() > 0) {    
                paintGraphLines(g, graph, graphArea, valueMarkerSize);
            }
        }
        paintStaticValuePointLabel(xySeries, g);
    }
    
    public Image getLegendBoxImage(XYSeries xySeries, Dimension size) {
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(xySeries.getColor());
        
        int y = size.height / 2;
        g.drawLine(0, y, 0 + size.width, y);

        // The marker takes 45% of the box, centered; a 20x10 box gives a 9x4 shape at (6, 3).
        int rectWidth = (int)(size.width * 0.45);
        int rectHeight = (int)(size.height * 0.45);
        
        Number valueMarker = (Number)myChart.getProperty("valuemarker");
        int markerType = xySeries.getValueMarkerType(); 
               
        // The legend shows a marker only when the same valuemarker property would paint one on the
        // graph.
        if (valueMarker !=null && valueMarker.doubleValue() > 0)  {    
            int posX = size.width / 2 - rectWidth / 2;
            int posY = size.height / 2 - rectHeight / 2;
        
            if (markerType == 1) {
                g.fillRect(posX, posY, rectWidth, rectHeight);
            } else if (markerType == 0) {
                g.fillOval(posX, posY, rectWidth, rectHeight);
            } else if (markerType == 2) {         
                // The triangle is shifted up one pixel.
                posY--;
                Polygon p = new Polygon();
                p.addPoint(posX, posY + rectHeight);
                p.addPoint(posX + rectWidth / 2, posY);
                p.addPoint(posX + rectWidth, posY + rectHeight);
                g.fillPolygon(p);
            }
        }
        g.dispose();
        
        return img;
    }
}
