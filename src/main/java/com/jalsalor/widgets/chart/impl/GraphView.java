package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.renderers.AbstractBaseGraphRenderer;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.infotip.InfoTipEvent;
import com.jalsalor.widgets.infotip.VetoableInfoTipListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * <p>
 * GraphView is responsible for drawing graphs and
 * axis system and all values and labels associated with those.
 * </p>
 */
public class GraphView extends JComponent implements VetoableInfoTipListener {

	/**
	 * Missing data message color (table and graph area).
	 */
	private static final Color MISSING_DATA_TEXT_COLOR = new Color(153, 153, 153);

	/**
	 * Missing data message (table and graph).
	 */
	private static final String MISSING_DATA_STR = "Missing Data";
	
	/**
	 * Background color for missing data area.
	 */
	private static final Color MISSING_DATA_BACKGROUND_COLOR = new Color(230, 230, 230);
	
	public static final double START_X_POINT_GRAPH_AREA = 0;
	
	public static final double START_Y_POINT_GRAPH_AREA = 0;
	
	public static final double AXIS_VALUE_LINE_EXTENDED_LENGTH = 3;

	public static final double AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP = 5;
	
	private static final int GRAPH_MARGINAL = 12;
	
	private static final int DESCRIPTION_VALUE_DISTANCE = 12;
	
	private ChartView myChartView;
	
	private AxisModel myXAxisModel;
	
	private AxisModel myYLeftAxisModel;
	
	private AxisModel myYRightAxisModel;
	
	private double myYLeftStartX;
	
	private double mySpaceAdjustedLeftX;
	
	private double myYLeftStartY;
	
	private double myYRightEndX;
	
	private double mySpaceAdjustedRightX;
	
	private double myYRightEndY;
	
	private Line2D.Double myAxisLine = new Line2D.Double();
	
	private boolean myIsPainting;
	
	private Image myGraphImage;
	
	private Map<Shape, Object> myGraphValueTooltips = new HashMap<Shape, Object>();
	
	private Map<Shape, Object> myHighlightedAreaToolTips = new HashMap<Shape, Object>();
	
	private boolean myHasGraphTooltip;
	
	private ComponentListener myComponentListener;
	
	private boolean myUseExtendedValueLines;
	
	private Font myAxisLabelFont;
	
	private double myAxisValueLineLength;
	
	private int myAxisEndSpaceAmount = 0;

	private GraphPaintArea myGraphPaintArea;
	
	/**
	 * These are used for optimizing repaint.
	 */
	private boolean myIsDirty = false;
	
	/**
	 * Infotip to show graph values.
	 */
	private InfoTip myInfoTip;
	
	private Object[][] myPriorityArray;
	
	public GraphView(final ChartView chartView, final AxisModel xAxisModel, 
							final AxisModel yLeftAxisModel, final AxisModel yRightAxisModel) {
		myChartView = chartView;
		myXAxisModel = xAxisModel;
		myYLeftAxisModel = yLeftAxisModel;
		myYRightAxisModel = yRightAxisModel;
		updateValueLabelFont();
		myInfoTip = new InfoTip(this, "");
		myInfoTip.setTipContentActive(false);
		myInfoTip.setDisplayStrategy(2);
		myInfoTip.setShowDelay(250);
		myInfoTip.addInfoTipListener(this);
		
		myIsPainting = true;
		myGraphImage = null;
		myGraphPaintArea = new GraphPaintArea();
		// These chart properties are unboxed directly, so each must be present with the expected
		// type or construction fails.
		myHasGraphTooltip = ((Boolean)myChartView.getChartProperty("graphtooltip"));
		if (myHasGraphTooltip) {
			// A non-null tooltip text registers the component with the Swing tooltip manager;
			// getToolTipText still returns null, so no Swing tooltip text is shown.
			setToolTipText("");
		}
		initListeners();
		myAxisValueLineLength = ((Double)myChartView.getChartProperty("valuelinelengthkey"));
		myUseExtendedValueLines = ((Boolean)getChartProperty("longlineforlabel")).booleanValue();
		addMouseListener(myChartView);
	}
	
	protected void updateValueLabelFont() {
		// make the font size of axis value bigger
		myAxisLabelFont = (Font) myChartView.getChartProperty("axisvaluefont");
		// The axis value font is enlarged by the look and feel font increment, and the same
		// increment is added again where descriptions are positioned below labels.
		int fontSize = myAxisLabelFont.getSize() + NetLookAndFeel.getFontSizeIncrement();
		myAxisLabelFont = myAxisLabelFont.deriveFont((float)fontSize);
	}
	
	private void initListeners() {
		myComponentListener = new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Size and visibility changes invalidate the cached image, so the next paint
				// rebuilds it at the new size.
				setDirty(true);
				repaint();
			}

			public void componentShown(ComponentEvent e) {
				setDirty(true);
				repaint();
			}			
		};
		myChartView.addComponentListener(myComponentListener);
	}
	
	public void destroy() {
		clear();
	}
	
	public void clear() {
		myGraphValueTooltips.clear();
		myGraphImage = null;
		// The resize listener is removed here, so after clear() size changes no longer mark the
		// view dirty.
		myChartView.removeComponentListener(myComponentListener);
		myHighlightedAreaToolTips.clear();
	}
	
	public void setXAxisModel(final AxisModel axisModel) {        
		myXAxisModel = axisModel;        
	}
	
	public void setYLeftAxisModel(final AxisModel axisModel) {
		myYLeftAxisModel = axisModel;
	}
	
	public void setYRightAxisModel(final AxisModel axisModel) {
		myYRightAxisModel = axisModel;
	}
	
	/**
	 * Returns the position on graph x-axis for specified value.
	 *  
	 * @param value the value
	 * @return the position on x-axis on graph
	 */
	public double getXAxisPositionForValue(final Object value) {
		double adjustment = 0;
		if (myXAxisModel != null) {            
			// The position is relative to the space-adjusted axis ends, so with a non-zero axis
			// end space the first and last values sit inside the drawn axis line. The result is
			// only valid after paintAxis has set these ends during a paint.
			adjustment = myXAxisModel.getValuePositionAtAxis(value, (mySpaceAdjustedRightX - mySpaceAdjustedLeftX));
			return mySpaceAdjustedLeftX + adjustment;
		} 
		// Callers get an exception rather than a coordinate when no x axis model is set.
		throw new IllegalStateException("X axis model is not set");
	}
	
	/**
	 * Return the position on graph y-axis for specified value.
	 * Specify <code>axisAlignYLeft</code> as <code>true</code> for
	 * if you want to get the position on the left y-axis. Set it 
	 * to <code>false</code> to get the position on the right y-axis.
	 * 
	 * @param value the y-axis value
	 * @param axisAlignYLeft defines the alignment of the axis
	 * @return the value's position on y-axis on graph
	 */
	public double getYAxisPositionForValue(final Object value, final boolean axisAlignYLeft) {
		double adjustment = 0;
		if (axisAlignYLeft) {
			if (myYLeftAxisModel != null) {                
				// Both y axes share the same vertical span, from myYLeftStartY down to
				// myYRightEndY.
				adjustment = myYLeftAxisModel.getValuePositionAtAxis(value, (myYRightEndY - myYLeftStartY));
				// Screen y grows downward, so the offset is subtracted from the bottom end. For
				// example, with the bottom at 300 and an offset of 100, the value is drawn at y
				// 200.
				return myYRightEndY - adjustment;
			}
			throw new IllegalStateException("Left Y axis model not in use");
		} else {
			if (myYRightAxisModel != null) {                
				adjustment = myYRightAxisModel.getValuePositionAtAxis(value, (myYRightEndY - myYLeftStartY));
				return myYRightEndY - adjustment;                
			}
			throw new IllegalStateException("Right Y axis model not in use");
		}
	}
	
	/**
	 * Returns the starting point of graph on x-axis.
	 * 
	 * @return starting point of the graph on x-axis
	 */
	public double getGraphXStart() {
		return myYLeftStartX;
	}
	
	public double getAdjustedGraphXStart() {
		return mySpaceAdjustedLeftX;
	}
	
	/**
	 * Returns the starting point of graph on y-axis.
	 * 
	 * @return starting point of the graph on y-axis
	 */
	public double getGraphYStart() {
		return myYLeftStartY;
	}
	
	/**
	 * Returns the end point of graph on x-axis.
	 * 
	 * @return end point of the graph on x-axis
	 */
	public double getGraphXEnd() {
		return myYRightEndX;
	}
	
	public double getAdjustedGraphXEnd() {
		return mySpaceAdjustedRightX;
	}

	/**
	 * Returns the end point of graph on y-axis.
	 * 
	 * @return end point of the graph on y-axis
	 */
	public double getGraphYEnd() {        
		return myYRightEndY;
	}
	
	public void setGraphPaintingEnabled(boolean paint) {
		myIsPainting = paint;
	}
	
	public Object getChartProperty(Object key) { 
		return myChartView.getChartProperty(key);
	}
	
	public boolean hasGraphTooltips() {
		return myHasGraphTooltip;
	}
	
	public void addValueTooltip(Shape graphValueArea, Object graphValue) {
		// The first value registered for a shape is kept; later additions for an equal shape are
		// ignored.
		if (!myGraphValueTooltips.containsKey(graphValueArea)) {
			myGraphValueTooltips.put(graphValueArea, graphValue);
		}
	}
	
	public void addHighLightToolTip(Object start, Object end, Object value) {
		double startx = getXAxisPositionForValue(start);
		double endx = getXAxisPositionForValue(end);
		// The height is getGraphYEnd itself, not the end minus the start, so the rectangle reaches
		// past the axis bottom by the top offset.
		Shape graphArea = new Rectangle((int)startx, (int)getGraphYStart(), (int)(endx - startx), (int)getGraphYEnd());
		if (!myHighlightedAreaToolTips.containsKey(graphArea)) {
			myHighlightedAreaToolTips.put(graphArea, value);
		}
	}
	
	public String getToolTipText(MouseEvent event) {
		// Returning null suppresses Swing's own tooltip; graph values are shown through the
		// InfoTip instead.
		return null;
	}
	
	public boolean isDirty() {
		return myIsDirty;
	}
	
	public void setDirty(boolean isDirty) {
		myIsDirty = isDirty;
	}
	
	/**
	 * Paints the graph image.
	 * 
	 * @param g
	 */
	private void paintGraph(Graphics g) {
		int width = getWidth();
		int height = getHeight();		
		
		if (width <=0 || height <=0)
			return;
		
		if (!myIsPainting && myGraphImage != null) {
			// While painting is disabled and an image exists, the previous image is only rescaled
			// to the new size; no axes or graphs are recomputed, so positions cached from the last
			// full paint stay as they were.
			myGraphImage = myGraphImage.getScaledInstance(width, height, Image.SCALE_FAST);
		} else {
			// calculate the area for graph
			Rectangle graphArea = getGraphArea();
			
			Graphics2D g2d = null;
			try {
				// putting graph drawing to separate image
				myGraphImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				g2d = (Graphics2D)myGraphImage.getGraphics();
			} catch (OutOfMemoryError e) {
				myGraphImage = null;	// no image...
				g2d = (Graphics2D) g;
			}
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			g2d.setColor((Color)myChartView.getChartProperty("chartbackgroundcolor"));
			g2d.fillRect(0, 0, width, height);
			
			Color color = (Color)myChartView.getChartProperty("graphbackgroundcolor");
			if (color != null) {
				g2d.setColor(color);
				Rectangle rect = calculateBackgroundGridArea(graphArea);
				g2d.fillRect(rect.x, rect.y, rect.width, rect.height);
			}
			
			if (myGraphImage != null) {
				// Renderer axis maxima must be set before the axes are painted, because the value
				// labels and positions derive from them.
				calculateAxisMaxValue();
				// paint axis'
				paintAxis(g2d, graphArea);
				// paint highlighted area
				if(paintHighLightedData(g2d)) {
					// highlighted data area is visible -> repaint the x-axis for the case the highlight covers it
					paintAxis(g2d, graphArea);
				}
				// paint graphs
				paintGraphs(g2d);
				// paint missing data
				paintMissingData(g2d);
			} else {
				paintError(g2d, graphArea);
			}
			// Disposes either the image graphics or, on the fallback path, the graphics passed in
			// by paintComponent.
			g2d.dispose();
		}
	}
	
	public void paintComponent(Graphics g) {
		// Repaints only when no image exists or something marked the view dirty; otherwise the
		// cached image is reused as is.
		if (myGraphImage == null || isDirty()) {
			paintGraph(g);	
			// The dirty flag is cleared even if paintGraph returned early on a zero size; with no
			// image created, the null check still forces a paint on the next call.
			setDirty(false);
		}		
		g.drawImage(myGraphImage, 0, 0, this);
	}
	
	protected void paintError(Graphics2D g, Rectangle graphArea) {
		g.setColor(Color.red);
		int x1 = graphArea.x + GRAPH_MARGINAL;
		int y1 = graphArea.y;
		int x2 = graphArea.width + GRAPH_MARGINAL;
		int y2 = graphArea.height - (int) getRequiredAxisSpace(myXAxisModel);
		g.drawLine(x1, y1, x2, y2);
		g.drawLine(x1, y2, x2, y1);
	}
	
	/**
	 * Paints x and y axis' to graph image (with appropriate values and labels)
	 * 
	 * @param g The graphics to paint the graph on.
	 * @param graphArea The area where graph is painted.
	 */
	protected void paintAxis(Graphics2D g, Rectangle graphArea) {
		Color borderColor = (Color)myChartView.getChartProperty("bordercolor");
		
		// The axis end space is updated only while this option is on; when it is off, the last
		// computed amount stays in use.
		if ( ((Boolean)getChartProperty("spaceonaxisend")).booleanValue() ) {
			// The default amount is treated as a request for automatic spacing, computed from the
			// available width.
			if (((Integer)getChartProperty("spaceamount")).intValue() ==
				ChartConstants.DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT.intValue()) {
				// The automatic gap is the plotting width divided by the value line count plus
				// one. For example, 500 pixels and 9 lines give 50 pixels per end.
				myAxisEndSpaceAmount = calculateXAxisAutomaticGap(graphArea);
			} else {	
				myAxisEndSpaceAmount = ((Integer)getChartProperty("spaceamount")).intValue();
			}
		}
		
		// The left axis is handled before the right one, because the right y-axis value lines call
		// getRequiredAxisSpace and the left-start fields filled in here are read by the x-axis
		// pass.
		paintLeftYAxis(g, graphArea, borderColor);
		
		paintRightYAxis(g, graphArea, borderColor);
		
		// The x axis is painted last among the value lines, since its spacing uses
		// mySpaceAdjustedLeftX and mySpaceAdjustedRightX set by the two y-axis passes.
		paintAxisValueLines(g, myXAxisModel, graphArea, (Color)getChartProperty("gridcolor"));
		
		paintAxisLines(g, graphArea);
		
		// draw the top border line of the graph area
		g.setColor(borderColor);
		myAxisLine.setLine(myYLeftStartX, myYLeftStartY, myYRightEndX, myYLeftStartY);
		g.draw(myAxisLine);
	}
	
	/**
	 * Paint highlighted data.
	 * @param g graphics for painting
	 * @return true if highlighted data was painted
	 */
	private boolean paintHighLightedData(Graphics2D g) {
		// A null list or the ShowHighLight property set to false means nothing is painted and the
		// axes are not redrawn.
		if (myXAxisModel.getHighLightedData() != null && 
										((Boolean) getChartProperty(
												"ShowHighLight")).booleanValue()) {
			List<AxisModel.HighlightedDataArea> hlData = myXAxisModel.getHighLightedData();
			for (int x = 0; x < hlData.size(); x++) {

				g.setColor((Color)getChartProperty("ChartHighLightColor"));
				AxisModel.HighlightedDataArea area = hlData.get(x);
				
				double xstart = getXAxisPositionForValue(area.getStartObj());
				double xend = getXAxisPositionForValue(area.getEndObj());
				// The fill starts one pixel right of and below the start point, so the axis and
				// top border lines already drawn stay visible.
				g.fillRect((int) xstart + 1, (int) myYLeftStartY + 1, 
						(int) Math.round(xend - xstart), (int) myGraphPaintArea.getBounds().height );
				g.setColor(MISSING_DATA_TEXT_COLOR);  
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Paints the missing data areas of the x axis.
	 * 
	 * @param g graphics for painting
	 */
	private void paintMissingData(Graphics2D g) {
		// draw X axis missing data
		if (myXAxisModel.getMissingData() != null) {
			List<AxisModel.MissingDataArea> missingData = myXAxisModel.getMissingData();
			Color oldColor = g.getColor();
			
			for (int i = 0; i < missingData.size(); i++) {
				g.setColor(MISSING_DATA_BACKGROUND_COLOR);
				
				AxisModel.MissingDataArea area = missingData.get(i);

				double startX = getXAxisPositionForValue(area.getStart());
				double endX = getXAxisPositionForValue(area.getEnd());
				String missingDataText = area.getText() != null ? area.getText() : MISSING_DATA_STR;
				// The area height is one pixel less than the axis span, so together with the
				// one-pixel offset the bottom x-axis line is not covered.
				g.fillRect((int) startX + 1, (int) myYLeftStartY + 1, (int) Math.round(endX - startX),
						(int) (myYRightEndY - myYLeftStartY - 1));
				
				g.setColor(MISSING_DATA_TEXT_COLOR);
				
				AffineTransform t = g.getTransform();
				
				// starting x position and midpoint of the text (to place the text in the center of the area)
				double xLoc = startX + (endX - startX) / 2;
				// yPos centres the text along the vertical span. For example, a span of 200 and a
				// text width of 60 give (200 - 60) / 2 = 70.
				double yPos = (myYRightEndY - myYLeftStartY - SwingUtilities.computeStringWidth(g.getFontMetrics(),
						missingDataText)) / 2;
				// rotate and place the missing data text
				g.rotate(-Math.PI/2, xLoc, myYRightEndY);
				g.drawString(missingDataText, (int) (xLoc + yPos), (int) myYRightEndY + g.getFont().getSize()/2);
				// The transform is restored per area, so the next area's rotation starts from the
				// original state.
				g.setTransform(t);
			}
			g.setColor(oldColor);
		}
	}
	
	protected void paintAxisValueLines(Graphics2D g, AxisModel axisModel, 
			Rectangle graphArea, Color gridColor) {
		double axisLinePos = 0;
		double axisLineX1Pos = 0;
		double axisLineX2Pos = 0;
		double axisLineY1Pos = 0;
		double axisLineY2Pos = 0;
		double axisScale;
		
		// use the axis color for drawing the value lines
		g.setColor((Color)myChartView.getChartProperty("axiscolor"));
		
		// Type 2 is the x axis; every other type takes the y-axis branch.
		if (axisModel.getType() == 2) { // for x axis
			
			axisLineY1Pos = myYRightEndY;
			axisLineY2Pos = myYRightEndY + myAxisValueLineLength;
			// calculate position of the first value on x axis and the scale for adding value line positions for loops
			axisScale = (mySpaceAdjustedRightX - mySpaceAdjustedLeftX) / (axisModel.getValueLineCount() - 1);
			axisLinePos = mySpaceAdjustedLeftX;
			// draw the descriptions on the end points of the x-axis
			drawAxisEndsDescriptions(g);
		} else { // for y axis
			// calculate the required space for the axis value labels
			double requiredXAxisHeight = getRequiredAxisSpace(myXAxisModel);
			// calculate the required space for the axis value labels
			double requiredYAxisWidth = getRequiredAxisSpace(axisModel);
			// caculate the start (y1) and end (y2) for the value scale
			double y1;
			double y2;

			// The axis is identified by equals against the stored left model, so a right model
			// equal to the left one would be laid out as the left axis.
			if (axisModel.equals(myYLeftAxisModel)) { // left y-axis			                
				double x1 = graphArea.x + requiredYAxisWidth;
				y1 = graphArea.y;
				y2 = graphArea.getHeight() - requiredXAxisHeight;
				axisLineX1Pos = x1 - myAxisValueLineLength;
				axisLineX2Pos = x1;
				myYLeftStartX = x1;
				myYLeftStartY = y1;
				// The data start is shifted right by the end space while the drawn axis stays at
				// x1.
				mySpaceAdjustedLeftX = x1 + myAxisEndSpaceAmount;
                
			} else { // right y-axis
				
				// The right axis position is measured from the full graph area width, which
				// already excludes the left margin.
				double x1 = graphArea.getWidth() - requiredYAxisWidth;
				y1 = graphArea.y;
                
				double x2 = graphArea.getWidth() - requiredYAxisWidth;
				y2 = graphArea.getHeight() - requiredXAxisHeight;
				
				axisLineX1Pos = x1;
				axisLineX2Pos = x1 + myAxisValueLineLength;
				myYRightEndX = x2;
				mySpaceAdjustedRightX = x2 - myAxisEndSpaceAmount;
				myYRightEndY = y2;
                
			}                                                            
			// calculate scale for value line map
			axisScale = (y2 - y1) / (axisModel.getValueLineCount() - 1);
			// the value line position is initially set to right y-axis start point (y2) 
			axisLinePos = y2;
		}
		
		final int gapForLabels = 6;
		
		double requiredSpace = 0;
		
		if (null != myXAxisModel) 
		{
			if ( null != myXAxisModel.getValues() ) 
			{
				// Estimated label width is the number of x values times the widest label plus a
				// 6-pixel gap.
				requiredSpace = (myXAxisModel.getValues().size() * (myXAxisModel.getWidestValueLabel(getFontMetrics(myAxisLabelFont)) + gapForLabels));
			}
			double availableSpace = getSize().getWidth();
			
			if ( requiredSpace >= availableSpace) 
			{
				// When the labels do not fit, only every factor + 1 label is shown. For example,
				// 1500 pixels needed in 600 available gives a factor of 2, so every third label is
				// drawn.
				int factor = (int) (requiredSpace/availableSpace);
				myXAxisModel.setValueLabelInterval(factor+1);
			} else 
			{
				myXAxisModel.setValueLabelInterval(1);
			}
		}
		
		paintAxisValueLinesAndLabels(g, axisModel, axisLinePos, axisLineX1Pos, axisLineX2Pos, axisLineY1Pos, axisLineY2Pos, axisScale, gridColor);
	}
	
	private int calculateXAxisAutomaticGap(Rectangle graphArea) {
		// Adding one to the value line count leaves room for a gap at both ends of the axis.
		int values = myXAxisModel.getValueLineCount() + 1;
		double requiredLeftYAxisWidth = 0;
		if (myYLeftAxisModel != null) {
			requiredLeftYAxisWidth = getRequiredAxisSpace(myYLeftAxisModel);
		}
		double requiredRightYAxisWidth = 0;
		if (myYRightAxisModel != null) {
			requiredRightYAxisWidth = getRequiredAxisSpace(myYRightAxisModel);
		}
		double graphAreaEnd = graphArea.width - GRAPH_MARGINAL - calculateXAxisExtraSpace() - requiredRightYAxisWidth;
		double graphAreaStart = graphArea.x + requiredLeftYAxisWidth;
		// The cast applies to the width before the division, so the result is the whole-number
		// pixel quotient.
		return (int) (graphAreaEnd - graphAreaStart) / values;
	}
	
	protected void paintAxisLines(Graphics2D g, Rectangle graphArea) {
		Color oldColor = g.getColor();
		g.setColor((Color)getChartProperty("axiscolor"));
		if (myXAxisModel != null && 
					((Boolean)getChartProperty("showxaxis")).booleanValue()) {
			myAxisLine.setLine(myYLeftStartX,
		               	myYRightEndY,
		               	myYRightEndX,
		               	myYRightEndY);
			g.draw(myAxisLine);
		}
	    
		if (myYLeftAxisModel != null &&
					((Boolean)getChartProperty("showleftyaxis")).booleanValue()) {
			myAxisLine.setLine(graphArea.x + getRequiredAxisSpace(myYLeftAxisModel),
	             	graphArea.y,
	             	graphArea.x + getRequiredAxisSpace(myYLeftAxisModel),
	             	graphArea.getHeight() - getRequiredAxisSpace(myXAxisModel));
	    	g.draw(myAxisLine);	    	
		}
	    
		if (myYRightAxisModel != null &&
					((Boolean)getChartProperty("showrightyaxis")).booleanValue()) {
			myAxisLine.setLine(graphArea.getWidth() - getRequiredAxisSpace(myYRightAxisModel),
					graphArea.y,
					graphArea.getWidth() - getRequiredAxisSpace(myYRightAxisModel),
					graphArea.getHeight() - getRequiredAxisSpace(myXAxisModel));
	    	g.draw(myAxisLine);
		}
		g.setColor(oldColor);
	}

	private void drawAxisEndsDescriptions(Graphics2D g) {
		Color oldColor = g.getColor();
		g.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR);
		if (myXAxisModel.getStartDescription() != null) {
			GlyphVector startDesc = myAxisLabelFont.createGlyphVector(g.getFontRenderContext(), myXAxisModel.getStartDescription());                   	
			// Descriptions are centred under the outer axis ends, not under the space-adjusted
			// ends used for data.
			float xLoc = (float)(myYLeftStartX - startDesc.getVisualBounds().getWidth()/2);
			float yLoc = (float)(myYRightEndY + 
					startDesc.getVisualBounds().getHeight() + DESCRIPTION_VALUE_DISTANCE + 
								myAxisValueLineLength + NetLookAndFeel.getFontSizeIncrement() + 
								AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP);
			g.drawGlyphVector(startDesc, xLoc, yLoc);
		}
		
		if (myXAxisModel.getEndDescription() != null) {
			GlyphVector endDesc = myAxisLabelFont.createGlyphVector(g.getFontRenderContext(), myXAxisModel.getEndDescription());		                                	
			float xLoc = (float)(myYRightEndX - endDesc.getVisualBounds().getWidth()/2);
			float yLoc = (float)(myYRightEndY + endDesc.getVisualBounds().getHeight() + DESCRIPTION_VALUE_DISTANCE + 
								myAxisValueLineLength + NetLookAndFeel.getFontSizeIncrement() + 
								AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP);
			g.drawGlyphVector(endDesc, xLoc, yLoc);
		}
		g.setColor(oldColor);
	}

	protected void paintAxisValueLabelAndDesc(Graphics2D g, AxisModel axisModel, 
											String axisValueLabel, 										
											double axisValueLabelXPos, 
											double axisValueLabelYPos, 
											int axisValueIndex) {
        
        GlyphVector glyphVector = myAxisLabelFont.createGlyphVector(g.getFontRenderContext(), axisValueLabel);        
        float xLabel = (float)axisValueLabelXPos;
        float yLabel = (float)axisValueLabelYPos;
        AffineTransform origTransform = g.getTransform();
        
        // Fix the rotation angle if user gave it above 360
        int rotation = axisModel.getValueLabelOrientation() % 360;
        
        if (axisModel.getType() == 2) { 
                                                            
        	yLabel += AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;
        	/* the value of the upper boundary of the x where the value line is located is taken to the y
        	 * and half the height of the glyphVector is added to that
        	 * this enables positioning the label directly below each axis value line.  
        	 * This is to solve a problem with angled text: It doesn't 'really' fall directly below the point you put it 
        	 */
        	yLabel += (float)(glyphVector.getVisualBounds().getHeight()/2);
                
        	g.rotate(Math.toRadians(rotation), xLabel, yLabel);
                
        	/* this has to be done to bring the y to the bottom of the angled string:
        	 * because of the way that angling already using an affine transform works, you have to put the point where the
        	 * string should be angled at the 'upper right', with all subsequent strings following from that.  Its like the
        	 * x and y points in the glyphmetrics constructor: they will always be at the lower left. Awkward, but it is what
        	 * it is...
        	 */
        	yLabel += (float)(glyphVector.getVisualBounds().getHeight()/2);
        	// Labels tilted well away from horizontal are anchored at their start; below 20°,
        	// between 160° and 200°, and above 340° the label is centred under its value line.
        	if ((rotation > 20 && rotation < 160) || (rotation > 200 && rotation < 340)) {
                // if label is tilted, use the start of the string to indicate the position of the axis value
        		if (rotation > 180) {
        			xLabel -= glyphVector.getVisualBounds().getWidth();
        		}
        	} else {                                    	
        		xLabel -= (float)(glyphVector.getVisualBounds().getWidth()/2);
        	}                                        
        } else {                	                 
        	if (axisModel.equals(myYLeftAxisModel)) {                
        		xLabel -= AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;
        		// move to the 'upper right' corner of the label
        		xLabel -= glyphVector.getVisualBounds().getHeight()/2;
        	} else {    
        		xLabel += AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;
        		xLabel += glyphVector.getVisualBounds().getHeight()/2;
        	}
        	g.rotate(Math.toRadians(rotation), xLabel, yLabel);
        	// bring y2 down to get to the 'upper right' corner of the angled content
        	yLabel += glyphVector.getVisualBounds().getHeight()/2;
	        
        	// Near-vertical labels on a y axis are centred on the value line; otherwise they
        	// extend away from the axis depending on side and angle.
        	if ((rotation > 70 && rotation < 110) || (rotation > 250 && rotation < 290)) {                                        	                                        											
	        		xLabel -= glyphVector.getVisualBounds().getWidth()/2;											                                                                                                                
	    	} else if ( !(rotation >= 90 && rotation <= 270) && axisModel.equals(myYLeftAxisModel) ) {
	    		xLabel -= glyphVector.getVisualBounds().getWidth();
	    	} else if ( rotation > 90 && rotation < 270 && axisModel.equals(myYRightAxisModel) ) {
        		xLabel += glyphVector.getVisualBounds().getWidth();
        	}                                                                                
        }
        
        Color oldColor = g.getColor();
        g.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR);
        g.drawGlyphVector(glyphVector, xLabel, yLabel);
        g.setTransform(origTransform);
        
        // paint axis value description
        // take the orientation of the axis into consideration only if it is unrotated (0)
        if (axisModel.getValueLabelOrientation() == 0) {
        	if (axisModel.getValueDescription(axisValueIndex) != null) {                		
        		GlyphVector descVector = myAxisLabelFont.createGlyphVector(g.getFontRenderContext(), axisModel.getValueDescription(axisValueIndex));
        		g.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR);
        		g.drawGlyphVector(descVector, xLabel, yLabel+DESCRIPTION_VALUE_DISTANCE+NetLookAndFeel.getFontSizeIncrement());
        	}
        }
        g.setColor(oldColor);                                
    }

	private void calculateAxisMaxValue() {
		Map<GraphRenderer, List<XYSeries>> rendererSeriesMap = new HashMap<GraphRenderer, List<XYSeries>>();
		// The priority array has one slot per graph model. Row 0 holds priorities and row 1 holds
		// renderers, kept in ascending priority order by searchPlace.
		myPriorityArray = new Object[2][myChartView.getGraphModels().size()];
		
		for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
			GraphModel model = (GraphModel)myChartView.getGraphModels().get(i);
			if (model.isGraphShown()) {
				// Series are grouped per renderer, so a renderer shared by several models is
				// called once with all of their series.
				if (rendererSeriesMap.containsKey(model.getGraphRenderer())) {
					// renderer found, store series to the list
					List<XYSeries> rendererSeries = rendererSeriesMap.get(model.getGraphRenderer());
					rendererSeries.add(model.toSeries());					
				} else {	
					// the used renderer not included, create a new list to store renderings that use the renderer 
					List<XYSeries> rendererSeries = new ArrayList<XYSeries>();
					// add the series to the list
					rendererSeries.add(model.toSeries());
					// store the list to the map
					rendererSeriesMap.put(model.getGraphRenderer(), rendererSeries);
					//search for place in priority array for the graphRenderer
					AbstractBaseGraphRenderer rend = ((AbstractBaseGraphRenderer)model.getGraphRenderer());
					searchPlace(model.getGraphRenderer(), getPriority(rend), 0);
				}				
			}
		}
		// Renderers are visited from the highest priority slot down; empty slots left by hidden
		// models or shared renderers are skipped.
		for (int i = myChartView.getGraphModels().size() - 1; i >= 0; i--) {
			if (myPriorityArray[1][i] != null) {
				GraphRenderer rend = (GraphRenderer)myPriorityArray[1][i];
				rend.setAxisMaxValue(rendererSeriesMap.get(rend));
				
			}
		}
	}
	
	protected void paintGraphs(Graphics2D g) {
		if (myHasGraphTooltip) {
			// Tooltip shapes are rebuilt on every paint, because the renderers register them again
			// while painting.
			myGraphValueTooltips.clear();
			myHighlightedAreaToolTips.clear();
		}
		Map<GraphRenderer, List<XYSeries>> rendererSeriesMap = new HashMap<GraphRenderer, List<XYSeries>>();
		
		// priority array used for ordering the renderers
		myPriorityArray = new Object[2][myChartView.getGraphModels().size()];
		for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
			GraphModel model = (GraphModel)myChartView.getGraphModels().get(i);
			if (model.isGraphShown()) {
				if (rendererSeriesMap.containsKey(model.getGraphRenderer())) {
					// renderer found, store series to the list
					List<XYSeries> rendererSeries = rendererSeriesMap.get(model.getGraphRenderer());
					rendererSeries.add(model.toSeries());					
				} else {	
					// the used renderer not included, create a new list to store renderings that use the renderer 
					List<XYSeries> rendererSeries = new ArrayList<XYSeries>();
					// add the series to the list
					rendererSeries.add(model.toSeries());
					// store the list to the map
					rendererSeriesMap.put(model.getGraphRenderer(), rendererSeries);
					//search for place in priority array for the graphRenderer
					AbstractBaseGraphRenderer rend = ((AbstractBaseGraphRenderer)model.getGraphRenderer());
					searchPlace(model.getGraphRenderer(), getPriority(rend), 0);
				}				
			}
		}
		// Iterating the sorted array backwards paints high-priority renderers first, so
		// lower-priority renderers are drawn on top of them.
		for (int i = myChartView.getGraphModels().size() - 1; i >= 0; i--) {
			if (myPriorityArray[1][i] != null) {
				GraphRenderer rend = (GraphRenderer)myPriorityArray[1][i];
				// take a renderer and use it to paint all graphs with it orderly
				rend.paintGraphs(rendererSeriesMap.get(rend), g, myGraphPaintArea);
				
			}
		}
		
		// Thresholds are painted after all graphs so that they lie over every series; the map
		// order is not defined.
		Iterator<Map.Entry<GraphRenderer, List<XYSeries>>> iterator = rendererSeriesMap.entrySet().iterator();
	    iterator = rendererSeriesMap.entrySet().iterator();
	    while(iterator.hasNext())
	    {
	    	Map.Entry<GraphRenderer, List<XYSeries>> entry = iterator.next();
	        GraphRenderer rend = entry.getKey();
	        rend.paintThresholds(rendererSeriesMap.get(rend), g, myGraphPaintArea);
	    }
	}
	
	/**
	 * Getting renderer priority
	 * @param renderer
	 * @return - returns the renderer priority
	 */
	private int getPriority(AbstractBaseGraphRenderer renderer)
	{
		return renderer.getPriority();
	}
	
	/**
	 * Recursive function for searching a place in Priority array
	 * @param rend GraphRenderer to be placed in priority array
	 * @param x Priority for renderer 
	 * @param index where to start 
	 */
	private void searchPlace(GraphRenderer rend, int x, int index){
		// The array is ordered by insertion sort. A renderer with a strictly lower priority takes
		// the slot, and the displaced renderer is re-inserted from that slot onward; equal
		// priorities keep their arrival order.
		for(int y = index ; y < myChartView.getGraphModels().size(); y++)
		{
			if (myPriorityArray[0][y] != null) {
				int arrayPriority = ((Integer)myPriorityArray[0][y]).intValue();
				if(x < arrayPriority)
				{	
					GraphRenderer tempRenderer = (GraphRenderer)myPriorityArray[1][y];
					myPriorityArray[1][y] = rend;
					myPriorityArray[0][y] = x;
					searchPlace(tempRenderer, arrayPriority, y);
					// Setting y to the size ends the loop after the renderer has been placed.
					y = myChartView.getGraphModels().size();
				}
			} else {
				myPriorityArray[0][y] = x;
				myPriorityArray[1][y] = rend;
				y = myChartView.getGraphModels().size();
			}
		}
	}
	
	private void paintLeftYAxis(final Graphics2D graphics, final Rectangle graphArea, final Color borderColor) {
		// draw the left y axis
		if (myYLeftAxisModel != null) {			
			// The left-axis grid is drawn only without a right axis; otherwise the right axis
			// draws the horizontal grid lines across the full width.
			if (paintGraphGrid() && myYRightAxisModel == null) {
				paintAxisValueLines(graphics, myYLeftAxisModel, graphArea, 
						(Color)getChartProperty("gridcolor"));
			} else {
				paintAxisValueLines(graphics, myYLeftAxisModel, graphArea, null);
			}
		} else { // draw left y axis without any values
			// the starting point of the left y-axis
			double x1 = graphArea.x + GRAPH_MARGINAL;
			double y1 = graphArea.y;
			// the end point of the left y-axis                
			double x2 = graphArea.x + GRAPH_MARGINAL;
			double y2 = graphArea.height - getRequiredAxisSpace(myXAxisModel);
			// store the start for later use of other axis

			myYLeftStartX = x1;
			myYLeftStartY = y1;
			mySpaceAdjustedLeftX = x1 + myAxisEndSpaceAmount;
			// draw the left y-axis
			graphics.setColor(borderColor);
	        myAxisLine.setLine(x1, y1, x2, y2);
	        graphics.draw(myAxisLine);
		}
	}
	
	private void paintRightYAxis(final Graphics2D graphics, final Rectangle graphArea, final Color borderColor) {
		// draw the right y axis
		if (myYRightAxisModel != null) {
			if(paintGraphGrid()) {
				paintAxisValueLines(graphics, myYRightAxisModel, graphArea, 
						(Color) getChartProperty("gridcolor"));
			} else {
				paintAxisValueLines(graphics, myYRightAxisModel, graphArea, null);
			}
		} else {                        
			// the starting point of the right y-axis
			double x1;
			// the end point of the right y-axis                
			double x2;
			
			// With x labels at 90°, no extra right space is reserved for label overhang.
			if (myXAxisModel.getValueLabelOrientation() != 90) {
				x1 = graphArea.width - GRAPH_MARGINAL - calculateXAxisExtraSpace();
				x2 = graphArea.width - GRAPH_MARGINAL - calculateXAxisExtraSpace();
			} else {
				x1 = graphArea.width - GRAPH_MARGINAL;
				x2 = graphArea.width - GRAPH_MARGINAL;
			}
			double y1 = graphArea.y;
			double y2 = graphArea.height - getRequiredAxisSpace(myXAxisModel);
			// store the end points for the later use of other axis
			myYRightEndX = x2;
			myYRightEndY = y2;
			
			// Data on the x axis ends this many pixels before the drawn right axis.
			mySpaceAdjustedRightX = x2 - myAxisEndSpaceAmount;
			
			// draw the right y-axis
			graphics.setColor(borderColor);
	        myAxisLine.setLine(x1, y1, x2, y2);
	        graphics.draw(myAxisLine);
		}
	}
	
	private void paintAxisValueLinesAndLabels(final Graphics2D graphics, final AxisModel axisModel, 			                                            
            double axisLinePos, final double axisLineX1Pos, final double axisLineX2Pos, final double axisLineY1Pos, 
            final double axisLineY2Pos, final double axisScale, final Color gridColor) {
		int gridVisibility = ((Integer)myChartView.getChartProperty("gridvisibility")).intValue();
		// The line position moves down the x axis and up the y axis by one scale step per value
		// index.
		for (int scaleLineIndex = 0; scaleLineIndex < axisModel.getValueLineCount(); scaleLineIndex++) {
			String scaleLabelText = axisModel.getAxisValueLabel(scaleLineIndex);
			// paint axis line for x axis
			if (axisModel.getType() == 2) { 
				// draw the vertical grid line
				if (gridColor != null && (gridVisibility == 0 || gridVisibility == 2)) {
					drawVerticalGridLine(graphics, axisLinePos, axisLineY2Pos, gridColor);
				}
				// if axis values are used check the length of the value mark lines
				if (scaleLabelText != null && myUseExtendedValueLines) {
					// draw the vertical line for value on x axis
					myAxisLine.setLine(axisLinePos, axisLineY1Pos, axisLinePos, axisLineY2Pos + AXIS_VALUE_LINE_EXTENDED_LENGTH);
					graphics.draw(myAxisLine);
				} else {
					// draw the vertical line for value on x axis 
					myAxisLine.setLine(axisLinePos, axisLineY1Pos, axisLinePos, axisLineY2Pos);
					graphics.draw(myAxisLine);
				}
				// paint the axis label if it is not null
				if (scaleLabelText != null) {
					paintAxisValueLabelAndDesc(graphics, axisModel, 
							scaleLabelText, 
							axisLinePos, 
							axisLineY2Pos,
							scaleLineIndex);
				}
				// increase the line position with the scaling value
				axisLinePos += axisScale;
			} else { // other axis than x
				// draw the horizontal grid line
				if (gridColor != null && (gridVisibility == 0 || gridVisibility == 1)) {
					paintHorizontalGridLine(graphics, axisModel, gridColor, axisLinePos, axisLineX2Pos);
				} 
				// if axis values are used check the length of the value mark lines
				if (scaleLabelText != null && myUseExtendedValueLines) {
					if (axisModel.equals(myYLeftAxisModel)) {
						// draw the line for value on left y axis
						myAxisLine.setLine(axisLineX1Pos-AXIS_VALUE_LINE_EXTENDED_LENGTH, axisLinePos, axisLineX2Pos, axisLinePos);
						graphics.draw(myAxisLine);
					} else {
						// draw the line for value on right y axis
						myAxisLine.setLine(axisLineX1Pos, axisLinePos, axisLineX2Pos + AXIS_VALUE_LINE_EXTENDED_LENGTH, axisLinePos);
						graphics.draw(myAxisLine);
					}
				} else {
					// draw the line for value on y axis
					myAxisLine.setLine(axisLineX1Pos, axisLinePos, axisLineX2Pos, axisLinePos);
					graphics.draw(myAxisLine);
				}
				
				if (scaleLabelText != null) {
					// paint the value label and possible description
					if (axisModel.equals(myYLeftAxisModel)) {
						paintAxisValueLabelAndDesc(graphics, axisModel, 
								scaleLabelText, 
								axisLineX1Pos,
								axisLinePos,
								scaleLineIndex);
					} else {
						paintAxisValueLabelAndDesc(graphics, axisModel, 
								scaleLabelText, 
								axisLineX2Pos,		
								axisLinePos,
								scaleLineIndex);
					}
				}
				// decrease the line position with the scaling value
				axisLinePos -= axisScale;
			}
		}
	}
	
	private void drawVerticalGridLine(final Graphics2D graphics, final double scaleLinePos, 
			final double axisLineY2Pos, final Color gridColor) {
		Color oldColor = graphics.getColor();
		graphics.setColor(gridColor);
		// Vertical grid lines run from the axis bottom up to the top of the graph area.
		myAxisLine.setLine(scaleLinePos, axisLineY2Pos - myAxisValueLineLength, 
				scaleLinePos, myYLeftStartY);
		graphics.draw(myAxisLine);
		graphics.setColor(oldColor);
	}
	
	private void paintHorizontalGridLine(final Graphics2D graphics, 
			final AxisModel axisModel, final Color gridColor, 
			final double grapLineYPos, final double scaleLineX2Pos) {
		Color oldColor = graphics.getColor();
		graphics.setColor(gridColor);
		
		double graphLineX1Pos = 0;
		double graphLineX2Pos = 0;
		
		// for left y axis the grid field rectangle x start is the end of value line. For
		// right y axis the end point is value line end point
		if (axisModel.equals(myYLeftAxisModel)) {
			graphLineX1Pos = scaleLineX2Pos;
			// For the left axis, the line ends where the right border is drawn when no right axis
			// model exists.
			graphLineX2Pos = (int) getGraphArea().width - GRAPH_MARGINAL - calculateXAxisExtraSpace();
		} else {
			graphLineX1Pos = myYLeftStartX;
			graphLineX2Pos = myYRightEndX;
		}
		
		// draw the grid line, line position is initially the end of the scale line
		myAxisLine.setLine(graphLineX1Pos, grapLineYPos, graphLineX2Pos, grapLineYPos);
		graphics.draw(myAxisLine);
		graphics.setColor(oldColor);                    
	}
	
	/**
	 * Calculates the area where graphs are drawn.
	 * This is a rectangle where starting (upper left corner) point is at the start of the 
	 * y-axis and y-value and the end (bottom rigth corner) point is at the end of the x-axis.
	 * Thus this is the area where graphs are drawn at the rectangle/square that is surrounded
	 * by x ja y axis.
	 * 
	 * @return the rectangle for calculating the graph area
	 */
	private Rectangle getGraphArea() {
		Rectangle area = new Rectangle();
		// Set the x-coordinate of the upper left corner of this rectangle to x in the coordinate space
		area.x = GRAPH_MARGINAL;
		
		// Set the y-coordinate of the upper left corner of this rectangle to y in the coordinate space
		double yLeftMaxHeight = -1;
		double yRightMaxHeight = -1;
		boolean leftChanged = false;
		boolean rightChanged = false;
		// Rotated y labels can rise above their value line, so the top is lowered by half the
		// label space of the taller axis.
		if ( (myYLeftAxisModel != null) && (myYLeftAxisModel.getValueLabelOrientation() != 0) ) {
			yLeftMaxHeight = getRequiredAxisSpace(myYLeftAxisModel) / 2;
			leftChanged = true;
		}
		if ( (myYRightAxisModel != null) && (myYRightAxisModel.getValueLabelOrientation() != 0) ) {
			yRightMaxHeight = getRequiredAxisSpace(myYRightAxisModel) / 2;
			rightChanged = true;
		}
		
		if (!leftChanged && !rightChanged) {
			area.y = GRAPH_MARGINAL;
		} else {
			if (yLeftMaxHeight > yRightMaxHeight) {
				area.y = GRAPH_MARGINAL + (int)yLeftMaxHeight;
			} else {
				area.y = GRAPH_MARGINAL + (int)yRightMaxHeight;
			}
		}
		// Set the width of this Rectangle to width in the coordinate space
		area.width = getWidth() - GRAPH_MARGINAL;
		// Set the height of this Rectangle to height in the coordinate space
		area.height = getHeight() - GRAPH_MARGINAL;
		return area;
	}
	
	/**
	 * Calculates the require space in pixels for axis values.
	 * @param axisModel
	 * @return The required pixels for axis
	 */
	private double getRequiredAxisSpace(final AxisModel axisModel) {
		// The reserved space is the label gap, the value line, the widest label and, if enabled,
		// the extended line.
		double reqSpace = AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP + myAxisValueLineLength + 
				axisModel.getRequiredAxisValueLabelSize(getFontMetrics(myAxisLabelFont));
		if (((Boolean)getChartProperty("longlineforlabel")).booleanValue()) {
			reqSpace += AXIS_VALUE_LINE_EXTENDED_LENGTH;
		}
		return reqSpace;
	}
	
	/**
	 * Checks if grid is used. Only if grid color is defined. Then
	 * if also both left and right y axises are in use it is checked
	 * that value line count is equal for these axis' models. This is
	 * due to that no line is registered for right y axis.
	 *  
	 */
	private boolean paintGraphGrid() {
		Object gridColor = getChartProperty("gridcolor");
		if (gridColor != null) {
			// With two y axes the grid is drawn only if both have the same number of value lines,
			// so the lines match.
			if (myYLeftAxisModel != null && myYRightAxisModel != null) {
				return myYLeftAxisModel.getValueLineCount() == 
												myYRightAxisModel.getValueLineCount();
			}
			return true;
		}
		return false;
	}
	
	private double calculateXAxisExtraSpace() {
		double space = 0;
		FontMetrics fm = getFontMetrics(myAxisLabelFont);
		if (myXAxisModel.getValueLabelOrientation() != 90) {
			// space needed by the x axis value labels
			space = myXAxisModel.getRequiredAxisValueLabelSize(fm);
		}
		return space;
	}

	protected Rectangle calculateBackgroundGridArea(Rectangle graphArea) {
		double requiredXAxisHeight = getRequiredAxisSpace(myXAxisModel);
        
		// calculate the required space for the axis value labels
		double requiredLeftYAxisWidth = (myYLeftAxisModel != null) ? getRequiredAxisSpace(myYLeftAxisModel)
				: GRAPH_MARGINAL;
		
		double leftX = graphArea.x + requiredLeftYAxisWidth;
		double leftY = graphArea.y;
		// The right end is where paintAxis puts the right y-axis, so it is right before the axes
		// are painted.
		double width = ((myYRightAxisModel != null) ? graphArea.getWidth() - getRequiredAxisSpace(myYRightAxisModel)
				: graphArea.width - GRAPH_MARGINAL - calculateXAxisExtraSpace()) - leftX;
		double height = graphArea.height - leftY - requiredXAxisHeight;
		return new Rectangle((int)leftX, (int)leftY, (int)width, (int)height);		
	}

	/**
     * <p>
     * Wrapper class that provides information about area where graphs are drawn.
     * </p>
     */
    protected class GraphPaintArea implements GraphArea {
    	
    	public Rectangle getBounds() {
    		return calculateBackgroundGridArea(getGraphArea());
    	}
    	
    	public double getXAxisPositionForValue(final Object value) {
    		return GraphView.this.getXAxisPositionForValue(value);
    	}
    	
    	public double getLeftYAxisPositionForValue(final Object value) {
    		return GraphView.this.getYAxisPositionForValue(value, true);
    	}
    	
    	public double getRightYAxisPositionForValue(final Object value) {
    		return GraphView.this.getYAxisPositionForValue(value, false);
    	}
    	
    	public double getAdjustedGraphXStart() {
    		return GraphView.this.getAdjustedGraphXStart();
    	}
    	
    	public double getAdjustedGraphXEnd() {
    		return GraphView.this.getAdjustedGraphXEnd();
    	}
    	
    	public void addToolTip(final Shape area, final String toolTip) {
    		GraphView.this.addValueTooltip(area, toolTip);
    	}
    	
    	public void removeToolTips() {
    		GraphView.this.myGraphValueTooltips.clear();
    		// removing highlight tooltips too
    		GraphView.this.myHighlightedAreaToolTips.clear();
    		// Clearing the tooltips forces a full repaint so the renderers can register them
    		// again.
    		GraphView.this.setDirty(true);
    	    GraphView.this.repaint();
    	}
    	
    	public void addHighlightToolTip(final Object start, final Object end, final String toolTip) {
    		GraphView.this.addHighLightToolTip(start, end, toolTip);
    	}
    	
    	public List<AxisModel.HighlightedDataArea> getHighLightedAreas(){
    		return myXAxisModel.getHighLightedData();
    	}
    }

	public void infoTipWillBecomeInvisible(InfoTipEvent event) {
		// tooltip is gone from the screen; keep it's content as is	
	}

	public boolean infoTipWillBecomeVisible(InfoTipEvent event) {
		// Returning false vetoes the infotip when graph tooltips are disabled or no stored shape
		// contains the mouse.
		if (!myHasGraphTooltip) {
			return false;
		}
		Point mousePoint = event.getMouseLocation();
		Iterator<Shape> it = myGraphValueTooltips.keySet().iterator();
		while (it.hasNext()) {
			Shape graphShape = (Shape) it.next();
			// Value tooltips are checked before highlight tooltips; the first containing shape
			// wins, and the map order between overlapping shapes is not defined.
			if (graphShape.contains(mousePoint.x, mousePoint.y)) {
				((JLabel) myInfoTip.getTipContent()).setText(myGraphValueTooltips.get(graphShape).toString());
				return true;
			}
		}
        
        Iterator<Shape> highlightIterator = myHighlightedAreaToolTips.keySet().iterator();
        // Highlight tooltips are shown only while the ShowHighLight property is on.
        if( ((Boolean)getChartProperty("ShowHighLight")).booleanValue() ) {
	        while (highlightIterator.hasNext()) {
				Shape graphShape = (Shape) highlightIterator.next();
				if (graphShape.contains(mousePoint.x, mousePoint.y)) {
					((JLabel) myInfoTip.getTipContent()).setText(myHighlightedAreaToolTips.get(graphShape).toString());
					return true;
				}
			}
        }
        
		return false;
	}	
}
