/*
 * Rejects document text that does not parse as an Integer contained in a stored list of allowed
 * values, and lets blank text through. The list-taking constructor and setValues check that every
 * element is an Integer, because contains compares with equals and a Long or String entry would
 * never match parsed input. The int[] constructor builds such a list itself by boxing each value.
 */
package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * Validate the integer value entered in text field and raise a validation
 * exception when not in valid list.
 *
 */
public class IntegerListValidator implements PValidationListener {
    /**
     * Held as given rather than copied, so later changes to the caller's list change what
     * validates, and getValues returns this same list.
     */
    private List myValidValues;

    /**
     * Initializes a new instance of the <code>IntegerListValidator</code> class.
     *
     * @param validValues list of valid integer values.
     */
    public IntegerListValidator(List validValues) {
        checkListValidity(validValues);
        myValidValues = validValues;
    }

    public IntegerListValidator(int[] validValues) {
        myValidValues = asIntegerList(validValues);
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

                if (!(value instanceof Integer)) {
                    throw new IllegalArgumentException("The '" + value +
                            "' is not instance of Integer.");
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

        // Blank or whitespace-only text passes without any parsing.
        if (strText.trim().length() == 0) {
            return; // Ignore empty string
        }

        try {
            // Integer.valueOf does not trim, so text such as " 7" fails to parse and raises the
            // validation exception just like a value missing from the list.
            Integer value = Integer.valueOf(strText);

            if (!myValidValues.contains(value)) {
                throw new PValidationException();
            }
        } catch (NumberFormatException ex) {
            throw new PValidationException();
        }
    }

    private static List<Integer> asIntegerList(int[] values) {
        List<Integer> result = new ArrayList<Integer>();

        for (int idx = 0; idx < values.length; idx++) {
            result.add(values[idx]);
        }

        return result;
    }
}
