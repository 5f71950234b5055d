package com.jalsalor.widgets.table;

import java.util.Locale;

/**
 * Row filter on the display string of one column. No text shows every row, an empty text only
 * rows whose cell is blank, a text in double quotes only rows whose cell equals it, and any other
 * text the rows whose cell contains it; case is ignored.
 */
public class TextColumnFilter implements TableRowFilter {
    private String myFilterText;

    private final int myColumn;

    /**
     * Creates the filter.
     * @param filterText the text to match, or null for no filtering
     * @param modelColumn the model column whose cells are matched
     */
    public TextColumnFilter(String filterText, int modelColumn) {
        myFilterText = filterText;
        myColumn = modelColumn;
    }

    /**
     * Sets the text to match; null switches the filter off.
     */
    public void setFilterText(String text) {
        myFilterText = text;
    }

    /**
     * Returns true if a filter text is set, i.e. the filter may hide rows.
     */
    public boolean isFilterTextDefined() {
        return myFilterText != null;
    }

    /**
     * Returns true if the model row passes the filter.
     */
    public boolean isIncluded(int modelRow, PSortableTableModel model) {
        if (myFilterText == null) {
            return true;
        }
        String value = model.getStringValueAt(modelRow, myColumn);
        // A null display string counts as blank. Locale.ROOT keeps case folding independent of the
        // default locale.
        value = value == null ? "" : value.toLowerCase(Locale.ROOT);
        String text = myFilterText.toLowerCase(Locale.ROOT);
        // An empty text matches only cells that are empty or whitespace.
        if (text.length() == 0) {
            return value.trim().length() == 0;
        }
        // A lone quote is longer than 1 only when paired, so it falls through to a contains match.
        // E.g. "ab" in quotes matches "AB" but not "abc".
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            return value.equals(text.substring(1, text.length() - 1));
        }
        return value.contains(text);
    }
}
