package com.jalsalor.widgets.chart.data;

import java.util.EventListener;

/**
 * Listener told when series of an {@link XYDataSet} are added, removed or changed.
 */
public interface DataSetListener extends EventListener {

    /**
     * A series was added.
     *
     * @param dataSet the data set
     * @param series the added series
     */
    void seriesAdded(XYDataSet dataSet, XYSeries series);

    /**
     * A series was removed.
     *
     * @param dataSet the data set
     * @param series the removed series
     */
    void seriesRemoved(XYDataSet dataSet, XYSeries series);

    /**
     * A series changed.
     *
     * @param dataSet the data set
     * @param series the changed series
     */
    void seriesUpdated(XYDataSet dataSet, XYSeries series);
}
