package com.jalsalor.widgets.table;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of a wrapped model sorted by up to three columns and
 * filtered by a {@link TableRowFilter}. Directions are 1 (ascending), 2 (descending) or -1 (not
 * sorted); columns are model columns.
 */
public interface PSortableTableModel extends TableModel {

    /** Returns the primary sort column, or -1. */
    int getSortedColumnIndex();

    /** Returns the secondary sort column, or -1. */
    int getSecondarySortedColumnIndex();

    /** Returns the tertiary sort column, or -1. */
    int getTertiarySortedColumnIndex();

    /** Returns the sort direction of the column, or -1 if it is not sorted. */
    int getSortDirection(int column);

    /** Returns true if the column may be sorted. */
    boolean isColumnSortable(int column);

    /** Returns the sort mnemonic of the column, or -1. */
    int getSortMnemonicAt(int column);

    /** Returns the index of the displayed sort mnemonic of the column, or -1. */
    int getDisplayedSortMnemonicIndexAt(int column);

    /**
     * Sorts by the column alone, switching its direction if asked; returns the new direction.
     */
    int sort(boolean switchDirection, int column);

    /**
     * Adds the column as secondary or tertiary sort column, or switches its direction; returns the
     * new direction.
     */
    int subsort(boolean switchDirection, int column);

    /** Sorts by the column alone in the given direction. */
    void sort(int direction, int column);

    /** Makes the column the secondary sort column with the given direction. */
    void secondarySort(int direction, int column);

    /** Makes the column the tertiary sort column with the given direction. */
    void tertiarySort(int direction, int column);

    /** Removes every sort column. */
    void resetSortColumns();

    /** Returns the model row shown at the view row, or -1. */
    int getOriginalIndex(int viewRow);

    /** Returns the view row showing the model row, or -1 if it is filtered out. */
    int getSortedIndex(int modelRow);

    /** Sets the row filter; null shows every row. */
    void setRowFilter(TableRowFilter filter);

    /** Applies the row filter again. */
    void filter();

    /** Returns the distinct values of the column over the shown rows. */
    List<Object> getUniqueValues(int column);

    /** Returns the first view row holding the value in the column, or -1. */
    int getFirstRowOfValue(Object value, int column);

    /** Returns the display string of a cell of the wrapped model. */
    String getStringValueAt(int modelRow, int column);

    /** Returns the wrapped model. */
    TableModel getWrappedModel();
}
