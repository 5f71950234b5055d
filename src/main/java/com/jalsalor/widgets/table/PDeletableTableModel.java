package com.jalsalor.widgets.table;

/**
 * A table model that marks single cells as deleted, so the table can show them struck out.
 */
public interface PDeletableTableModel {

    /** Returns true if the cell at the given row and column is marked deleted. */
    boolean isCellDeleted(int row, int column);
}
