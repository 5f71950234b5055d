/*
 * Tests the inline filter combos that simple filtering adds to a PTable header. Text inserted into
 * a combo's editor filters the rows after a delay, and opening the popup loads the column's values
 * in the background. Checks therefore go through await, which retries on the event thread. The
 * second test swaps the table's sorter and expects the filters to move to the new one.
 */
package com.jalsalor.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.table.FilterCombo;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The inline filter combos under the header filter the rows by typed text, list the
 * column's values with "(All)", and keep only equal rows when a value is chosen.
 */
public class InlineFilterTest {
    /**
     * Shared by the event-thread runnables and the helpers; type sets myCombo, which the later
     * steps use.
     */
    private PTable myTable;

    private FilterCombo myCombo;

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void typedTextAndChosenValuesFilterTheRows() throws Exception {
        final JFrame frame = new JFrame();
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                // The typed "TEM1" matches Item1, item10 and ITEM1 regardless of case, but not
                // Other.
                DefaultTableModel model = new DefaultTableModel(new Object[][] {
                    {"Item1", 3}, {"item10", 1}, {"Other", 2}, {"ITEM1", 5}}, new Object[] {"Name", "Count"});
                // The table sorts and filters through a PTableModelSorter, and simple filtering
                // puts a filter combo for each column into the header.
                myTable = new PTable(new PTableModelSorter(model));
                myTable.setSimpleFilteringEnabled(true);
                frame.add(new JScrollPane(myTable));
                frame.pack();
                type("TEM1");
            }
        });
        try {
            await(new Runnable() { // after the typing delay
                public void run() {
                    assertEquals("Item1 item10 ITEM1", names());
                }
            });
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    // Firing popupMenuWillBecomeVisible starts the background load of the values,
                    // so the list is checked through await.
                    myCombo.firePopupMenuWillBecomeVisible();
                }
            });
            await(new Runnable() { // the values are loaded in the background
                public void run() {
                    // The list: "(All)" and the values of the shown rows, equal-ignoring-case merged.
                    assertEquals(3, myCombo.getItemCount());
                    // Three items because the shown names Item1 and ITEM1 merge into one value,
                    // leaving (All), that value and item10.
                    assertEquals(FilterCombo.SHOW_ALL_ITEM, myCombo.getItemAt(0));
                    assertEquals(WidgetResources.getString("Table.all"), text(myCombo.getItemAt(0)));
                    assertEquals("item10", text(myCombo.getItemAt(2)));
                }
            });
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    // Choosing the merged Item1 value keeps only the two equal rows and drops
                    // item10, even though it contains the typed text.
                    myCombo.setSelectedItem(myCombo.getItemAt(1));
                }
            });
            await(new Runnable() {
                public void run() {
                    assertEquals("Item1 ITEM1", names());
                }
            });
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    myCombo.setSelectedItem(FilterCombo.SHOW_ALL_ITEM);
                }
            });
            await(new Runnable() {
                public void run() {
                    // All four rows return, Other included, so choosing (All) also lifts the
                    // typed-text filter.
                    assertEquals(4, myTable.getRowCount());
                }
            });
        } finally {
            // Disposed in finally, so a failed check does not leave the frame open.
            frame.dispose();
        }
    }

    @Test
    public void theFiltersMoveToANewSorter() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                myTable = new PTable(new PTableModelSorter(new DefaultTableModel(new Object[][] {{"x"}}, new Object[] {"Name"})));
                myTable.setSimpleFilteringEnabled(true);
                PTableModelSorter old = (PTableModelSorter) myTable.getModel();
                myTable.setModel(new PTableModelSorter(new DefaultTableModel(new Object[][] {{"Item1"}, {"Other"}}, new Object[] {"Name"})));
                // Replacing the model takes the row filter off the old sorter, and the text typed
                // afterwards filters the new one, where "TEM" matches only Item1.
                assertNull(old.getRowFilter());
                type("TEM");
            }
        });
        await(new Runnable() {
            public void run() {
                assertEquals("Item1", names());
            }
        });
    }

    /** Types the text into the filter combo of model column 0. */
    private void type(String text) {
        // Scans the header's children; if more than one combo has column index 0, the last one
        // found is kept.
        for (Component c : myTable.getTableHeader().getComponents()) {
            if (c instanceof FilterCombo && ((FilterCombo) c).getColumnIndex() == 0) {
                myCombo = (FilterCombo) c;
            }
        }
        // Inserting at offset 0 of the editor's document acts as typing, and the checked exception
        // from insertString is wrapped.
        try {
            ((JTextComponent) myCombo.getEditor().getEditorComponent()).getDocument().insertString(0, text, null);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Runs the check on the event dispatch thread until it passes, for at most five seconds. */
    private static void await(Runnable check) throws Exception {
        // Retries every 50 ms; once the 5-second deadline has passed, the last failure is
        // rethrown.
        for (long end = System.currentTimeMillis() + 5000;; Thread.sleep(50)) {
            try {
                LafTestSupport.onEdt(check);
                return;
            } catch (Exception ex) {
                if (System.currentTimeMillis() > end) {
                    throw ex;
                }
            }
        }
    }

    private String text(Object item) {
        // Renders the item through the combo's renderer with a fresh JList at index 1 and reads
        // the label text, which is how (All) is shown.
        return ((JLabel) myCombo.getRenderer().getListCellRendererComponent(new JList(), item, 1, false, false)).getText();
    }

    private String names() {
        StringBuilder b = new StringBuilder();
        for (int row = 0; row < myTable.getRowCount(); row++) {
            // Joins the first-column values of the shown rows with single spaces in view order; an
            // empty table gives "".
            b.append(row == 0 ? "" : " ").append(myTable.getValueAt(row, 0));
        }
        return b.toString();
    }
}
