/*
 * Holds the scale of one chart axis and turns values into pixel offsets and label text. The scale
 * takes one of two forms: an explicit list of discrete values spaced evenly along the axis, or a
 * Number or Date minimum and maximum split into a set number of value lines. Setting one form
 * clears the other: setValues nulls the bounds, and setMinValue or setMaxValue nulls the list.
 * Label size is cached in myRequiredLabelSize and reset by the setters that change the scale or
 * the label orientation. Every setter except setType and the start and end description setters
 * reports to the registered AxisListeners through fireAxisModelUpdated, unless updates are
 * blocked.
 */
package com.jalsalor.widgets.chart.impl;

import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisListener;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.FontMetrics;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.DateFormatter;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

public class AxisModel implements Axis {

	/**
	 * Sentinel marking the cached label size as stale; it is negative, so any measured width or
	 * font height replaces it, and it is compared with SystemUtils.isEqual rather than ==.
	 */
	private static final double REQUIRED_LABEL_SIZE_NOT_CALCULATED = -100;
	private String myAxisLabel;
	/**
	 * Discrete scale; when non-null it takes precedence over the bounds in line count, position,
	 * label and label-size lookups.
	 */
	private List myAxisValues;
	private Object myMinimumValue;
	private Object myMaximumValue;
	/**
	 * Used only for the min/max scale; labels are interpolated over valueLineCount - 1 equal
	 * steps.
	 */
	private int myAxisValueLineCount;
	private int myAxisValueLabelInterval;
	private int myValueLabelOrientation;
	private InternationalFormatter myAxisValueFormatter = null;
	private double myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
	private List<AxisListener> myListeners = new ArrayList<AxisListener>();	
	private int myType;
	private List<MissingDataArea> myMissingData;
	private List<HighlightedDataArea> myHighlightedData;
	
	/**
	 * Keys are autoboxed Integer value indexes, not axis values.
	 */
	private Map myValueDescriptions = new HashMap();
	
	private String myStartDescription;	
	private String myEndDescription;	

	/**
	 * While true, changes are still applied, but listeners are not called.
	 */
	private boolean myIsUpdatingBlocked = false;
	
	public AxisModel() {
		// Orientation is already 0 here, so this call changes nothing and fires no update.
		setValueLabelOrientation(0);
		myType = 2;
	}
	
	/**
	 * Requires non-null bounds of the same class, either Number or Date, because getClass is
	 * called on both. The formatter is stored as given, and none is derived from the bounds as
	 * setMaxValue does.
	 */
	public AxisModel(String axisLabel, boolean horizontalAxis, Object minValue, Object maxValue, int valueLineCount, int valueLabelInterval, boolean horizontalLabels, InternationalFormatter dataFormatter) {

		// Example: Integer 0 with Long 10 is rejected even though both are Numbers.
		if (!minValue.getClass().equals(maxValue.getClass())) {
			throw new IllegalArgumentException("Minimum and maximum values cannot be of different class.");
		}
		
		if (!(minValue instanceof Number) && !(minValue instanceof Date)) {
			throw new IllegalArgumentException("Only Number or Date datatypes are supported for minimum and maximum value");
		}
		
		myMinimumValue = minValue;
		myMaximumValue = maxValue;
		myAxisLabel = axisLabel;
		myType = horizontalAxis ? 2 : 0;
		myAxisValueLineCount = valueLineCount;
		myAxisValueLabelInterval = valueLabelInterval;
		setValueLabelOrientation(horizontalLabels ? 0 : 90);
		myAxisValueFormatter  = dataFormatter;

	}

	/**
	 * Stores the caller's list itself and leaves the bounds null, whereas setValues copies the
	 * values into a new list.
	 */
	public AxisModel(String axisLabel, boolean horizontalAxis, java.util.List axisValues, int valueLabelInterval, boolean horizontalLabels, InternationalFormatter dataFormatter) {
		myAxisLabel = axisLabel;
		myType = horizontalAxis ? 2 : 0;
		myAxisValues = axisValues;
		myAxisValueLabelInterval = valueLabelInterval;
		setValueLabelOrientation(horizontalLabels ? 0 : 90);
		myAxisValueFormatter  = dataFormatter;
	}
	
	public String getLabel() {
		return myAxisLabel;
	}
	
	/**
	 * @return Type of axis, 2 for a horizontal axis and 0 for a vertical axis.
	 */
	public int getType() {
		return myType;
	}
	
	public Object getMinValue() {
		return myMinimumValue;
	}
	
	public Object getMaxValue() {
		return myMaximumValue;
	}
	
	public int getValueLineCount() {
		// With a discrete list, its size overrides myAxisValueLineCount.
		if (myAxisValues != null)
			return myAxisValues.size();
		
		return myAxisValueLineCount;
	}

	public int getValueLabelInterval() {
		return myAxisValueLabelInterval;
	}

	/**
	 * @return Value label orientation, either 0 for horizontal labels or
	 * number which denotes degree of rotation.
	 */
	public int getValueLabelOrientation() {
		return myValueLabelOrientation;
	}

	public void setMinValue(Object minValue) {
		// Compares references, so an equal but distinct object still counts as a change. Clearing
		// myAxisValues switches the axis to the min/max scale.
		if (myMinimumValue != minValue) {
			myMinimumValue = minValue;
			myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
			myAxisValues = null;
			fireAxisModelUpdated();
		}		
	}
	
	public void setMaxValue(Object maxValue) {
		if (myMaximumValue != maxValue) {
			myMaximumValue = maxValue;
			myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
			// A formatter is derived only if none is set, chosen by the class of the maximum:
			// Double gets a whole-number DecimalFormat, Integer and Long get a default
			// NumberFormatter, Date gets a DateFormatter, and any other type leaves it null, so
			// labels fall back to toString.
			if (myAxisValueFormatter == null) {
				if(maxValue instanceof Double) {
					myAxisValueFormatter = new NumberFormatter(new DecimalFormat("0"));
				} else if(maxValue instanceof Integer) {
					myAxisValueFormatter =  new NumberFormatter();
				} else if (maxValue instanceof Date) {
					myAxisValueFormatter =  new DateFormatter();	
				} else if (maxValue instanceof Long) {
					myAxisValueFormatter =  new NumberFormatter();
				}
			}
			myAxisValues = null;
			fireAxisModelUpdated();
		}
	}
	
	public void setValues(java.util.List values) {
		// Copies the values into a fixed-size list and nulls the bounds; it fires even if the
		// values are unchanged.
		myAxisValues = Arrays.asList(values.toArray());
		myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
		myMinimumValue = null;
		myMaximumValue = null;
		fireAxisModelUpdated();
	}
	
	public void setValueLineCount(int count) {
		if (myAxisValueLineCount != count) {
			myAxisValueLineCount = count;
			fireAxisModelUpdated();
		}
	}
	
	public void setValueLabelInterval(int labelInterval) {
		if (myAxisValueLabelInterval != labelInterval) {
			myAxisValueLabelInterval = labelInterval;
			fireAxisModelUpdated();
		}
	}
	
	/**
	 * @param orientation Value label orientation, either 0 for horizontal labels
	 * or number which denotes number of degrees of rotation, for example 90 denotes vertical label.
	 */
	public void setValueLabelOrientation(int orientation) {
		if (myValueLabelOrientation != orientation) {
			myValueLabelOrientation = orientation;
			myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
			fireAxisModelUpdated();
		} 
	}
	
	public String getAxisValueLabel(int valueLineIndex) {
		if (isPlaceForValueLabel(valueLineIndex)) {
			return getValueLabel(valueLineIndex);
		} else {
			return null;
		}
	}
	
	public InternationalFormatter getDataFormatter() {
		return myAxisValueFormatter;
	}
	
	public List<?> getValues() {
		return myAxisValues;
	}
	
	public void setDataFormatter(InternationalFormatter formatter) {
		if (myAxisValueFormatter != formatter) {
			myAxisValueFormatter = formatter;
			fireAxisModelUpdated();
		}
	}

	public void setLabel(String label) {
		// Null-safe comparison: setting null when the label is already null, or setting an equal
		// string, is no change.
		if ((myAxisLabel == null && label != null) || (myAxisLabel != null && !myAxisLabel.equals(label))) {
			myAxisLabel = label;
			fireAxisModelUpdated();
		}
	}
	
	/**
	 * Computed once and cached until a setter resets the sentinel, so the FontMetrics passed on
	 * the first call decide the result for later calls. A horizontal axis with horizontal labels
	 * needs one font height. Otherwise the size is the widest formatted label: over every value of
	 * a discrete list, or over the two bounds plus 5 px.
	 */
	public double getRequiredAxisValueLabelSize(FontMetrics fm) {
		
		if (SystemUtils.isEqual(myRequiredLabelSize, REQUIRED_LABEL_SIZE_NOT_CALCULATED)) {
			if (myType == 2 && myValueLabelOrientation == 0) {
				myRequiredLabelSize =  fm.getHeight();
			} else if (myAxisValues != null) {
				int requiredSize = 0;
				// The maximum starts from the sentinel, so the first width always replaces it;
				// with an empty list the sentinel itself is returned.
				for (int i = 0; i < myAxisValues.size(); i++) {
					requiredSize = getLabelWidth(myAxisValues.get(i), fm);
					if (requiredSize > myRequiredLabelSize) {
						myRequiredLabelSize = requiredSize;
					}
				}
			} else {
				// Only the two bound labels are measured, not the interpolated ones.
				int requiredSizeMinValue = getLabelWidth(myMinimumValue, fm);				
				int requiredSizeMaxValue = getLabelWidth(myMaximumValue, fm);
				
				if (requiredSizeMinValue > requiredSizeMaxValue)
					myRequiredLabelSize = requiredSizeMinValue;
				else
					myRequiredLabelSize = requiredSizeMaxValue;

				// Add 5 extra pixels to the calculated size of label
				myRequiredLabelSize += 5;
			}
		}		
		return myRequiredLabelSize;
	}
	
	/**
	 * Discrete scale: position = index * axisLength / (size - 1); with 5 values and length 400,
	 * the value at index 2 maps to 200. A value missing from the list throws
	 * IndexOutOfBoundsException. Min/max scale: the offset from the minimum times
	 * getPixelsPerValueUnit.
	 */
	public double getValuePositionAtAxis(Object value, double axisLength) {
		
		// in case axis has constant value density on its length
		if (myAxisValues != null) {
			
			int indexOfValue = myAxisValues.indexOf(value);
			if (indexOfValue != -1) {
				if (myAxisValues.size() == 1) {
					// A single-value list has only index 0, so this gives 0 without dividing by
					// size - 1 = 0.
					return (axisLength / myAxisValues.size()) * indexOfValue;
				} else {
					return (axisLength / (myAxisValues.size() - 1)) * indexOfValue;
				}
			} else {
				throw new IndexOutOfBoundsException("Value is not found from the axis scale, value: " + value);
			}
		} 
		
		// The value must be the same kind as the minimum (Number or Date); otherwise
		// IllegalArgumentException.
		if (value instanceof Number && myMinimumValue instanceof Number) {
			return getNumberPosition((Number)value, axisLength);		
		} else if (value instanceof Date && myMinimumValue instanceof Date) {
			return getDatePosition((Date)value, axisLength);		
		} else {
			throw new IllegalArgumentException("Value is not of same type as the axis scale, value class: " + value.getClass().getName());
		}
	}

	/**
	 * axisLength / (max - min). Example: min 0, max 50, length 400 gives 8 px per unit. A discrete
	 * list uses its first and last elements as the bounds. For Dates the unit is one millisecond.
	 */
	public double getPixelsPerValueUnit(double axisLength) {
		
		Object minValue;
		Object maxValue;
		
		if (myAxisValues != null && myAxisValues.size() > 0) {
			minValue = myAxisValues.get(0);
			maxValue = myAxisValues.get(myAxisValues.size() - 1);
		} else {
			minValue = myMinimumValue;
			maxValue = myMaximumValue;
		}
		
		if (minValue != null && maxValue != null) {
			if (minValue instanceof Number && maxValue instanceof Number) {
				
				Number minNumber = (Number)minValue;
				Number maxNumber = (Number)maxValue;
				
				double valueArea = maxNumber.doubleValue() - minNumber.doubleValue();
				
				return axisLength / valueArea;
	
			} else if (minValue instanceof Date && maxValue instanceof Date) {
				
				Date minDate = (Date)minValue;
				Date maxDate = (Date)maxValue;
				
				double valueArea = maxDate.getTime() - minDate.getTime();
									
				return axisLength / valueArea;
			} 
		} 
		
		// Reached when a bound is null or the bounds are not both Numbers or both Dates.
		throw new IllegalStateException("Cannot calculate pixels per unit rate due to incompatible axis value data");
	}

	/**
	 * Tells if line density (number of lines per length unit) is constant for given
	 * scale.
	 * @return true if line density is constant, false otherwise
	 */
	public boolean isConstantLineDensity(){
		return myAxisValues != null;
	}
	
	public void setType(int type) {
		myType = type;
	}
	
	/**
	 * Sets text description for start of this axis. 
	 */
	public void setStartDescription(String description) {
		myStartDescription = description;
	}
	
	/**
	 * Returns text description for start of this axis. 
	 */
	public String getStartDescription() {
		return myStartDescription;
	}
	
	/**
	 * Sets text description for end of this axis. 
	 */
	public void setEndDescription(String description) {
		myEndDescription = description;
	}
	
	/**
	 * Returns text description for end of this axis. 
	 */
	public String getEndDescription() {
		return myEndDescription;
	}
	
	/**
	 * Sets description for given axis value.
	 */
	public void setValueDescription(Object axisValue, String description) {
		
		// Matches by equals and sets the description on every matching index. It does nothing, not
		// even notify, when the scale is not discrete.
		if (myAxisValues != null) {
			for (int i = 0; i < myAxisValues.size(); i++) {
				Object value = myAxisValues.get(i);
				
				if (value.equals(axisValue)) {
					setValueDescription(i, description);
				}
			}
		}
	}
	
	/**
	 * Sets description for the given value index. Should only be use for the 
	 * axis whose value density is constant. If not the case, {@link #setValueDescription(Object, String)}
	 * should be used. 
	 */
	public void setValueDescription(int valueIndex, String description) {
		// Only indexes below the list size are stored, but listeners are notified in every case.
		if (myAxisValues != null) {
			if (valueIndex < myAxisValues.size())
				myValueDescriptions.put(valueIndex, description);
		} 
		fireAxisModelUpdated();
	}

	protected String getValueDescription(int valueIndex) {
		// The map is created at construction, so this yields null only when no description is
		// stored for the index.
		if (myValueDescriptions != null) {
			return (String)myValueDescriptions.get(valueIndex);
		} 
		return null;
	}
	
	public void addAxisModelListener(AxisListener listener) {
		myListeners.add(listener);
	}
	
	/**
	 * Marks an area in the axis where there is missing or no data that should be presented to user.
	 * @param startValue Missing data area starting point.
	 * @param endValue Missing data area end point.
	 */
	public void markMissingData(Object startValue, Object endValue) {
		// Created lazily, so getMissingData returns null until the first area is marked; areas are
		// stored without checking their bounds.
		if (myMissingData == null) {
			myMissingData = new ArrayList();
		} 
		myMissingData.add(new MissingDataArea(startValue, endValue));
		fireAxisModelUpdated();
	}
	
	/**
	 * Marks an area in the axis where there is missing or no data that should be presented to user.
	 * @param startValue Missing data area starting point.
	 * @param endValue Missing data area end point.
	 * @param text Describes the missing data.
	 */
	public void markMissingData(Object startValue, Object endValue, String text) {
		if (myMissingData == null) {
			myMissingData = new ArrayList();
		} 
		myMissingData.add(new MissingDataArea(startValue, endValue, text));
		fireAxisModelUpdated();
	}
	/**
	 * Marks an area in the axis whose data should be highlighted.
	 * @param startValue Highlighted area starting point.
	 * @param endValue Highlighted area end point.
	 */
	public void markHighlightedData(Object startValue, Object endValue) {
		// Created lazily, so getHighLightedData returns null until the first area is marked.
		if (myHighlightedData == null) {
			myHighlightedData = new ArrayList<HighlightedDataArea>();
		} 
		myHighlightedData.add(new HighlightedDataArea(startValue, endValue));
		fireAxisModelUpdated();
	}
	
	protected List<MissingDataArea> getMissingData() {
		return myMissingData;
	}
	
	public void removeAxisModelListener(AxisListener listener) {
		myListeners.remove(listener);
	}
	
	/**
	 * Unblocking does not replay the notifications skipped while blocked.
	 */
	public void blockListenerUpdates(boolean updatingBlocked) {
		myIsUpdatingBlocked = updatingBlocked;
	}
	
	/**
	 * Picks the raw value for the index (list element, or interpolated Number or Date), then
	 * formats it. Bounds of mismatched or unsupported types throw IllegalArgumentException.
	 */
	private String getValueLabel(int index) {
	
		Object axisValueLabel;
		
		if (myAxisValues != null) {
			axisValueLabel = myAxisValues.get(index);
		} else if (myMaximumValue instanceof Number && myMinimumValue instanceof Number) {
			axisValueLabel = getLabelForNumber(index);
		} else if (myMaximumValue instanceof Date && myMinimumValue instanceof Date) {
			axisValueLabel = getLabelForDate(index);
		} else {
			throw new IllegalArgumentException("Datatypes of minimum and maximum value do not match or datatypes are not supported, minimum value class: " + 
					myMinimumValue.getClass().getName() + " ,maximum value class: " + myMaximumValue.getClass().getName());
		}
		
		if (myAxisValueFormatter != null) {
			return getFormattedValueLabel(axisValueLabel);
		}
		else {
			return axisValueLabel.toString();
		}
	}
	
	/**
	 * Returns the width of the widest discrete value label.
	 */
	double getWidestValueLabel(FontMetrics fm) {
		int widest = 0;
		for (Object value : myAxisValues) {
			widest = Math.max(widest, getLabelWidth(value, fm));
		}
		return widest;
	}

	/**
	 * Measures the formatter's text; if the formatter throws ParseException, it measures toString
	 * instead. The zero shortcut of getFormattedValueLabel is not applied here.
	 */
	private int getLabelWidth(Object labelText, FontMetrics fm) {
		int requiredWidth = 0;
		try {
			if(myAxisValueFormatter != null)
			  requiredWidth = fm.stringWidth(myAxisValueFormatter.valueToString(labelText));
			else
				requiredWidth = fm.stringWidth(labelText.toString());
		} catch (ParseException ex) {
			// Parser is not able to parse value correctly into text,
			// just use toString function instead.
			requiredWidth = fm.stringWidth(labelText.toString());
		}
		return requiredWidth;
	}

	/**
	 * Index 0 returns the minimum object unchanged. Other indexes use min + step * index with step
	 * = (max - min) / (count - 1); for example min 0, max 100, count 5 gives step 25, so index 3
	 * yields 75.0. Long bounds keep a Long with the offset truncated, and any other Number type
	 * yields a Double.
	 */
	private Object getLabelForNumber(int index) {
		
		Object labelValue = null;
		Number minValue = (Number)myMinimumValue;
		Number maxValue = (Number)myMaximumValue;
		
		if (index == 0) {
			labelValue = minValue;
		} else {
			double valueScale = (maxValue.doubleValue() - minValue.doubleValue()) / (myAxisValueLineCount - 1);
			double valueAtIndex = valueScale * index;
			
			if (myMinimumValue instanceof Long && myMaximumValue instanceof Long) {
				labelValue = minValue.longValue() + (long)(valueAtIndex);
			} else {
				labelValue = new Double(minValue.doubleValue() + valueAtIndex); 
			}
		}
		return labelValue;
	}

	private Object getLabelForDate(int index) {
		
		Object labelValue = null;
		Date startDate = (Date)myMinimumValue;
		Date endDate = (Date)myMaximumValue;
		
		if (index == 0) {
			labelValue = startDate;
		} else {
			// Integer millisecond division truncates the step. Example: a span of 1000 ms with
			// count 5 gives step 250, so index 2 is start + 500. Other indexes return a Long of
			// epoch milliseconds, while index 0 returns the Date itself.
			long timeScale = (endDate.getTime() - startDate.getTime()) / (myAxisValueLineCount - 1);
			
			long valueAtIndex = timeScale * index;
			
			labelValue = valueAtIndex + startDate.getTime();
		}
		return labelValue;
	}

	private String getFormattedValueLabel(Object value) {
		
		// Any Number that SystemUtils.isEqual finds equal to 0 is shown as "0" whatever the
		// formatter, which also covers -0.0.
		if (value instanceof Number && SystemUtils.isEqual(((Number)value).doubleValue(), 0)) {
			return "0";
		}

		String formattedValue = null;
		try {
			formattedValue = myAxisValueFormatter.valueToString(value);
		} catch (Throwable t) {
			formattedValue = value.toString();
		}
		return formattedValue;
	}

	private double getNumberPosition(Number value, double axisLength) {
	
		double position = 0;
		
		Number minValue = (Number)myMinimumValue;		
		double valueMultiplier = value.doubleValue() - minValue.doubleValue();
		
		// A value equal to the minimum returns 0 without calling getPixelsPerValueUnit. Example:
		// min 10, value 30 and 8 px per unit give 160.
		if (!SystemUtils.isEqual(valueMultiplier, 0)) {
			position = valueMultiplier * getPixelsPerValueUnit(axisLength);
		} 		
		return position;
	}

	private double getDatePosition(Date value, double axisLength) {
		
		double position = 0;
		
		Date minValue = (Date)myMinimumValue;
		
		// The offset is in milliseconds, matching the unit of getPixelsPerValueUnit for Dates.
		double valueMultiplier = value.getTime() - minValue.getTime();
		
		if (!SystemUtils.isEqual(valueMultiplier, 0)) {
			position = valueMultiplier * getPixelsPerValueUnit(axisLength);
		}

		return position;
	}

	/**
	 * The first and last lines are always labelled. An inner line i is labelled when i is a
	 * multiple of the interval and more than interval lines remain after it. Example: 11 lines
	 * with interval 3 label 0, 3 and 6; 9 is skipped because 11 - 9 = 2 is not above 3; 10 is the
	 * last line, so the result is 0, 3, 6, 10.
	 */
	private boolean isPlaceForValueLabel(int valueLineIndex) {
		
		boolean isPlace = false;
		
		int valueLineCount;
		
		if (myAxisValues != null) {
			valueLineCount = myAxisValues.size();
		} else {
			valueLineCount = myAxisValueLineCount;
		}
		
		if (valueLineIndex == 0 || valueLineIndex == valueLineCount - 1) {
			isPlace = true;
		} else if (valueLineIndex % myAxisValueLabelInterval == 0 && valueLineCount - valueLineIndex > myAxisValueLabelInterval){
			isPlace = true;
		}
		
		return isPlace;
	}

	private void fireAxisModelUpdated() {
		
		if (!myIsUpdatingBlocked) {
			// Listeners are called in registration order, each with this model.
			for (int i = 0; i < myListeners.size(); i++) {
				((AxisListener)myListeners.get(i)).axisUpdated(this);
			}
		}
	}

	/**
	 * Start, end and optional text of an area with missing data; the text stays null with the
	 * two-argument constructor, and the fields have no setters.
	 */
	public static class MissingDataArea {
		
		Object myStart;
		Object myEnd;
		String myText;
		
		public MissingDataArea(Object start, Object end) {
			myStart = start;
			myEnd = end;
		}

		public MissingDataArea(Object start, Object end, String text) {
			myStart = start;
			myEnd = end;
			myText = text;
		}

		public Object getStart() {
			return myStart;
		}
		public Object getEnd() {
			return myEnd;
		}
		public String getText() {
			return myText;
		}
	}
	
	/**
	 * Start and end of a highlighted area, unlike MissingDataArea changeable after creation.
	 */
	public static class HighlightedDataArea {
		private Object startObj;
		private Object endObj;
		
		public HighlightedDataArea(Object start, Object end) {
			setStartObj(start);
			setEndObj(end);
		}

		public void setStartObj(Object startObj) {
			this.startObj = startObj;
		}

		public Object getStartObj() {
			return startObj;
		}

		public void setEndObj(Object endObj) {
			this.endObj = endObj;
		}

		public Object getEndObj() {
			return endObj;
		}
	}
	
	/**
	 * Returns the model's own list, or null before the first markHighlightedData call.
	 */
	public List<HighlightedDataArea> getHighLightedData() {
		return myHighlightedData;
	}
}
