package com.jalsalor.widgets.table;

/**
 * A table model that validates its cells: a cell may be mandatory, invalid or missing its value.
 */
public interface PValidatableTableModel {

    /** Returns true if the cell must hold a value. */
    boolean isMandatory(int row, int column);

    /** Returns true if the value of the cell is valid. */
    boolean isValid(int row, int column);

    /** Returns true if the cell holds no value. */
    boolean isMissing(int row, int column);
}
