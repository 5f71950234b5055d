/*
 * Rejects document text that does not parse as a Long contained in a stored list of allowed
 * values, and lets blank text through. The list-taking constructor and setValues require every
 * element to be a Long, since contains uses equals and an Integer 5 never equals a Long 5. The
 * long[] constructor builds a list of boxed Long values directly.
 */
package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * Validate the long value entered in text field and raise a validation
 * exception when not in valid list.
 *
 * @see javax.swing.JFormattedTextField
 */
public class LongListValidator implements PValidationListener {
    /**
     * Stored as passed in, so edits to the caller's list alter the allowed set, and getValues
     * hands back this same list.
     */
    private List myValidValues;

    /**
     * Initializes a new instance of the <code>LongListValidator</code> class.
     *
     * @param validValues list of valid long values.
     */
    public LongListValidator(List validValues) {
        checkListValidity(validValues);
        myValidValues = validValues;
    }

    public LongListValidator(long[] validValues) {
        myValidValues = asLongList(validValues);
    }
    
    public void setValues(List validValues) {
        checkListValidity(validValues);
        myValidValues = validValues;
    }

    public List getValues() {
        return myValidValues;
    }

    protected void checkListValidity(List values) {
        if (values != null) {
            Iterator i = values.iterator();

            while (i.hasNext()) {
                Object value = i.next();

                if (!(value instanceof Long)) {
                    throw new IllegalArgumentException("The '" + value +
                            "' is not instance of Long.");
                }
            }
        }
    }

    /* inherited javadoc */
    public void validate(PValidationEvent e) throws PValidationException {
        String strText = "";

        try {
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        } catch (BadLocationException ble) {
            throw new PValidationException();
        }

        // Empty or whitespace-only text is accepted before any parsing happens.
        if (strText.trim().length() == 0) {
            return; // Ignore empty string
        }

        try {
            // Long.valueOf does not trim or accept a decimal point, so " 12" and "12.0" both fail
            // parsing and end in a validation exception.
            Long value = Long.valueOf(strText);

            if (!myValidValues.contains(value)) {
                throw new PValidationException();
            }
        } catch (NumberFormatException ex) {
            throw new PValidationException();
        }
    }

    private static List<Long> asLongList(long[] values) {
        List<Long> result = new ArrayList<Long>();

        for (int idx = 0; idx < values.length; idx++) {
            result.add(values[idx]);
        }

        return result;
    }
}
