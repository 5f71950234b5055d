package com.jalsalor.widgets.table;

/**
 * A table model that can mark single cells as disabled; such cells are painted and treated as
 * disabled.
 */
public interface PDisabledTableModel {

    /**
     * Returns true if the cell at the given model row and column is disabled.
     */
    boolean isCellDisabled(int row, int column);
}
