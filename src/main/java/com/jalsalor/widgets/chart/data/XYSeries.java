package com.jalsalor.widgets.chart.data;

import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.ValuePointModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

/**
 * A named, ordered list of {@link XYPair}s with the attributes used to draw it. Every change
 * notifies the observers (the {@link XYDataSet} holding the series). Equality is identity.
 */
public class XYSeries extends Observable {

    private String myName;
    /**
     * Insertion order is kept, and nothing stops null or duplicate pairs.
     */
    private List<XYPair> myPairs = new ArrayList<XYPair>();
    private Color myColor;
    private Object myThresholdValue;
    private Color myThresholdColor;
    private String myToolTipText;
    private Object myUserObject;
    private ValuePointModel myValuePointModel;
    private int myValueMarkerType;
    /**
     * Series go on the left Y axis unless told otherwise.
     */
    private boolean myUseLeftYAxis = true;
    private GraphRenderer myGraphRenderer;

    /**
     * Creates an empty series.
     *
     * @param name the series name, unique within a data set
     */
    public XYSeries(String name) {
        // The name is not checked; null is kept and prints as "null".
        myName = name;
    }

    /** Returns the series name. */
    public String getName() {
        return myName;
    }

    /** Returns the pairs in the order they were added (read only). */
    public List<XYPair> getXYPairs() {
        // A live read-only view, not a copy. Later appends show through it, and appending while
        // iterating it throws ConcurrentModificationException.
        return Collections.unmodifiableList(myPairs);
    }

    /** Returns the number of pairs. */
    public int getXYPairsCount() {
        return myPairs.size();
    }

    /** Returns the first pair, or null if the series is empty. */
    public XYPair getFirstPair() {
        return myPairs.isEmpty() ? null : myPairs.get(0);
    }

    /** Returns the last pair, or null if the series is empty. */
    public XYPair getLastPair() {
        return myPairs.isEmpty() ? null : myPairs.get(myPairs.size() - 1);
    }

    /** Returns a new list of the X values, one per pair in pair order. */
    public List<Object> getXValues() {
        // A fresh list each call, so changing it never changes the series. An empty series gives
        // an empty list.
        List<Object> values = new ArrayList<Object>(myPairs.size());
        for (XYPair pair : myPairs) {
            values.add(pair.getX());
        }
        return values;
    }

    /** Returns a new list of the Y values, one per pair in pair order. */
    public List<Object> getYValues() {
        List<Object> values = new ArrayList<Object>(myPairs.size());
        for (XYPair pair : myPairs) {
            values.add(pair.getY());
        }
        return values;
    }

    /** Appends a pair. */
    public void addXYPair(XYPair pair) {
        // Each call notifies the observers, so appending 100 pairs sends 100 notifications.
        myPairs.add(pair);
        fireChanged();
    }

    /** Returns the series color, null if none was set. */
    public Color getColor() {
        return myColor;
    }

    /** Sets the series color. */
    public void setColor(Color color) {
        myColor = color;
        fireChanged();
    }

    /** Returns the threshold: null, a single value, or an Object[] with one value per pair. */
    public Object getThresholdValue() {
        return myThresholdValue;
    }

    /** Sets the threshold: null, a single value, or an Object[] with one value per pair. */
    public void setThresholdValue(Object thresholdValue) {
        // An Object[] is not checked against the pair count.
        myThresholdValue = thresholdValue;
        fireChanged();
    }

    /** Returns the threshold color, null for the series color. */
    public Color getThresholdColor() {
        return myThresholdColor;
    }

    /** Sets the threshold color, null for the series color. */
    public void setThresholdColor(Color thresholdColor) {
        myThresholdColor = thresholdColor;
        fireChanged();
    }

    /** Returns the tool tip text. */
    public String getToolTipText() {
        return myToolTipText;
    }

    /** Sets the tool tip text. */
    public void setToolTipText(String toolTipText) {
        myToolTipText = toolTipText;
        fireChanged();
    }

    /** Returns the program's own data linked to the series. */
    public Object getUserObject() {
        return myUserObject;
    }

    /** Links the program's own data to the series. */
    public void setUserObject(Object userObject) {
        myUserObject = userObject;
        fireChanged();
    }

    /** Returns the value-point label model of this series, null for the chart's. */
    public ValuePointModel getValuePointModel() {
        return myValuePointModel;
    }

    /** Sets the value-point label model of this series, null for the chart's. */
    public void setValuePointModel(ValuePointModel valuePointModel) {
        myValuePointModel = valuePointModel;
        fireChanged();
    }

    /** Returns the value marker type: 0 circle, 1 square, 2 triangle. */
    public int getValueMarkerType() {
        return myValueMarkerType;
    }

    /** Sets the value marker type: 0 circle, 1 square, 2 triangle. */
    public void setValueMarkerType(int valueMarkerType) {
        // Not range-checked; values other than 0, 1 and 2 are stored as given.
        myValueMarkerType = valueMarkerType;
        fireChanged();
    }

    /** Returns whether the series is plotted on the left Y axis (the default). */
    public boolean getUseLeftYAxis() {
        return myUseLeftYAxis;
    }

    /** Sets whether the series is plotted on the left Y axis. */
    public void setUseLeftYAxis(boolean useLeftYAxis) {
        myUseLeftYAxis = useLeftYAxis;
        fireChanged();
    }

    /** Returns the renderer a composite chart paints this series with, null for lines. */
    public GraphRenderer getGraphRenderer() {
        return myGraphRenderer;
    }

    /** Sets the renderer a composite chart paints this series with, null for lines. */
    public void setGraphRenderer(GraphRenderer graphRenderer) {
        myGraphRenderer = graphRenderer;
        fireChanged();
    }

    /** Returns the name followed by the pairs. */
    @Override
    public String toString() {
        // Relies on the list's own format with no separator. A series "cpu" with no pairs gives
        // "cpu[]".
        return myName + myPairs;
    }

    private void fireChanged() {
        // notifyObservers does nothing unless setChanged was called first. Observers run
        // synchronously on the calling thread, with a null argument.
        setChanged();
        notifyObservers();
    }
}
