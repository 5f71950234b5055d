package com.jalsalor.widgets.table;

import javax.swing.table.TableModel;

/**
 * Converts cell values to the strings that filters match and filter lists show. Subclasses may
 * format values by column, e.g. dates or codes.
 */
public class StringConverter {

    /**
     * Creates a converter that uses the values' own toString.
     */
    public StringConverter() {
    }

    /**
     * Returns the display string of a cell value: "" for null, else the value's toString.
     * @param value the cell value
     * @param modelRow the row of the model
     * @param column the model column
     * @param model the model holding the value
     */
    public String toString(Object value, int modelRow, int column, TableModel model) {
        // Null becomes "" rather than "null", so filters and filter lists treat it as blank.
        return value == null ? "" : value.toString();
    }
}
