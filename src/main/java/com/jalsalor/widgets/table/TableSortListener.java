package com.jalsalor.widgets.table;

import java.util.EventListener;

/**
 * Listens to the sorting and filtering of a sortable table model, e.g. to keep the selection on
 * the same rows of data.
 */
public interface TableSortListener extends EventListener {

    /** Called before the rows are sorted or filtered, while the old row order still holds. */
    void tableWillBeSorted(TableSortEvent e);

    /** Called after the rows were sorted or filtered. */
    void tableSorted(TableSortEvent e);
}
