package com.jalsalor.widgets.table;

import com.jalsalor.laf.combobox.NetComboBoxRenderer;
import com.jalsalor.laf.table.FilterCombo;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Renders the drop-down list of an inline filter combo: the "show all" item as the "all" text,
 * blank values as the "blanks" text and every other value as the column shows it, i.e. through
 * the sortable model's string converter.
 */
public class InlineFilterListCellRenderer extends NetComboBoxRenderer {
    private final JTable myTable;

    private final int myColumn;

    /**
     * Creates the renderer.
     * @param combo the filter combo whose list is rendered
     * @param table the filtered table
     * @param modelColumn the model column the combo filters
     */
    public InlineFilterListCellRenderer(JComboBox combo, JTable table, int modelColumn) {
        super(combo);
        myTable = table;
        myColumn = modelColumn;
    }

    /**
     * Renders the display text of the value.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The base renderer is given only the display string, never the raw value.
        return super.getListCellRendererComponent(list, getDisplayText(value), index, isSelected, cellHasFocus);
    }

    /**
     * Returns the text shown for a list value.
     */
    protected String getDisplayText(Object value) {
        // Compared by identity with the marker object, before any toString, so the marker never
        // reaches the converter.
        if (value == FilterCombo.SHOW_ALL_ITEM) {
            return WidgetResources.getString("Table.all");
        }
        String text = value == null ? "" : value.toString();
        TableModel model = myTable.getModel();
        if (value != null && model instanceof PSortableTableModel) {
            PSortableTableModel sortModel = (PSortableTableModel) model;
            // getFirstRowOfValue gives a view row, but getStringValueAt takes a model row, hence
            // getOriginalIndex.
            int row = sortModel.getFirstRowOfValue(value, myColumn);
            // -1 when no shown row holds the value; the value's own toString is used then.
            if (row >= 0) {
                text = sortModel.getStringValueAt(sortModel.getOriginalIndex(row), myColumn);
            }
        }
        // Null, empty and whitespace-only texts are all shown as the "blanks" text.
        return text.trim().length() == 0 ? WidgetResources.getString("Table.blanks") : text;
    }
}
