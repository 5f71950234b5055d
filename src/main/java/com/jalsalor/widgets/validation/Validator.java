package com.jalsalor.widgets.validation;

/**
 * Tells whether a value is valid. A list model that implements it, or a Validator put under a
 * list's client property "OrangeTouch.validator", makes the Net look and feel render the list with
 * {@link com.jalsalor.widgets.list.StatusListCellRenderer}, which marks the invalid items.
 */
public interface Validator {

    /**
     * @param value an item of the list
     * @return true if the item is valid
     */
    boolean isValid(Object value);
}
