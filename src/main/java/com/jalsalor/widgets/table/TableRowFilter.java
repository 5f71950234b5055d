package com.jalsalor.widgets.table;

/**
 * Decides which rows of a sortable table model are shown.
 */
public interface TableRowFilter {

    /**
     * Returns true if the row is shown. The row is a row of the wrapped model, so cells are to be
     * read through {@link PSortableTableModel#getStringValueAt} or the wrapped model, never through
     * the sortable model's own view methods.
     */
    boolean isIncluded(int modelRow, PSortableTableModel model);
}
