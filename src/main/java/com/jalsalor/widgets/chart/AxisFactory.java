package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.util.SystemUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.text.DateFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Static factory for chart axes. The last scale factors are kept in static fields between calls,
 * so building two numeric axes at once on different threads can mix their factors.
 */
public class AxisFactory {

  private final static int DEFAULT_VALUE_LABEL_INTERVAL = 1;
  private final static int DEFAULT_VALUE_LABEL_COUNT = 11;
  /**
   * The extra percent for axis
   */
  public static double EXTRA_PERCENTAGE = 10;
  // hold the last factor from calculation
  private static double myNegativeFactor;
  /**
   * Written only by the small- and big-value calculations; the negative/positive double axis reads
   * both right after computing them, so the two calc calls must stay before that read.
   */
  private static double myPositiveFactor;
  // if the value line more then 20 divide the number to 2 
  private final static double DEFAULT_MAX_VALUE_LABLES = 20.0;
  private final static int MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS = 5;
  /**
   * Built lazily with '.' as the decimal separator so the mantissa and exponent parsed back from
   * its output do not depend on the default locale.
   */
  private static NumberFormat DEFAULT_SCIENTIFIC_NOTATION_FORMAT;

  /**
   * Create and return an axis that does not handle numerical data
   * 
   * @param type
   * @param label
   * @param data
   * @return Axis
   */
  public static Axis createAxis(int type, String label, List<?> data) {
    AxisModel axis = new AxisModel();
    axis.setValues(data);
    axis.setType(type);
    axis.setLabel(label);
    axis.setValueLabelInterval(DEFAULT_VALUE_LABEL_INTERVAL);
    axis.setValueLineCount(data.size());
    return axis;
  }

  /**
   * Create and return an axis that handles only double or float values
   * 
   * @param type
   * @param label
   * @param data
   * @return Axis
   */
  public static Axis createDoubleAxis(int type, String label, List data) {
    // Checked before sorting, so a mixed list is rejected before the caller's list is reordered.
    if (!checkIsValidDoubleData(data)) { throw new IllegalArgumentException(
        "The data has to contain only Double or Float objects."); }

    AxisModel axis = new AxisModel();
    axis.setLabel(label);
    axis.setType(type);
    // Sorts the caller's list in place; the code below relies on the first element being the
    // smallest and the last the largest. An empty list fails on the next line with an index error.
    Collections.sort(data, new Comparator<Object>() {
      public int compare(Object a, Object b) {
        return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
      }
    });

    double max = Double.parseDouble(data.get(data.size() - 1).toString());
    // A trailing VALUE_NOT_SHOWN entry is dropped from the caller's list so it does not set the
    // axis maximum; if it was the only value, the next read fails on the now empty list.
    if (SystemUtils.isEqual(max, ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {
      // remove the fake value.
      data.remove(data.size() - 1);
    }

    if (Double.parseDouble(data.get(data.size() - 1).toString()) >= 0
        && Double.parseDouble(data.get(0).toString()) >= 0) {
      // positive values
      axis.setMaxValue(new Double(calcDefaultValueAndValueCount(axis, data,
          true)));
      axis.setMinValue(new Double(0));
    }
    else if (Double.parseDouble(data.get(0).toString()) < 0
        && Double.parseDouble(data.get(data.size() - 1).toString()) <= 0) {
      // negative values
      axis.setMinValue(new Double(-calcDefaultValueAndValueCount(axis, data,
          false)));
      axis.setMaxValue(new Double(0));
    }
    else {
      // negative and positive values!
      createNegativePositiveDoubleAxis(axis, data);
    }

    // Set after the range branches because those calls overwrite the value line count; the label
    // interval is not touched by them.
    axis.setValueLabelInterval(DEFAULT_VALUE_LABEL_INTERVAL);
    setDoubleNumberFormatter(axis);
    return axis;
  }

  /**
   * Create a <code>long</code> axis. This axis can only contain <code>long</code>
   * values
   * 
   * @param type - The axis type
   * @param label - The label for the axis
   * @param data - Data that will be assign to the <code>Axis</code>
   * @return the created <code>Axis</code>
   */
  public static Axis createLongAxis(int type, String label, List data) {
    AxisModel axis = new AxisModel();

    axis.setLabel(label);
    axis.setType(type);

    Collections.sort(data);
    // Only types 0 and 1 get a numeric range; any other type just keeps the sorted values as
    // labels.
    if (type != 0
        && type != 1) {
      axis.setValues(data);
    }
    else {
      // Unlike the double axis, zero as the smallest value counts as positive, and a range up to 0
      // from a negative minimum is handled as mixed.
      if (Long.parseLong(data.get(0).toString()) >= 0) {
        // positive values
        axis.setMaxValue(calcDefaultValueAndValueCountLong(axis, data, true));
        axis.setMinValue(0L);
      }
      else if (Long.parseLong(data.get(data.size() - 1).toString()) < 0) {
        // negative values
        axis.setMinValue(calcDefaultValueAndValueCountLong(axis, data, false));
        axis.setMaxValue(0L);
      }
      else {
        createNegativePositiveLongAxis(axis, data);
      }
    }
    axis.setValueLabelInterval(DEFAULT_VALUE_LABEL_INTERVAL);
    return axis;
  }

  /**
   * Create an axis that handles only Date values. The date values that are
   * displayed on the axis are formated by a {@link DateFormatter}
   * 
   * @param type
   * @param label
   * @param data
   * @return a <code>Axis</code> object
   */
  public static Axis createDateAxis(int type, String label, List<?> data) {
    Axis axis = createAxis(type, label, data);
    axis.setDataFormatter(new DateFormatter());
    return axis;
  }

  /**
   * Computes the positive end first, then the negative end, so each call leaves its factor in the
   * matching static field. Both ends are then rounded out to a multiple of the larger step.
   */
  private static void createNegativePositiveDoubleAxis(AxisModel axis, List<?> data) {
    double max = calcDefaultValueAndValueCount(axis, data, true);
    double min = -calcDefaultValueAndValueCount(axis, data, false);

    Double reCalculatedMin = null, reCalculatedMax = null;
    // find the bigger factor
    double biggerFactor = (myPositiveFactor > myNegativeFactor) ? myPositiveFactor
        : myNegativeFactor;

    // check if the value line is too big to display
    double sum = max + Math.abs(min);

    // if the number of line too big to display fix it by multiply by 2
    if ((sum / biggerFactor) > DEFAULT_MAX_VALUE_LABLES) {
      // Doubling the step halves the number of lines; for example max 90, min -80 with step 10
      // gives 17 lines, which fits, but 300 and -200 at step 10 gives 50 and doubles to step 20.
      biggerFactor += biggerFactor;
    }

    if (max > 1 || min < -1) {
      reCalculatedMin = new Double(-calcBigEndValuesUsingPreDefinedFactor(min,
          biggerFactor));
      reCalculatedMax = new Double(calcBigEndValuesUsingPreDefinedFactor(max,
          biggerFactor));
    }
    else {
      reCalculatedMin = new Double(-calcEndValueForSmallValuesWithPreDefinedFactor(
          min, biggerFactor));
      reCalculatedMax = new Double(calcEndValueForSmallValuesWithPreDefinedFactor(
          max, biggerFactor));
    }

    // Counts step intervals across the whole range, e.g. -40..60 at step 10 gives 10; rounded, as
    // the quotients of decimal steps are seldom whole.
    int valueLineCount = (int) Math.round(Math.abs((-reCalculatedMin / biggerFactor)
        + (reCalculatedMax / biggerFactor)));

    // More than 20 intervals are shown at the doubled step, both ends rounded out to it so that a
    // line stays on zero: -0.3..0.3 at step 0.02 becomes -0.32..0.32 at step 0.04.
    if (valueLineCount > DEFAULT_MAX_VALUE_LABLES) {
      biggerFactor += biggerFactor;
      reCalculatedMin = new Double(-calcBigEndValuesUsingPreDefinedFactor(reCalculatedMin,
          biggerFactor));
      reCalculatedMax = new Double(calcBigEndValuesUsingPreDefinedFactor(reCalculatedMax,
          biggerFactor));
      valueLineCount = (int) Math.round((reCalculatedMax - reCalculatedMin) / biggerFactor);
    }
    axis.setMinValue(reCalculatedMin);
    axis.setMaxValue(reCalculatedMax);
    // A range of n intervals needs n + 1 lines, including both ends.
    axis.setValueLineCount(valueLineCount + 1);
  }

  private static void createNegativePositiveLongAxis(AxisModel axis, List<?> data) {
    long max = calcDefaultValueAndValueCountLong(axis, data, true);
    long min = -calcDefaultValueAndValueCountLong(axis, data, false);
    // The long mixed axis is made symmetric around zero using the larger end; e.g. -30..50 becomes
    // -50..50 with a fixed 10 lines.
    long biggestFactor = Math.max(max, Math.abs(min));
    axis.setMinValue(-biggestFactor);
    axis.setMaxValue(biggestFactor);
    axis.setValueLineCount(10);
  }

  private static void setDoubleNumberFormatter(AxisModel axis) {
    NumberFormat format = null;
    double maxValue = Math.max(((Double) axis.getMaxValue()).doubleValue(), Math
        .abs(((Double) axis.getMinValue()).doubleValue()));
    // Values above 1 show at most one fraction digit; NaN also lands here because getMantissa
    // would throw on it.
    if (maxValue > 1 || Double.isNaN(maxValue)) {
      format = NumberFormat.getInstance();
      format.setMaximumFractionDigits(1);
    }
    else {
      double mantissa = getMantissa(maxValue);
      int power = getPowerOfTen(maxValue);
      // negative power
      if (Math.abs(power) < MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS) {
        StringBuffer s = new StringBuffer();
        s.append("0.");
        for (int ix = 0; ix < Math.abs(power); ix++) {
          s.append("0");
        }
        if (((mantissa * 10)) < DEFAULT_MAX_VALUE_LABLES) {
          s.append("0");
        }
        // As many places as the step between the lines needs, e.g. 0.04 on -0.32..0.32.
        double step = (((Double) axis.getMaxValue()).doubleValue()
            - ((Double) axis.getMinValue()).doubleValue()) / (axis.getValueLineCount() - 1);
        int places = new BigDecimal(step).round(new MathContext(6)).stripTrailingZeros().scale();
        while (s.length() - 2 < places) {
          s.append("0");
        }
        format = new DecimalFormat(s.toString());
      }
      else {
        // Five or more places after the point are shown in scientific form instead of a long fixed
        // pattern.
        format = DEFAULT_SCIENTIFIC_NOTATION_FORMAT;
      }
    }
    axis.setDataFormatter(new NumberFormatter(format));
  }

  private static boolean checkIsValidDoubleData(List<?> data) {
    for (int i = 0; i < data.size(); i++) {
      if (!(data.get(i) instanceof Double) && !(data.get(i) instanceof Float)) { return false; }
    }
    return true;
  }

  private static double calcDefaultValueAndValueCount(Axis axis, List<?> data,
      boolean calculateMaxValue) {
    // Resets the line count first; the small-value path then replaces it, the big-value path
    // leaves the default 11.
    axis.setValueLineCount(DEFAULT_VALUE_LABEL_COUNT);
    double maxValue;
    if (calculateMaxValue) {
      maxValue = Double.parseDouble(data.get(data.size() - 1).toString());
    }
    else {
      maxValue = Double.parseDouble(data.get(0).toString());
    }
    // Values with magnitude above 1 use integer digit rounding; up to 1 use the mantissa and power
    // of ten.
    if (Math.abs(maxValue) > 1) {
      return calcDefaultMaxValueAndValueCountForBigValues(axis, maxValue);
    }
    else {
      return calcDefaultMaxValueAndValueCountForSmallValues(axis, maxValue);
    }
  }

  /**
   * Sets the default value line count on the axis and returns the last
   * (largest) or the first (smallest) value of the sorted data.
   * 
   * @param axis the axis to update
   * @param data sorted list of values
   * @param calculateMaxValue <code>true</code> for the last value,
   *          <code>false</code> for the first one
   * 
   * @return the selected value
   */
  private static long calcDefaultValueAndValueCountLong(Axis axis, List<?> data,
      boolean calculateMaxValue) {

    long value;
    axis.setValueLineCount(DEFAULT_VALUE_LABEL_COUNT);
    if (calculateMaxValue) {
      value = Long.parseLong(data.get(data.size() - 1).toString());
    }
    else {
      value = Long.parseLong(data.get(0).toString());
    }

    return value;
  }

  private static double calcEndValueForSmallValuesWithPreDefinedFactor(
      double maxVal, double predefinedFactor) {
    double maxValue = maxVal;
    int powerOfTen;
    maxValue = Math.abs(maxValue);

    double mantissa;
    BigDecimal multiplier = new BigDecimal("1");
    BigDecimal bigCalculatedMaxValue = null;
    if (Double.isNaN(maxValue)) { return maxValue; }
    mantissa = getMantissa(maxValue);
    powerOfTen = getPowerOfTen(maxValue);

    // If the value fits in one step, that step is the end value.
    if (maxValue / predefinedFactor <= 1) { return predefinedFactor; }
    if ((maxValue / predefinedFactor) < DEFAULT_MAX_VALUE_LABLES) {
      multiplier = multiplier.movePointRight(powerOfTen - 1);
      bigCalculatedMaxValue = multiplier.multiply(new BigDecimal(Math
          .ceil(mantissa + 0.1) * 10));
    }
    else {
      multiplier = multiplier.movePointRight(powerOfTen);
      bigCalculatedMaxValue = multiplier.multiply(new BigDecimal(Math
          .ceil(mantissa + 0.1)));
    }
    return calcBigEndValuesUsingPreDefinedFactor(bigCalculatedMaxValue.doubleValue(),
        predefinedFactor);
  }

  private static double calcDefaultMaxValueAndValueCountForSmallValues(
      Axis axis, double maxVal) {
    boolean calcNegative;
    double mantissa;
    int powerOfTen;
    double maxValue = maxVal;

    calcNegative = (maxValue < 0);
    maxValue = Math.abs(maxValue);
    if (Double.isNaN(maxValue)) { return 0; }
    BigDecimal multiplier = new BigDecimal("1");
    BigDecimal bigCalculatedMaxValue = null;

    mantissa = getMantissa(maxValue);
    powerOfTen = getPowerOfTen(maxValue);

    BigDecimal bigUnit = new BigDecimal("1");
    bigUnit = bigUnit.movePointRight(powerOfTen);
    bigUnit = bigUnit.movePointLeft(1);

    // The unit is one tenth of the value's power of ten; e.g. 0.35 gives unit 0.01 and 35 units,
    // which is 20 or more, so the end becomes (floor(3.5)+1) * 0.1 = 0.4 with unit 0.1 and 5
    // lines.
    if ((maxValue / bigUnit.doubleValue()) < DEFAULT_MAX_VALUE_LABLES) {
      multiplier = multiplier.movePointRight(powerOfTen - 1);
      // For under 20 units, e.g. 0.15: floor((1.5+0.1)*10) = 16 units of 0.01, ending at 0.16 with
      // 17 lines.
      bigCalculatedMaxValue = multiplier.multiply(new BigDecimal(Math
          .floor((mantissa + 0.1) * 10)));
    }
    else {
      bigUnit = bigUnit.movePointRight(1);
      multiplier = multiplier.movePointRight(powerOfTen);
      bigCalculatedMaxValue = multiplier.multiply(new BigDecimal(Math
          .floor(mantissa) + 1));
    }

    axis.setValueLineCount((int) (Math.round(bigCalculatedMaxValue.doubleValue()
        / bigUnit.doubleValue()) + 1));
    if (calcNegative) {
      myNegativeFactor = bigUnit.doubleValue();
    }
    else {
      myPositiveFactor = bigUnit.doubleValue();
    }
    return bigCalculatedMaxValue.doubleValue();
  }

  private static double getMantissa(double value) {
    if (new Double(value).isNaN()) { throw new IllegalArgumentException(
        "Can't get mantissa for value 'Double.NaN'"); }
    initScientificFormatterIfNeeded();
    String strValue = DEFAULT_SCIENTIFIC_NOTATION_FORMAT.format(value);

    int eIndex = strValue.indexOf("E");
    // Relies on the formatter always writing an 'E'; the digits before it are the mantissa, e.g.
    // "3.5E-1" gives 3.5.
    return Double.valueOf(strValue.substring(0, eIndex)).doubleValue();
  }

  private static int getPowerOfTen(double value) {
    if (new Double(value).isNaN()) { throw new IllegalArgumentException(
        "Can't get mantissa for value 'Double.NaN'"); }
    initScientificFormatterIfNeeded();
    String strValue = DEFAULT_SCIENTIFIC_NOTATION_FORMAT.format(value);

    int eIndex = strValue.indexOf("E");
    return Integer.valueOf(strValue.substring(eIndex + 1)).intValue();
  }

  private static void initScientificFormatterIfNeeded() {
    if (DEFAULT_SCIENTIFIC_NOTATION_FORMAT == null) {
      DecimalFormatSymbols symbols = new DecimalFormatSymbols();
      symbols.setDecimalSeparator('.');
      DEFAULT_SCIENTIFIC_NOTATION_FORMAT = new DecimalFormat("0.0#E0", symbols);
    }
  }

  private static double calcBigEndValuesUsingPreDefinedFactor(double maxValue,
      double factor) {
    // Rounds up to a whole number of steps, at least one, e.g. 47 with factor 10 gives 50 and 0.8
    // with factor 0.2 gives 0.8. The end is the step count times the factor in decimals, free of
    // the slips of repeated floating additions. A zero factor throws.
    BigDecimal step = BigDecimal.valueOf(factor);
    BigDecimal steps = BigDecimal.valueOf(Math.abs(maxValue)).divide(step, 0, RoundingMode.CEILING);
    return step.multiply(steps.max(BigDecimal.ONE)).doubleValue();
  }

  private static double calcDefaultMaxValueAndValueCountForBigValues(
      Axis axis, double maxValue) {

    boolean negativeValue = maxValue < 0;

    // remove the decimal dot value
    double originalMaxValue = Math.floor(Math.abs(maxValue));
    // BigDecimal of a whole double gives plain digits, so the string length is the digit count.
    String valueInString = new BigDecimal(originalMaxValue).toString();
    BigDecimal bigDecimalValue = null;
    int powerOfTen;
    // For a leading 1 the first two digits are rounded up, giving finer ends: 150 becomes 16 * 10
    // = 160 with step 10, while 450 becomes 5 * 100 = 500 with step 100.
    if (valueInString.startsWith("1")) {
      long ir = Long.parseLong(valueInString.substring(0,
          valueInString.length() > 1 ? 2 : 1));
      ir++;
      bigDecimalValue = new BigDecimal(ir);
      powerOfTen = valueInString.length() - 2;
    }
    else {
      long ir = Long.parseLong(valueInString.substring(0, 1));
      ir++;
      bigDecimalValue = new BigDecimal(ir);
      powerOfTen = valueInString.length() - 1;
    }

    if (negativeValue) {
      myNegativeFactor = (new BigDecimal(1)).scaleByPowerOfTen(powerOfTen)
          .doubleValue();
    }
    else {
      myPositiveFactor = (new BigDecimal(1)).scaleByPowerOfTen(powerOfTen)
          .doubleValue();
    }
    // A single digit "1" gives power -1; the stored factor stays 0.1 but the returned end is
    // clamped to 2.
    powerOfTen = (powerOfTen < 0) ? 0 : powerOfTen;
    return bigDecimalValue.scaleByPowerOfTen(powerOfTen).doubleValue();
  }

}
