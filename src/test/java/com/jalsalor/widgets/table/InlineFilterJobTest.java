package com.jalsalor.widgets.table;

import static org.junit.Assert.assertEquals;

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
 * Job 2: the inline filter combos under the header filter the rows by typed text, list the
 * column's values with "(All)", and keep only equal rows when a value is chosen.
 */
public class InlineFilterJobTest {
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
                DefaultTableModel model = new DefaultTableModel(new Object[][] {
                    {"Item1", 3}, {"item10", 1}, {"Other", 2}, {"ITEM1", 5}}, new Object[] {"Name", "Count"});
                myTable = new PTable(new PTableModelSorter(model));
                myTable.setSimpleFilteringEnabled(true);
                frame.add(new JScrollPane(myTable));
                frame.pack();
                for (Component c : myTable.getTableHeader().getComponents()) {
                    if (c instanceof FilterCombo && ((FilterCombo) c).getColumnIndex() == 0) {
                        myCombo = (FilterCombo) c;
                    }
                }
                try {
                    ((JTextComponent) myCombo.getEditor().getEditorComponent()).getDocument().insertString(0, "TEM1", null);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            }
        });
        try {
            Thread.sleep(1000); // the 400 ms typing delay
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    assertEquals("Item1 item10 ITEM1", names());
                    myCombo.firePopupMenuWillBecomeVisible();
                }
            });
            Thread.sleep(500); // the values are loaded in the background
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    // The list: "(All)" and the values of the shown rows, equal-ignoring-case merged.
                    assertEquals(3, myCombo.getItemCount());
                    assertEquals(FilterCombo.SHOW_ALL_ITEM, myCombo.getItemAt(0));
                    assertEquals(WidgetResources.getString("Table.all"), text(myCombo.getItemAt(0)));
                    assertEquals("item10", text(myCombo.getItemAt(2)));
                    myCombo.setSelectedItem(myCombo.getItemAt(1));
                }
            });
            Thread.sleep(300);
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    assertEquals("Item1 ITEM1", names());
                    myCombo.setSelectedItem(FilterCombo.SHOW_ALL_ITEM);
                }
            });
            Thread.sleep(300);
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    assertEquals(4, myTable.getRowCount());
                }
            });
        } finally {
            frame.dispose();
        }
    }

    private String text(Object item) {
        return ((JLabel) myCombo.getRenderer().getListCellRendererComponent(new JList(), item, 1, false, false)).getText();
    }

    private String names() {
        StringBuilder b = new StringBuilder();
        for (int row = 0; row < myTable.getRowCount(); row++) {
            b.append(row == 0 ? "" : " ").append(myTable.getValueAt(row, 0));
        }
        return b.toString();
    }
}
