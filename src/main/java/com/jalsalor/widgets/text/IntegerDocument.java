package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * An implementation of the document which accepts only appropriate tokens
 * incoming to match the requirements according different kind of
 * constrainings. The document is initialized with a minimum and
 * a maximum value (inclusive) for the range. The set method may be
 * called to change these numbers.  The document isn't allowed to
 * contain an entry whose value is outside of this range.
 *
 */
public class IntegerDocument extends DocumentBase {
    protected int myMaxDigits;
    protected int myMaxValue;
    protected int myMinValue;

    /**
     * Create an {@link IntegerDocument} which alows to enter a range of
     * the value.
     *
     * @param minValue the minimal appropriate value to be accepted by the
     *                 underline document (INCLUSIVE).
     * @param maxValue the maximal appropriate value to be accepted by the
     *                 underline document (INCLUSIVE).
     */
    public IntegerDocument(int minValue, int maxValue) {
        myMaxValue = maxValue;
        myMinValue = minValue;
        // The digit limit ignores the sign and comes from the larger magnitude. For example, the
        // range -500 to 20 allows 3 digits.
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
    }

    /**
     * Set the value which shall be used like the maximum value for the range.
     *
     * @param maxValue the maximal appropriate value to be accepted by the
     *                 underline document (INCLUSIVE).
     */
    public void setMaxValue(int maxValue) {
        final int oldMax = myMaxValue;

        myMaxValue = maxValue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        mySupport.firePropertyChange("maxValue", oldMax, myMaxValue);
    }

    /**
     * Set the value which shall be used like the minimal value for the range
     *
     * @param minValue the minimal appropriate value to be accepted by the
     *                 underline document (INCLUSIVE).
     */
    public void setMinValue(int minValue) {
        final int oldMin = myMinValue;

        myMinValue = minValue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        mySupport.firePropertyChange("minValue", oldMin, myMinValue);
    }

    /**
     * Set the new value for the document. The document will be cleared and
     * the string value of the given int parameter will be rendered in the
     * document.
     *
     * @param newValue the new value which be a content of this document.
     */
    public void setValue(int newValue) {
        try {
            // BadLocationException cannot occur for the whole range, so it is ignored. A value
            // outside the range is rejected by insertString, leaving the document empty.
            remove(0, getLength());
            insertString(0, String.valueOf(newValue), null);
        } catch (BadLocationException e) {
        }
    }

    /**
     * Get string presentation of the insterted data as int value. This method
     * will do parsing the string as fast as possible, but if it will be
     * nessessery it fires the rteh NumberForamatException.
     *
     * @return the value which is represented by a string buffer's content
     *         parsed as int.
     * @throws NumberFormatException if the parsing failed.
     */
    public int getValue() {
        try {
            return Integer.parseInt(getText(0, getLength()));
        } catch (BadLocationException e) {
            // Callers only need to catch NumberFormatException, whatever the cause of the failure.
            throw new NumberFormatException("Parsing to ineger failed to " +
                    "BadLocationException");
        } catch (NumberFormatException e2) {
            throw e2;
        }
    }

    protected int calculateMaxDigits(int minValue, int maxValue) {
        int bigger = Math.max(Math.abs(minValue), Math.abs(maxValue));

        return String.valueOf(bigger).length();
    }

    @Override
    public void insertString(int offs, String text, AttributeSet attributes)
            throws BadLocationException {
        // The whole text after the insertion is checked, not just the inserted part.
        StringBuffer builder = new StringBuffer(getText(0, getLength()));
        String total = builder.insert(offs, text).toString();

        // A lone minus sign is accepted as an unfinished entry only when negative values are
        // allowed.
        if (!total.equals("-")) {
            if (total.startsWith("-") && (myMinValue >= 0)) {
                notifyError();

                return;
            }

            int value;

            try {
                value = Integer.parseInt(total);
            } catch (NumberFormatException e) {
                notifyError();

                return;
            }

            if (value < 0) {
                // The sign is stripped before the digit count is compared.
                total = total.substring(1);
            }

            // Only values that cannot move into the range as more digits are typed are rejected.
            // For a maximum below zero any non-negative value fails, and for a minimum above zero,
            // zero and negatives fail. Values of the right sign that are still too small in
            // magnitude, such as 1 when the minimum is 50, are accepted here.
            if ((total.length() > myMaxDigits)
                    || ((myMaxValue >= 0) && (value > myMaxValue))
                    || ((myMaxValue < 0) && (value >= 0))
                    || ((myMinValue <= 0) && (value < myMinValue))
                    || ((myMinValue > 0) && (value <= 0))) {
                notifyError();

                return;
            }
        } else {
            if (myMinValue >= 0) {
                notifyError();

                return;
            }
        }

        super.insertString(offs, text, attributes);
    }
}
