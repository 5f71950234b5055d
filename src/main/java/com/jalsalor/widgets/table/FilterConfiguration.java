package com.jalsalor.widgets.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ListCellRenderer;

/**
 * Per-column settings of a table's inline filters, keyed by model column: whether the column is
 * filtered at all, whether its filter combo shows its drop-down button, and the renderer of the
 * drop-down list. Every column is filterable with a visible button and the default renderer
 * until set otherwise.
 */
public class FilterConfiguration {
    /**
     * A missing key means the default, true. Only an explicit false turns a setting off.
     */
    private final Map<Integer, Boolean> myFilteringEnabled = new HashMap<Integer, Boolean>();

    private final Map<Integer, Boolean> myComboBoxVisible = new HashMap<Integer, Boolean>();

    private final Map<Integer, ListCellRenderer> myRenderers = new HashMap<Integer, ListCellRenderer>();

    /**
     * Creates a configuration with the defaults for every column.
     */
    public FilterConfiguration() {
    }

    /**
     * Sets whether the model column can be filtered; returns true if this changed the setting.
     */
    public boolean setFilteringEnabled(int column, boolean enabled) {
        // Compared against the effective value before storing, so enabling an unset column reports
        // no change even though an entry is added.
        boolean changed = isFilteringEnabled(column) != enabled;
        myFilteringEnabled.put(column, enabled);
        return changed;
    }

    /**
     * Returns true if the model column can be filtered (the default).
     */
    public boolean isFilteringEnabled(int column) {
        // An unset column yields null from the map, which counts as true.
        return !Boolean.FALSE.equals(myFilteringEnabled.get(column));
    }

    /**
     * Sets whether the filter combo of the model column shows its drop-down button; returns true
     * if this changed the setting.
     */
    public boolean setFilterComboBoxVisible(int column, boolean visible) {
        boolean changed = isFilterComboBoxVisible(column) != visible;
        myComboBoxVisible.put(column, visible);
        return changed;
    }

    /**
     * Returns true if the filter combo of the model column shows its drop-down button (the
     * default).
     */
    public boolean isFilterComboBoxVisible(int column) {
        return !Boolean.FALSE.equals(myComboBoxVisible.get(column));
    }

    /**
     * Sets the renderer of the drop-down list of the model column's filter combo, null for the
     * default; returns true if this changed the setting.
     */
    public boolean setFilterComboBoxRenderer(int column, ListCellRenderer renderer) {
        // Map.put returns the previous renderer and the comparison is by reference. An equal but
        // distinct renderer counts as a change; null on an unset column does not.
        return renderer != myRenderers.put(column, renderer);
    }

    /**
     * Returns the renderer of the drop-down list of the model column's filter combo, or null for
     * the default.
     */
    public ListCellRenderer getFilterComboBoxRenderer(int column) {
        return myRenderers.get(column);
    }
}
