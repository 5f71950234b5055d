package com.jalsalor.widgets.table;

/**
 * A table model that marks single cells as modified or as carrying a warning, so the table can
 * show that state.
 */
public interface PCellStatusTableModel {

    /** Returns true if the cell at the given row and column was modified. */
    boolean isCellModified(int row, int column);

    /** Returns true if the cell at the given row and column carries a warning. */
    boolean isCellWarned(int row, int column);
}
