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
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ColumnGraphRenderer extends AbstractBaseGraphRenderer {

    protected Rectangle2D.Double myColumnrectangle;

    public ColumnGraphRenderer() {
        myColumnrectangle     = new Rectangle2D.Double(); 
    }
    
    public void init(Chart chart) {
        super.init(chart);
        myDrawPriority = 4;  
    }

    /**
     * Returns the column width if one would use the given x values as 
     * the x values of graph areas data points.
     * 
     * @param xValues values to be displayed on x-axis
     * @param graphArea area in which graph is going to be painted.
     * @return column preferred width 
     */
    protected double getPreferredColumnWidth (Object[] xValues, GraphArea graphArea) {
        Object value = null;  
        
        // An empty array leaves value null, which takes the sample-count branch; there the divisor
        // is clamped to 1.
        if (xValues.length > 0)
            value = xValues[0];
        
        double density = 0.0; 
        boolean isValueDiffConstant = false;
        
        if (value instanceof Number) {            
            density = getSampleDensityForNumber(xValues);    
        } else if (value instanceof Date) {
            density = getSampleDensityForDate(xValues);
        } else {
            // Samples that are neither numbers nor dates have no measurable spacing, so the width
            // comes from the sample count alone.
            isValueDiffConstant = true;
        }
                
        // The "columnwidthpct" property must be a Double; a missing property or another type fails
        // here.
        double columnWidthPct =  ((Double)myChart.getProperty("columnwidthpct")).doubleValue();
         
        // If x values are not defined calculate column width using axis range
        if (myChart.getAxis(2).getValues() == null && !isValueDiffConstant) { 
            // Axis 2 with no explicit values and numeric or date samples: width is the smallest
            // gap between neighbouring samples scaled to pixels. Example: smallest gap 10 units, 4
            // pixels per unit, 0.8 width percentage gives floor(10 * 4 * 0.8) = 32 pixels.
            return Math.floor(density * getPixelsPerXAxisUnit(graphArea) * columnWidthPct);      
        } else { 
            // If x values are defined use component width and number of samples to calculate column width
            // Cannot use sample density calculation here since column width would vary when using different
            // x values i.e. going to different five day view would then stretch the column. 
            double rightGapInGraphArea = graphArea.getBounds().width - graphArea.getAdjustedGraphXEnd();
            // With several samples the usable width excludes both side gaps and is split into
            // (count - 1) intervals. Example: width 500, start 50, right gap 50 and 5 samples
            // gives floor(400 / 4 * pct).
            if (xValues.length > 1)
            return Math.floor((graphArea.getBounds().width - graphArea.getAdjustedGraphXStart()- rightGapInGraphArea) / Math.max((xValues.length - 1), 1.0) * columnWidthPct);   
            else
            return Math.floor((graphArea.getBounds().width - graphArea.getAdjustedGraphXStart()) / Math.max((xValues.length - 1), 1.0) * columnWidthPct);
            }
    }
        
    /**
     * Paint data point columns for specific graph. 
     *    
     * @param g                the Graphics object used for painting the graphs
     * @param pair             XYPair object containing the data point
     * @param xySeries         XY Series being processed     
     * @param gap              preferred column width
     * @param graphArea        GraphArea object implementation
     * @return    List of points where values are located on the graph
     */
    private List<Point> paintGraphColumn(Graphics2D g, XYPair pair, XYSeries xySeries, double gap, GraphArea graphArea) {
        double width = gap;
        double xAxisPos = graphArea.getXAxisPositionForValue(pair.getX()); 

        double columnLeftXPos  = xAxisPos - width / 2.0;
        double columnRightXPos = xAxisPos + width / 2.0;
        
        double xPos = columnLeftXPos;
        
        // Handle case when column rectangle left x or right x exceeds the graph area
        ArrayList<Point> dataPoints = new ArrayList<Point>();
                      
        // Only one side is clipped. A column wider than the whole graph area is trimmed on the
        // left only.
        if (columnLeftXPos < graphArea.getBounds().x) {
            
            // Start paint where graph left area starts
            width -= graphArea.getBounds().x - columnLeftXPos;
            xPos = graphArea.getBounds().x;
          
        } else if (columnRightXPos > graphArea.getBounds().x + graphArea.getBounds().width) {
      
            // This column's right edge extends past graph area.
            width -= columnRightXPos - graphArea.getBounds().x - graphArea.getBounds().width;
            xPos = columnLeftXPos;
        }
        
        paintHighLightData(graphArea);
        
        double yPos = (xySeries.getUseLeftYAxis() 
        		? graphArea.getLeftYAxisPositionForValue(pair.getY())
        		: graphArea.getRightYAxisPositionForValue(pair.getY()));
                    
        // Height is measured from the zero of the axis the series is plotted against.
        double zero = (xySeries.getUseLeftYAxis() 
        		? graphArea.getLeftYAxisPositionForValue(new Double(0))
        		: graphArea.getRightYAxisPositionForValue(new Double(0)));  
        double height = zero - yPos;
       
        // A value below zero lies under the baseline in screen coordinates, so the rectangle
        // starts at zero and extends down to yPos, keeping the height positive.
        if(height < 0 ) {
            myColumnrectangle.setFrame(xPos, zero, width, yPos - zero);
        } else {
        myColumnrectangle.setFrame(xPos, yPos, width, height);
        }
        // Add data point to collection of data point locations
        dataPoints.add(new Point((int)xPos, (int)yPos));
         
        // The previous paint is restored after the fill, so a gradient does not leak into the
        // border or later drawing.
        Paint oldPaint = g.getPaint(); 
        Color color = xySeries.getColor();
       
        // This is a reference comparison, so it matches only the shared Boolean.TRUE instance, not
        // any true Boolean.
        if (myChart.getProperty("gradientpaint") == Boolean.TRUE) {
            Rectangle b = myColumnrectangle.getBounds();                      
            // The gradient is vertical, so both x coordinates are 0 and only the column's y span
            // matters.
            GradientPaint gp = new GradientPaint(0.0f, b.y, color, 0.0f, b.y + b.height, color.brighter());                       
            g.setPaint(gp);            
        } else {
            g.setColor(color);
        }
     
        g.fill(myColumnrectangle);
        g.setPaint(oldPaint);
      
        // Set color for column border
        Color borderColor = (Color)myChart.getProperty("columnbordercolor");
        
        if (borderColor  != null) {
            g.setColor(borderColor);
        } else {
            g.setColor(xySeries.getColor().darker());
        }
     
        g.draw(myColumnrectangle);
        
        // Add column to tooltip area
        if (hasTooltips()) {
            // A clone is stored because the rectangle object is reused for every column.
            graphArea.addToolTip((Shape)myColumnrectangle.clone(), pair.getY().toString()); 
        }
        
        return dataPoints;
    }
      
    /**
     * Returns the measurement density for x axis values
     * This is used to estimate the measurement frequency. 
     * 
     * @param sampleArray sample values
     * @return measurement density calculated based on given x values
     */
    private double getSampleDensityForNumber(Object[] sampleArray) {
        double difference = 0.0;
        
        // Keeps the smallest absolute gap between neighbouring samples. Fewer than two samples
        // returns 0.
        for (int i = 0; i + 1 < sampleArray.length; i++) {
            double value1 = ((Number)sampleArray[i]).doubleValue();
            double value2 = ((Number)sampleArray[i+1]).doubleValue();

            double valueMargin   = Math.abs(value2 - value1);
        
            if (i == 0 || valueMargin < difference) { 
                difference = valueMargin;
            } 
        }
        
        return difference;
    }
    
    /**
     * Get measurement density for date values.
     * 
     * @param sampleArray sample values
     * @return measurement density in milliseconds
     */
    private double getSampleDensityForDate(Object[] sampleArray) {
        double difference = 0.0;

        // Same as the numeric case but in milliseconds. Every element must be a Date or the cast
        // fails.
        for (int i = 0; i + 1 < sampleArray.length; i++) {
            long value1 = ((Date)sampleArray[i]).getTime();
            long value2 = ((Date)sampleArray[i+1]).getTime();

            double valueMargin   = Math.abs(value2 - value1);

            if (i == 0 || valueMargin < difference) { 
                difference = valueMargin;
            } 
        }

        return difference;
    }
    
    private double getPixelsPerXAxisUnit(GraphArea graphArea) {
        double axisLength = graphArea.getBounds().width;
        List values       = myChart.getAxis(2).getValues();
        
        Object minValue, maxValue;
        
        // Explicit axis values take precedence over the axis min and max. The first and last
        // entries are taken as the range ends.
        if (values != null && values.size() > 0) {
            minValue   = values.get(0);
            maxValue   = values.get(values.size() - 1);
        } else {
            minValue   = myChart.getAxis(2).getMinValue();
            maxValue   = myChart.getAxis(2).getMaxValue();
        }
        
        if (minValue == null || maxValue == null) {
            throw new IllegalStateException("Cannot calculate pixels per unit rate due to incompatible axis value data");
        }

        if (minValue instanceof Number && maxValue instanceof Number) {
            Number minNumber =(Number)minValue;
            Number maxNumber =(Number)maxValue;
            // Equal min and max give division by zero and an infinite or NaN rate.
            double valueArea = maxNumber.doubleValue() - minNumber.doubleValue();                      
            return axisLength/valueArea;
        } else if (minValue instanceof Date && maxValue instanceof Date) {
            Date minDate =(Date)minValue;
            Date maxDate =(Date)maxValue;
            double valueArea = maxDate.getTime() - minDate.getTime();
            return axisLength/valueArea;
        } else { 
            throw new IllegalStateException("Cannot calculate pixels per unit rate due to incompatible axis value data");
        }
    }
   
    /**
     * Each series gets its own column width from its own x values. Its points are stored before
     * the static labels are painted.
     */
    public void paintGraphs(final List<XYSeries> xySeries, final Graphics2D g, final GraphArea graphArea) {
        XYSeries graph;
        
        for (int i = 0; i < xySeries.size(); i++) {
            graph = (XYSeries)xySeries.get(i);
            double preferredWidth = getPreferredColumnWidth(graph.getXValues().toArray(), graphArea);            
            List<XYPair> pairs = graph.getXYPairs();
            XYPair pair;
            List<Point> dataPoints = new ArrayList<Point>();
                                   
            for (int pairIndex = 0; pairIndex < pairs.size(); pairIndex++) {
                pair = (XYPair)pairs.get(pairIndex);
                dataPoints.addAll(paintGraphColumn(g, pair, graph, preferredWidth, graphArea));
            }
            myXYSeriesToValuePoints.put(graph, dataPoints);
        }
        paintStaticValuePointLabel(xySeries, g);
    }
    
    public Image getLegendBoxImage(XYSeries xySeries, Dimension size) {
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
       
        g.setColor(xySeries.getColor());
      
        int rectWidth = size.width;
        int rectHeight = size.height / 2;
        int posX = 0;
        // A bar half the legend height is drawn, vertically centred.
        int posY = size.height / 2 - rectHeight / 2;
        
        g.fillRect(posX, posY, rectWidth, rectHeight);
        g.dispose();

        return img;
    }
}
