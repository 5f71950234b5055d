package com.jalsalor.widgets.chart.impl;

import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.ValuePointModel;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.util.Date;
import java.util.List;

/**
 * Model class for graphs. Graphs are added to a panel by adding appropriate graph models.
 * The model holds
 * <ul>
 * <li> graph data in a 2D array</li>
 * <li> graph name</li>
 * <li> threshold value and color</li>
 * <li> graph color</li>
 * <li> used graph renderer
 * </ul>
 * The graph data is an array of value pairs, e.g.: {@link #createGraphValuesArray(Object[], Object[])}.
 */
public class GraphModel
{

    /**
     * Index to find the X value of a value pair.
     */
    public static final int X_AXIS_VALUE_INDEX = 0;


    /**
     * Index to find the Y value of a value pair. 
     */
    public static final int Y_AXIS_VALUE_INDEX = 1;

    /**
     * Each row of the graph values array holds exactly this many entries: the X value at index 0
     * and the Y value at index 1.
     */
    private static final int GRAPH_VALUE_DIMENSION = 2;

    /**
     * The array is stored as given, with no copy, so changes the caller makes later show up in the
     * graph. Its length also fixes the size any threshold array must have.
     */
    private Object[][] myGraphValues;

    private String myGraphName;

    private boolean myUseLeftYAxis;

    private boolean myIsGraphShown;

    private Color myGraphColor;

    private Object myThresholdValue;

    private Color myThresholdColor;

    private String myToolTipText;

    private Object myUserObject;

    private int myMarkerType;

    private GraphRenderer myGraphRenderer;

    private ValuePointModel myValuePointModel;

    private static final Color DEFAULT_GRAPH_COLOR = new Color(0, 0, 0);


    /**
     * Creates a graph values array from two lists with the same amount of objects.
     * @param xValues list of X axis values
     * @param yValues list of Y axis values
     * @return graph value array for {@link #setGraphValues(Object[][])}
     * @throws IllegalArgumentException if lists don't have the same length
     */
    public static Object[][] createGraphValuesArray(List xValues, List yValues)
    {
        // The lists go through toArray, so the length check in the array overload covers this path
        // as well. Passing a null list throws a NullPointerException here instead of an
        // IllegalArgumentException.
        return createGraphValuesArray(xValues.toArray(), yValues.toArray());
    }


    /**
     * Creates a graph values array from two arrays with the same amount of objects.
     * @param xValues array of X axis values
     * @param yValues array of Y axis values
     * @return graph value array for {@link #setGraphValues(Object[][])}
     * @throws IllegalArgumentException if arrays don't have the same length
     */
    public static Object[][] createGraphValuesArray(Object[] xValues, Object[] yValues)
    {
        // Pairs are built by index, so a length mismatch is rejected rather than cut down to the
        // shorter array. Two empty arrays are accepted and give a zero-length graph.
        if (xValues.length != yValues.length)
        {
            throw new IllegalArgumentException("X and Y axis must have same amount of samples");
        }

        // For example, three X values and three Y values give a 3x2 array, and row 1 is
        // {xValues[1], yValues[1]}.
        Object[][] graphValues = new Object[xValues.length][GRAPH_VALUE_DIMENSION];

        for (int i = 0; i < xValues.length; i++)
        {
            graphValues[i][X_AXIS_VALUE_INDEX] = xValues[i];
            graphValues[i][Y_AXIS_VALUE_INDEX] = yValues[i];
        }

        return graphValues;
    }


    /**
     * Creates a new graph model with the given arguments. 
     * 
     * @param graphValues values for the line that is drawn for the graph. Must be an two dimensional array containing
     *            value pairs.
     * @param useLeftYAxis whether the left or right Y axis must be used.
     * @param renderer graph renderer to use for painting.
     * @param graphColor color to use for the graph line.
     * @param graphName name of the graph.
     * @param thresholdValue threshold to paint. null, if no threshold should be shown.
     * @param thresholdColor threshold color to use.
     * @param userObject user object to link graph to user specific data.
     */
    public GraphModel(Object[][] graphValues, boolean useLeftYAxis, GraphRenderer renderer, Color graphColor,
                      String graphName, Object thresholdValue, Color thresholdColor, Object userObject)
    {
        // The graph values must be set before setThresholdValue runs, because the array-length
        // check there reads myGraphValues. Called earlier, it would throw a NullPointerException
        // for an array threshold.
        setGraphRenderer(renderer);

        setGraphValues(graphValues);
        myGraphColor = graphColor;
        myUseLeftYAxis = useLeftYAxis;

        myGraphName = graphName;

        setThresholdValue(thresholdValue);

        myThresholdColor = thresholdColor;

        myUserObject = userObject;

        // A new graph is always visible until setGraphShown(false) is called.
        myIsGraphShown = true;
    }


    /**
     * Creates a new graph model with the given arguments. 
     * 
     * @param graphValues values for the line that is drawn for the graph. Must be an two dimensional array containing
     *            value pairs.
     * @param useLeftYAxis whether the left or right Y axis must be used.
     * @param renderer graph renderer to use for painting.
     * @param graphColor color to use for the graph line.
     * @param graphName name of the graph.
     * @param thresholdValue threshold to paint. null, if no threshold should be shown.
     * @param thresholdColor threshold color to use.
     * @param toolTip tool tip text to display for the graph.
     * @param userObject user object to link graph to user specific data.
     */
    public GraphModel(Object[][] graphValues, boolean useLeftYAxis, GraphRenderer renderer, Color graphColor,
                      String graphName, Object thresholdValue, Color thresholdColor, String toolTip, Object userObject)
    {
        this(graphValues, useLeftYAxis, renderer, graphColor, graphName, thresholdValue, thresholdColor, userObject);
        // The tool tip is assigned after the delegated constructor, so it always overrides the
        // null left by the other constructor.
        myToolTipText = toolTip;

    }


    /**
     * Creates a new graph model based on given <code>XYSeries</code>.
     * 
     * @param xySeries series of the graph
     * @param useLeftYAxis whether the left or right Y axis must be used.
     * @param renderer graph renderer to use for painting.
     */
    public GraphModel(XYSeries xySeries, boolean useLeftYAxis, GraphRenderer renderer)
    {
        // A series with no color falls back to black. The other series attributes are passed
        // through unchanged, so a threshold array that does not match the pair count makes this
        // constructor throw.
        this(createGraphValuesArray(xySeries.getXValues(), xySeries.getYValues()),
            useLeftYAxis,
            renderer,
            (xySeries.getColor() != null) ? xySeries.getColor() : DEFAULT_GRAPH_COLOR,
            xySeries.getName(),
            xySeries.getThresholdValue(),
            xySeries.getThresholdColor(),
            xySeries.getToolTipText(),
            xySeries.getUserObject());

        // The value point model and marker type are set only after delegation, because the
        // delegated constructors do not take them.
        setValuePointModel(xySeries.getValuePointModel());

        setValueMarkerType(xySeries.getValueMarkerType());
    }


    /**
     * Returns the graph name.
     * 
     * @return name of the graph
     */
    public String getGraphName()
    {
        return myGraphName;
    }


    /**
     * Returns whether the right or left Y axis should be used for painting.
     * @return true if left Y axis is used, else false
     */
    public boolean getUseLeftYAxis()
    {
        return myUseLeftYAxis;
    }


    /**
     * Sets whether the right or left Y axis should be used for painting.
     * @param useLeftYAxis true if left Y axis is used, else false
     */
    public void setUsedYAxis(boolean useLeftYAxis)
    {
        myUseLeftYAxis = useLeftYAxis;
    }


    /**
     * Renderer to use for painting the graph.
     */
    public GraphRenderer getGraphRenderer()
    {
        return myGraphRenderer;
    }


    /**
     * Sets the renderer to use for painting the graph.
     * @param renderer renderer to use for painting the graph
     */
    public void setGraphRenderer(GraphRenderer renderer)
    {
        myGraphRenderer = renderer;
    }


    /**
     * Returns the color to use for the graph line.
     * @return color to use for the graph line
     */
    public Color getGraphColor()
    {
        return myGraphColor;
    }


    /**
     * Sets the color to use for the graph line.
     * @param graphColor color to use for the graph line
     */
    public void setGraphColor(Color graphColor)
    {
        myGraphColor = graphColor;
    }


    /**
     * Returns whether the threshold is a simple threshold, i.e. a numeric threshold for the whole graph.
     * @return true if the threshold is a single number, false if not
     */
    public boolean isPaintableThreshold()
    {
        // Only a single Number counts as paintable. A Date, an array or null all give false here,
        // even though isValueOverThreshold still evaluates them.
        return myThresholdValue instanceof Number;
    }


    /**
     * Returns the threshold value. The returned object can be a single value, such as a number or a {@link Date},
     * or an array holding one threshold value per graph value.
     * @return threshold value
     */
    public Object getThresholdValue()
    {
        return myThresholdValue;
    }


    /**
     * Sets the threshold value for the graph. The threshold value can be a single value, such as a number or a
     * {@link Date}, or an array holding one threshold value per graph value.
     * @param threshold threshold as a single value or an array
     * @throws IllegalArgumentException if the threshold array is not of the same size as the graph value array
     */
    public void setThresholdValue(Object threshold)
    {
        // A threshold array must hold exactly one entry per value pair, because
        // isValueOverThreshold indexes it with the value index. A single value or null skips this
        // check. The check reads myGraphValues, so the graph values must be set first.
        if ((threshold instanceof Object[]) && (((Object[])threshold).length != myGraphValues.length))
        {

            throw new IllegalArgumentException("Threshold value array must be of same "
                + "size as the graph value array");
        }

        myThresholdValue = threshold;
    }


    /**
     * Returns the threshold color.
     * @return threshold color
     */
    public Color getThresholdColor()
    {
        return myThresholdColor;
    }


    /**
     * Sets the threshold color.
     * @param thresholdColor threshold color
     */
    public void setThresholdColor(Color thresholdColor)
    {
        myThresholdColor = thresholdColor;
    }


    /**
     * Returns the graph values array.
     * 
     * @see #createGraphValuesArray(Object[], Object[])
     * @return graph values array
     */
    public Object[][] getGraphValues()
    {
        return myGraphValues;
    }


    /**
     * Sets the graph values array. The values should be sorted in ascending order.
     * 
     * @see #createGraphValuesArray(Object[], Object[])
     * @param graphValues graph values array
     */
    public void setGraphValues(Object[][] graphValues)
    {
        // Replacing the values does not check an existing threshold array again, so its length can
        // stop matching. The value index lookup in isValueOverThreshold can then go out of bounds.
        myGraphValues = graphValues;
    }


    /**
     * Returns whether the graph is visible.
     * @return graph visibility
     */
    public boolean isGraphShown()
    {
        return myIsGraphShown;
    }


    /**
     * Sets whether the graph should be visible.
     * @param isShown whether the graph should be visible
     */
    public void setGraphShown(boolean isShown)
    {
        myIsGraphShown = isShown;
    }


    /**
     * Sets the graph tool tip text.
     * @param tooltip tool tip text of the graph
     */
    public void setToolTipText(String tooltip)
    {
        myToolTipText = tooltip;
    }


    /**
     * Returns the graph tool tip text.
     * @return graph tool tip text
     */
    public String getToolTipText()
    {
        return myToolTipText;
    }


    /**
     * Sets a user object that can be used to link the graph to user specific data.
     * @param userObject user object of the graph
     */
    public void setUserObject(Object userObject)
    {
        myUserObject = userObject;
    }


    /**
     * Returns the user object of the graph.
     * @return user object
     */
    public Object getUserObject()
    {
        return myUserObject;
    }


    /**
     * Checks whether the given value is above the threshold of the graph. Numbers and dates are compared directly,
     * other values by their position on the Y axis of the given graph view.
     * @param value the value to check.
     * @param valueIndex index of the value in the graph value array.
     * @param graphView to use for the check.
     * @return true if the value is above the threshold, false if not or if no threshold is set.
     */
    public boolean isValueOverThreshold(Object value, int valueIndex, GraphView graphView)
    {
        Object thresholdValue;

        if (myThresholdValue != null)
        {
            if (myThresholdValue instanceof Object[])
            {
                // An array threshold is read at valueIndex, so valueIndex must be a valid row
                // index of the graph values.
                thresholdValue = ((Object[])myThresholdValue)[valueIndex];
            }
            else
            {
                thresholdValue = myThresholdValue;
            }

            if (thresholdValue instanceof Number)
            {
                // A value equal to the threshold is not above it; only a strict excess counts. The
                // value must also be a Number, or the cast fails.
                return (((Number)thresholdValue).doubleValue() - ((Number)value).doubleValue()) < 0;
            }

            if (thresholdValue instanceof Date)
            {
                // For example, a threshold at 1000 ms and a value at 1500 ms give -500, which is
                // below zero, so the result is true.
                return ((Date)thresholdValue).getTime() - ((Date)value).getTime() < 0;
            }

            // Other value types are compared by their screen position. Smaller Y pixel positions
            // are higher on screen, so "above" means a smaller yPos.
            double yPosValue = graphView.getYAxisPositionForValue(value, myUseLeftYAxis);
            double yPosThreshold = graphView.getYAxisPositionForValue(thresholdValue, myUseLeftYAxis);
            return yPosValue < yPosThreshold;

        }

        return false;
    }


    /**
     * Returns the value marker type.
     * 
     * @return marker type
     */
    public int getValueMarkerType()
    {
        return myMarkerType;
    }


    /**
     * Sets the value marker type.
     * @param markerType value marker to set
     */
    public void setValueMarkerType(int markerType)
    {
        myMarkerType = markerType;
    }


    /**
     * Sets the value point label model.
     * 
     * @param valuePointModel any object implementing {@link ValuePointModel}
     */
    public void setValuePointModel(ValuePointModel valuePointModel)
    {
        myValuePointModel = valuePointModel;
    }


    /**
     * Returns the value point label model. May be null.
     * 
     * @return any object implementing the {@link ValuePointModel} interface or null
     */
    public ValuePointModel getValuePointModel()
    {
        return myValuePointModel;
    }


    /**
     * Converts the model to a series object.
     * 
     * @return series representing this graph model
     */
    public XYSeries toSeries()
    {
        XYSeries series = new XYSeries(myGraphName);

        // Column 0 is the X value and column 1 is the Y value, as given by X_AXIS_VALUE_INDEX and
        // Y_AXIS_VALUE_INDEX.
        for (int i = 0; i < myGraphValues.length; i++)
        {
            series.addXYPair(new XYPair(myGraphValues[i][0], myGraphValues[i][1]));
        }

        series.setColor(myGraphColor);
        series.setThresholdColor(myThresholdColor);
        series.setToolTipText(myToolTipText);
        series.setThresholdValue(myThresholdValue);
        series.setUserObject(myUserObject);
        series.setValueMarkerType(myMarkerType);
        series.setUseLeftYAxis(myUseLeftYAxis);
        series.setValuePointModel(myValuePointModel);

        return series;
    }

}
