/*
 * Checks the axes AxisFactory builds from lists of values: the chosen minimum and maximum, the
 * number of value lines, and the label at a given line index. It covers double, long, date and
 * string axes, as well as axes with only negative values, with mixed signs, with more than twenty
 * intervals and with very small values.
 */
package com.jalsalor.widgets.chart;

import static org.junit.Assert.assertEquals;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.chart.impl.AxisModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.text.DateFormatter;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Axes built by AxisFactory.
 */
public class AxisFactoryTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Copies the values into an ArrayList, so the factory gets a list that can change size, unlike
     * Arrays.asList.
     */
    private static List<Object> list(Object... values) {
        return new ArrayList<Object>(Arrays.asList(values));
    }

    @Test
    public void axesForDoubleLongDateAndStringValues() throws Exception {
        AxisModel doubles = (AxisModel) AxisFactory.createDoubleAxis(0, "y", list(3.2, 0.5, 47.0));
        assertEquals(0.0, doubles.getMinValue());
        assertEquals(50.0, doubles.getMaxValue());
        assertEquals("5", doubles.getAxisValueLabel(1));
        // Double and Float values may be mixed
        assertEquals(50.0, AxisFactory.createDoubleAxis(0, "y", list(3.2, 0.5f, 47.0)).getMaxValue());

        // Longs 3 and 47 give an axis that starts at 0 and whose last line is labelled 47.
        AxisModel longs = (AxisModel) AxisFactory.createLongAxis(0, "y", list(47L, 3L));
        assertEquals(0L, longs.getMinValue());
        assertEquals("47", longs.getAxisValueLabel(longs.getValueLineCount() - 1));

        Date day = new Date(86400000L);
        AxisModel dates = (AxisModel) AxisFactory.createDateAxis(2, "t", list(new Date(0), day));
        assertEquals(new DateFormatter().valueToString(day), dates.getAxisValueLabel(1));

        // A string axis labels line i with the i-th value.
        AxisModel strings = (AxisModel) AxisFactory.createAxis(2, "x", list("a", "b", "c"));
        assertEquals("b", strings.getAxisValueLabel(1));
    }

    @Test
    public void negativeLongAxisRunsFromTheMinimumToZero() {
        // With only negative values, the axis runs from the smallest value up to 0.
        Axis axis = AxisFactory.createLongAxis(0, "y", list(-5L, -30L));
        assertEquals(-30L, axis.getMinValue());
        assertEquals(0L, axis.getMaxValue());
    }

    @Test
    public void moreThanTwentyIntervalsAreHalvedToDoubleSteps() {
        // -0.3 .. 0.3 in steps of 0.02 is 30 intervals; at 0.04 the ends round out to -0.32 .. 0.32
        AxisModel axis = (AxisModel) AxisFactory.createDoubleAxis(0, "y", list(-0.19, 0.19));
        assertEquals(-0.32, axis.getMinValue());
        assertEquals(0.32, axis.getMaxValue());
        assertEquals(17, axis.getValueLineCount());
        assertEquals("-0.32", axis.getAxisValueLabel(0).replace(',', '.'));
        assertEquals("-0.28", axis.getAxisValueLabel(1).replace(',', '.'));
        assertEquals("0", axis.getAxisValueLabel(8));
    }

    @Test
    public void mixedSignEndsAreWholeStepsWithALineOnZero() {
        AxisModel axis = (AxisModel) AxisFactory.createDoubleAxis(0, "y", list(-1.5, 0.7));
        assertEquals(-2.0, axis.getMinValue());
        assertEquals(0.8, axis.getMaxValue());
        assertEquals(15, axis.getValueLineCount());
        assertEquals("0", axis.getAxisValueLabel(10));
        // -0.7 .. 0.7 at step 0.1: the quotients sum to 13.999..., which must count as 14 intervals
        assertEquals(15, AxisFactory.createDoubleAxis(0, "y", list(-0.5, 0.5)).getValueLineCount());
        // both ends within one unit: -0.07 .. 0.17 at step 0.02 ends on -0.1, so a line sits on zero
        AxisModel small = (AxisModel) AxisFactory.createDoubleAxis(0, "y", list(-0.07, 0.17));
        assertEquals(-0.1, small.getMinValue());
        assertEquals("0", small.getAxisValueLabel(5));
    }

    @Test
    public void tinyValuesAreNotTakenForZero() {
        AxisModel axis = (AxisModel) AxisFactory.createDoubleAxis(0, "y", list(2e-7, 8e-7, 5e-7));
        assertEquals(200, axis.getValuePositionAtAxis(2e-7, 900), 1e-6);
        assertEquals("1.0E-7", axis.getAxisValueLabel(1));
    }
}
