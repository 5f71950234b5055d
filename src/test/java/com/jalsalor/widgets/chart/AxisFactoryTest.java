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

    private static List<Object> list(Object... values) {
        return new ArrayList<Object>(Arrays.asList(values));
    }

    @Test
    public void axesForDoubleLongDateAndStringValues() throws Exception {
        AxisModel doubles = (AxisModel) AxisFactory.createDoubleAxis(0, "y", list(3.2, 0.5, 47.0));
        assertEquals(0.0, doubles.getMinValue());
        assertEquals(50.0, doubles.getMaxValue());
        assertEquals("5", doubles.getAxisValueLabel(1));

        AxisModel longs = (AxisModel) AxisFactory.createLongAxis(0, "y", list(47L, 3L));
        assertEquals(0L, longs.getMinValue());
        assertEquals("47", longs.getAxisValueLabel(longs.getValueLineCount() - 1));

        Date day = new Date(86400000L);
        AxisModel dates = (AxisModel) AxisFactory.createDateAxis(2, "t", list(new Date(0), day));
        assertEquals(new DateFormatter().valueToString(day), dates.getAxisValueLabel(1));

        AxisModel strings = (AxisModel) AxisFactory.createAxis(2, "x", list("a", "b", "c"));
        assertEquals("b", strings.getAxisValueLabel(1));
    }

    @Test
    public void negativeLongAxisRunsFromTheMinimumToZero() {
        Axis axis = AxisFactory.createLongAxis(0, "y", list(-5L, -30L));
        assertEquals(-30L, axis.getMinValue());
        assertEquals(0L, axis.getMaxValue());
    }

    @Test
    public void moreThanTwentyIntervalsAreHalvedToDoubleSteps() {
        // -0.3 .. 0.3 in steps of 0.02 is 30 intervals
        Axis axis = AxisFactory.createDoubleAxis(0, "y", list(-0.19, 0.19));
        double step = ((Double) axis.getMaxValue() - (Double) axis.getMinValue()) / (axis.getValueLineCount() - 1);
        assertEquals(0.04, step, 1e-9);
    }
}
