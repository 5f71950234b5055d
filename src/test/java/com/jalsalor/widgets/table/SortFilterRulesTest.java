package com.jalsalor.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules that sorting and filtering rest on: filter text forms, AND of compound filters with a
 * program's own filter, view and model row mapping under a filter, and a model swap.
 */
public class SortFilterRulesTest {

    /**
     * Model row 1 holds an empty string. Row 3 ("alphabet", 4) reports every cell as deleted,
     * which shows the view-to-model mapping.
     */
    private static class DeletedModel extends DefaultTableModel implements PDeletableTableModel {
        DeletedModel() {
            super(new Object[][] {{"alpha", 1}, {"", 2}, {"Beta", 3}, {"alphabet", 4}}, new Object[] {"A", "B"});
        }

        public boolean isCellDeleted(int row, int column) {
            return row == 3;
        }
    }

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void filtersMapRowsAndCombine() {
        PTableModelSorter sorter = new PTableModelSorter(new DeletedModel());
        // "ALPHA" matches "alpha" and "alphabet" (model rows 0 and 3) but not "Beta".
        TextColumnFilter text = new TextColumnFilter("ALPHA", 0);
        CompoundFilter compound = new CompoundFilter();
        compound.addFilter(text);
        sorter.setRowFilter(compound);
        assertEquals(2, sorter.getRowCount()); // contains, ignoring case
        assertEquals(-1, sorter.getSortedIndex(2)); // a hidden row has no view row
        assertEquals(1, sorter.getSortedIndex(3));
        assertTrue(sorter.isCellDeleted(1, 0)); // view row 1 is model row 3

        // The compound ANDs its filters: values below 4 drop model row 3, leaving only row 0.
        compound.addFilter(new TableRowFilter() {
            public boolean isIncluded(int modelRow, PSortableTableModel model) {
                return ((Integer) model.getWrappedModel().getValueAt(modelRow, 1)) < 4;
            }
        });
        // The compound's contents changed without a new setRowFilter, so the filter has to be
        // rerun by hand.
        sorter.filter();
        assertEquals(1, sorter.getRowCount());

        // Quoted, "alpha" no longer matches "alphabet".
        text.setFilterText("\"alpha\"");
        compound.removeAllFilters();
        compound.addFilter(text);
        sorter.filter();
        assertEquals(1, sorter.getRowCount()); // quoted text matches whole values only
        text.setFilterText("");
        sorter.filter();
        assertEquals(1, sorter.getRowCount());
        assertEquals("", sorter.getValueAt(0, 0)); // empty text keeps the blank cells
    }

    @Test
    public void aNewModelDropsTheSortColumns() {
        PTableModelSorter sorter = new PTableModelSorter(new DeletedModel());
        // Column 1 becomes the primary sort and column 0 the secondary.
        sorter.sort(true, 1);
        sorter.subsort(true, 0);
        assertEquals(1, sorter.getSortDirection(0)); // a new sub-sort level starts ascending
        // Swapping the model resets both sort columns to -1.
        sorter.setModel(new DefaultTableModel(2, 1));
        assertEquals(-1, sorter.getSortedColumnIndex());
        assertEquals(-1, sorter.getSecondarySortedColumnIndex());
    }
}
