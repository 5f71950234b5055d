package com.jalsalor.widgets.table;

import java.util.EventObject;

/**
 * Tells a {@link TableSortListener} that a sortable table model is about to be, or has been,
 * sorted or filtered.
 */
public class TableSortEvent extends EventObject {
    /** The rows are sorted again. */
    public static final int TYPE_SORTED = 1;

    /** The row filter is applied again. */
    public static final int TYPE_FILTERED = 2;

    private final int myEventType;

    /**
     * Creates the event.
     * @param source the model that sorts or filters
     * @param eventType {@link #TYPE_SORTED} or {@link #TYPE_FILTERED}
     */
    public TableSortEvent(Object source, int eventType) {
        super(source);
        // The type is not checked; any int is kept and returned as given, not only TYPE_SORTED or
        // TYPE_FILTERED.
        myEventType = eventType;
    }

    /**
     * Returns {@link #TYPE_SORTED} or {@link #TYPE_FILTERED}.
     */
    public int getEventType() {
        return myEventType;
    }
}
