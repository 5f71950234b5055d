package com.jalsalor.widgets.chart.data;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders series by their average y value.
 */
public class DefaultSeriesComparator implements Comparator {

    /**
     * Subclasses may override this method to provide another order of series.
     * @param series data series.
     * @return the average y value, or Long.MIN_VALUE if the series has no numeric or date values.
     */
    protected long getValueAverage(XYSeries series) {
        // An empty series, or one whose first y value is not a Number or Date, sorts as
        // Long.MIN_VALUE, below every series with values.
        if (series.getXYPairs().size() > 0) {
            Object value = series.getFirstPair().getY();
            if (value instanceof Number || value instanceof Date) {
                // Dates add their millisecond time; other y values add nothing yet still count in
                // the divisor. For y values 3, 4 and 8 the sum is 15 and the result is 5.
                long sumOfValues = 0;
                for (int i = 0; i < series.getYValues().size(); i++)  {
                    Object yValue = series.getYValues().get(i);
                    if (yValue instanceof Number) {
                        sumOfValues += ((Number) yValue).longValue();
                    } else if (yValue instanceof Date) {
                        sumOfValues += ((Date) yValue).getTime();
                    }
                }
                // Integer division of a long, which keeps averages above the int range such as
                // millisecond dates.
                return sumOfValues / (long) series.getYValues().size();
            }
        }
        return Long.MIN_VALUE;
    }

    /**
     * Default implementation orders series by descending average y value.
     *
     * @param series1 java.lang.Object
     * @param series2 java.lang.Object
     * @return int
     */
    public int compare(Object series1, Object series2) {
        // The arguments are swapped so that the higher average comes first.
        return Long.compare(getValueAverage((XYSeries) series2), getValueAverage((XYSeries) series1));
    }
}
