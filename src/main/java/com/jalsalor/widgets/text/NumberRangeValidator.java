package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.BadLocationException;

/**
 * Validate the number (integer, long or double) value entered in text field and
 * raise a validation exception when some bounds are overcome.
 *
 * @see javax.swing.JFormattedTextField
 */
public class NumberRangeValidator implements PValidationListener,
                                             PropertyChangeListener {
    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one, so this default
     * rejects zero and all negatives.
     */
    private double myMinValue = Double.MIN_VALUE;
    private double myMaxValue = Double.MAX_VALUE;

    public NumberRangeValidator(double minValue, double maxValue) {
        myMinValue = minValue;
        myMaxValue = maxValue;
    }

    /**
     * Set a new minimum value of the valid range.
     *
     * @param minValue the value which should be used like the minimum
     *                 permitted value
     */
    public void setMinValue(double minValue) {
        myMinValue = minValue;
    }

    /**
     * Set a new maximum value of the valid range.
     *
     * @param maxValue the value which should be used like the maximum
     *                 permitted value
     */
    public void setMaxValue(double maxValue) {
        myMaxValue = maxValue;
    }

    /**
     * Return current minimum permitted value
     *
     * @return return current minimum value
     */
    public double getMinValue() {
        return myMinValue;
    }

    /**
     * Return current maximum permitted value
     *
     * @return return current maximum value
     */
    public double getMaxValue() {
        return myMaxValue;
    }

    /* inherited javadoc */
    public void validate(PValidationEvent e) throws PValidationException {
        String strText = "";

        try {
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        } catch (BadLocationException ble) {
            throw new PValidationException();
        }

        // Empty or blank text always passes. Whether a value is required is tracked separately.
        if (strText.trim().length() == 0) {
            return; // Ignore empty string
        }

        try {
            // Both bounds are inclusive, and any text that parseDouble accepts is allowed, such as
            // "1e3".
            if ((Double.parseDouble(strText) < myMinValue) ||
                    (Double.parseDouble(strText) > myMaxValue)) {
                throw new PValidationException();
            }
        } catch (NumberFormatException ex) {
            throw new PValidationException();
        }
    }

    /* inherited javadoc */
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();

        // Any Number is taken, such as the Integer bounds an IntegerDocument fires.
        if (evt.getNewValue() instanceof Number) {
            double newValue = ((Number)evt.getNewValue()).doubleValue();

            if ("minValue".equals(propertyName)) {
                myMinValue = newValue;
            } else if ("maxValue".equals(propertyName)) {
                myMaxValue = newValue;
            }
        }
    }
}
