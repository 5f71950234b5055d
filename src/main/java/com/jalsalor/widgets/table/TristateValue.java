package com.jalsalor.widgets.table;

/**
 * Value of a tri-state table cell edited with a TristateCheckBox: every, some or none of the
 * items the cell stands for are chosen.
 */
public enum TristateValue {
    /** Everything is chosen: the box is checked. */
    ALL,
    /** Only some items are chosen: the box shows the pending state. */
    PARTIAL,
    /** Nothing is chosen: the box is unchecked. */
    NONE
}
