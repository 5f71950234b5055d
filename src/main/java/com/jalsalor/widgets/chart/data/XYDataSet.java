package com.jalsalor.widgets.chart.data;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * A data set contains one or more series.<p>
 */
public class XYDataSet implements Observer {
    //contains List of XYSeries
    protected List mySeries;
    protected List<DataSetListener> myListeners;
    protected Comparator mySeriesComparator;

    /**
     * Constructs a new data set
     */
    public XYDataSet() {
        mySeries = new ArrayList();
        myListeners = new ArrayList<DataSetListener>();
        // Sorting uses this comparator until setSeriesComparator replaces it.
        setSeriesComparator(new DefaultSeriesComparator());
    }

    /**
     * Constructs a new dataset object.
     * @param seriesList an array with data series.
     */
    public XYDataSet(XYSeries[] seriesList) {
        this();
        for (int i = 0; i < seriesList.length; i++) {
            // Each entry goes through add, so empty series are skipped and a blank or duplicate
            // name throws part-way through the array.
            add(seriesList[i]);
        }
    }

    /**
     * Add a series.
     * @param series the series to add.
     */
    public void add(XYSeries series) {
        // A series with no pairs is dropped silently and no listener is notified.
        if (series.getXYPairsCount() == 0) {
            return;
        }
        //check if series has a UNIQUE, NOT EMPTY name
        if (series.getName() != null && series.getName().length() != 0 && getSeries(series.getName()) == null) {
            series.addObserver(this);
            mySeries.add(series);
            fireSeriesAdded(series);
        } else {
           throw new IllegalArgumentException("A data set must have NON-EMPTY and UNIQUE name!");
        }
    }

    /**
     * Removes a series.
     * Does nothing if data set does not contain series with passed name.
     * @param seriesName the name of the series to remove
     */
    public void remove(String seriesName) {
        XYSeries removedSeries = null;
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries series = (XYSeries) mySeries.get(i);
            // Only the first series with this name is removed; add keeps names unique.
            if (series.getName().equals(seriesName)) {
                removedSeries = series;
                break;
            }
        }
        if (removedSeries != null) {
            removedSeries.deleteObserver(this);
            mySeries.remove(removedSeries);
            fireSeriesRemoved(removedSeries);
        }
    }

    /**
     * Returns a list of all available series.
     * @return a list of series.
     */
    public List<XYSeries> getAllSeries() {
        // Returns the internal list itself, so changes made through it bypass the name check and
        // the listener events.
        return mySeries;
    }

    /**
     * Returns the count of series in the data set.
     * @return count of series in the data set.
     */
    public int getSeriesCount() {
        return mySeries.size();
    }

    /**
     * Return a series with given name.
     * @param name series name.
     * @return series with given name.
     */
    public XYSeries getSeries(String name) {
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries series = (XYSeries) mySeries.get(i);
            if (series.getName().equals(name)) {
                return series;
            }
        }
        return null;
    }

    /**
     * Returns all existing x-Values in a list.
     * @return a list - may be empty but never null.
     */
    public List getXValues() {
        // LinkedHashSet drops duplicate values across series but keeps first-seen order; for
        // series x values [1,2] and [2,3] the result is [1,2,3].
        Set values = new LinkedHashSet();
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries series = (XYSeries) mySeries.get(i);
            values.addAll(series.getXValues());
        }
        return new ArrayList(values);
    }

    /**
     * Returns all existing y-Values in a list.
     * @return a list - may be empty but never null.
     */
    public List getYValues() {
        Set values = new LinkedHashSet();
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries series = (XYSeries) mySeries.get(i);
            values.addAll(series.getYValues());
        }
        return new ArrayList(values);
    }

    /**
     * Gets all values from the series with the maximum number of x values
     * @return a list of all values from the series with the maximum number of x values
     */
    public List getDefaultXAxisValues() {
        int maxValueCount = 0;
        List defaultValues = new ArrayList();
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries series = (XYSeries) mySeries.get(i);
            // Uses a strict greater-than, so when two series tie the earlier one wins; with no
            // series the result is an empty list.
            if (series.getXValues().size() > maxValueCount) {
                maxValueCount = series.getXValues().size();
                defaultValues = series.getXValues();
            }
        }
        return defaultValues;
    }

    /**
     * Gets all values from the series with the maximum number of y values
     * @return a list of all values from the series with the maximum number of y values
     */
    public List getDefaultYAxisValues() {
        int maxValueCount = 0;
        List defaultValues = new ArrayList();
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries series = (XYSeries) mySeries.get(i);
            if (series.getYValues().size() > maxValueCount) {
                maxValueCount = series.getYValues().size();
                defaultValues = series.getYValues();
            }
        }
        return defaultValues;
    }

    /**
     * Removes all series from the data set.
     */
    public void removeAll() {
        // Observers are detached and the list emptied before any event fires, so listeners already
        // see an empty data set when they are called.
        for (int i = 0; i < mySeries.size(); i++) {
            ((Observable) mySeries.get(i)).deleteObserver(this);
        }
        List series = new ArrayList();
        series.addAll(mySeries);
        mySeries.clear();
        for (int i = 0; i < series.size(); i++) {
            fireSeriesRemoved((XYSeries) series.get(i));
        }
        series.clear();
        series = null;
    }

    /**
     * Adds a new data set listener.
     * @param listener a data set listener.
     * @see DataSetListener
     */
    public void addDataSetListener(DataSetListener listener) {
        myListeners.add(listener);
    }

    /**
     * Removes a data set listener.
     * @param listener a data set listener.
     * @see DataSetListener
     */
    public void removeDataSetListener(DataSetListener listener) {
        myListeners.remove(listener);
    }

    /**
     * Sets a threshold color.
     * @param color a color.
     */
    public void setThresholdColor(Color color) {
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries series = (XYSeries) mySeries.get(i);
            series.setThresholdColor(color);
        }
    }

    /**
     * Sets a threshold value.
     * @param thresholdValue    a value.
     */
    public void setThresholdValue(double thresholdValue) {
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries series = (XYSeries) mySeries.get(i);
            // The same threshold is set on every current series; series added later do not get it.
            series.setThresholdValue(new Double(thresholdValue));
        }

    }

    /**
     * Sorts the dataset.
     */
    public void sort() {
        // Sorting reorders the internal list and fires no listener event.
        Collections.sort(mySeries, mySeriesComparator);
    }

    /**
     * Sets the series comparator.
     * @param comparator a series comparator.
     */
    public void setSeriesComparator(Comparator comparator) {
        mySeriesComparator = comparator;
    }

    /**
     * Notifies all data set listeners that series are added.
     */
    protected void fireSeriesAdded(XYSeries series) {
        for (int i = 0; i < myListeners.size(); i++) {
            myListeners.get(i).seriesAdded(this, series);
        }
    }

    /**
     * Notifies all data set listeners that series are removed.
     */
    protected void fireSeriesRemoved(XYSeries series) {
        for (int i = 0; i < myListeners.size(); i++) {
            myListeners.get(i).seriesRemoved(this, series);
        }
    }

    /**
     * This method is called whenever an observed series notifies its observers.
     * @see Observable#notifyObservers()
     * @see Observable#notifyObservers(java.lang.Object)
     * @param obs the observable object.
     * @param obj an argument passed to the <code>notifyObservers</code> method.
     */
    public void update(Observable obs, Object obj) {
        // Any observed series is cast to XYSeries; only series added through add are observed.
        for (int i = 0; i < myListeners.size(); i++) {
            myListeners.get(i).seriesUpdated(this, (XYSeries) obs);
        }
    }

    /**
     * Return a string representation of the data set object.
     * @return a string representation of the data set object.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        for (Iterator it = mySeries.iterator(); it.hasNext(); ) {
            XYSeries series = (XYSeries) it.next();
            sb.append(series).append(",");
        }
        if (mySeries.size() > 0) {
            // Removes the trailing comma, which exists only when at least one series was appended.
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("}");
        return sb.toString();
    }
}
