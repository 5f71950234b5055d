/*
 * Tests the sortable table: PTableModelSorter wraps a DefaultTableModel, and a PTable built on it
 * gets synthetic header clicks, Ctrl+clicks, the "sort" action and a popup menu press. After each
 * step the test reads the sorter's level columns and directions, and uses column to read the view
 * order as a space-separated string. arrowWidth checks which headers draw a sort arrow. All Swing
 * work runs on the event dispatch thread through LafTestSupport.onEdt.
 */
package com.jalsalor.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.table.DefaultHeaderPopupMenu;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sortable table: header clicks, Ctrl+click levels, Alt+mnemonic, the header popup
 * menu, arrows, and the selection following the data.
 */
public class PTableSortTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Sends a single MOUSE_CLICKED with button 1 at the centre of the column's header cell;
     * modifiers such as CTRL_DOWN_MASK select the kind of sort step.
     */
    private static void click(JTableHeader header, int column, int modifiers) {
        Rectangle r = header.getHeaderRect(column);
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0L, modifiers,
                r.x + r.width / 2, r.height / 2, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Asks the header's default renderer for the component of that column and reads its icon
     * width; 0 means no sort arrow, and the cast fails if the renderer is not an AbstractButton.
     */
    private static int arrowWidth(JTableHeader header, int column) {
        Component c = header.getDefaultRenderer().getTableCellRendererComponent(header.getTable(),
                header.getColumnModel().getColumn(column).getHeaderValue(), false, false, -1, column);
        return ((AbstractButton) c).getIcon() == null ? 0 : ((AbstractButton) c).getIcon().getIconWidth();
    }

    @Test
    public void headerSortsByLevelsAndSelectionFollowsTheData() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                // The names are chosen so that plain string order (ITEM10 before ITEM2) differs
                // from the expected order ITEM2 ITEM9 ITEM9 ITEM10, in which the number inside is
                // compared by value.
                DefaultTableModel model = new DefaultTableModel(new Object[][] {
                    {"ITEM10", "b", "x"}, {"ITEM9", "a", "y"}, {"ITEM2", "b", "x"}, {"ITEM9", "b", "y"}},
                    new Object[] {"Name", "Group", "Kind"});
                PTableModelSorter sorter = new PTableModelSorter(model);
                // Gives column 2 the mnemonic K, which the later Alt+K binding and the "sort"
                // action rely on.
                sorter.setSortMnemonicAt(2, KeyEvent.VK_K);
                PTable table = new PTable(sorter);
                JFrame frame = new JFrame();
                frame.add(new JScrollPane(table));
                frame.pack();
                frame.setVisible(true); // the popup menu opens only on a showing header
                try {
                    JTableHeader header = table.getTableHeader();
                    // Selecting ITEM10 before sorting lets the next assertions check that the
                    // selection moves with the row, here from view row 0 to row 3.
                    table.changeSelection(0, 0, false, false); // ITEM10

                    click(header, 0, 0);
                    // As the assertions show, direction 1 is ascending and 2 is descending; a
                    // second click on the same column turns it from 1 to 2.
                    assertEquals(1, sorter.getSortDirection(0));
                    assertEquals("ITEM2 ITEM9 ITEM9 ITEM10", column(table, 0));
                    assertEquals("ITEM10", table.getValueAt(table.getSelectedRow(), 0));
                    // Only the sorted column shows an arrow, 16 px wide here.
                    assertEquals(16, arrowWidth(header, 0));
                    assertEquals(0, arrowWidth(header, 1));
                    click(header, 0, 0);
                    assertEquals(2, sorter.getSortDirection(0));
                    assertEquals("ITEM10 ITEM9 ITEM9 ITEM2", column(table, 0));

                    // Ctrl+click adds the second and third level, each starting ascending.
                    click(header, 1, InputEvent.CTRL_DOWN_MASK);
                    click(header, 2, InputEvent.CTRL_DOWN_MASK);
                    assertEquals(1, sorter.getSecondarySortedColumnIndex());
                    assertEquals(2, sorter.getTertiarySortedColumnIndex());
                    // The name sort stays descending; the two ITEM9 rows tie on it and are then
                    // ordered by Group ascending, so Group reads b a b b: ITEM10 b, ITEM9 a, ITEM9
                    // b, ITEM2 b.
                    assertEquals("ITEM10 ITEM9 ITEM9 ITEM2|b a b b", column(table, 0) + "|" + column(table, 1));
                    assertEquals(16, arrowWidth(header, 2));

                    // Alt+K sorts column 2 (a tertiary ascending column turns descending).
                    assertEquals("sort", SwingUtilities.getUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW)
                            .get(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.ALT_MASK)));
                    // Calls the action that the Alt+K binding names directly, with "k" as the
                    // command, instead of sending a key event.
                    header.getActionMap().get("sort").actionPerformed(new ActionEvent(header, 0, "k"));
                    // Column 2 becomes the only level, descending (y y x x); rows that tie on Kind
                    // keep their earlier relative order, so ITEM10 still sits above ITEM2.
                    assertEquals(-1, sorter.getSecondarySortedColumnIndex());
                    assertEquals("y y x x|ITEM9 ITEM9 ITEM10 ITEM2", column(table, 2) + "|" + column(table, 0));

                    // The popup menu, opened by a press that is the popup trigger (as on Linux):
                    // "Then by" > "Ascending" on column 0; the selected ITEM2 row moves up and
                    // stays selected.
                    table.changeSelection(3, 0, false, false);
                    Rectangle r = header.getHeaderRect(0);
                    // A MOUSE_PRESSED with button 3 and the popup-trigger flag set, 5 px into
                    // column 0's header, which should open the header popup menu.
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0L,
                            InputEvent.BUTTON3_DOWN_MASK, r.x + 5, 5, 1, true, MouseEvent.BUTTON3));
                    // The popup's second item is the "Then by" submenu, and its first item is
                    // "Ascending".
                    JMenu secondary = (JMenu) header.getComponentPopupMenu().getComponent(1);
                    ((AbstractButton) secondary.getMenuComponent(0)).doClick();
                    // Column 0 is now the secondary level, so within the x rows ITEM2 comes before
                    // ITEM10.
                    assertEquals(0, sorter.getSecondarySortedColumnIndex());
                    assertEquals("y y x x|ITEM9 ITEM9 ITEM2 ITEM10", column(table, 2) + "|" + column(table, 0));
                    // The selected row was view row 3 (ITEM2); it moves to row 2 and stays
                    // selected.
                    assertEquals("ITEM2", table.getValueAt(table.getSelectedRow(), 0));
                } finally {
                    MenuSelectionManager.defaultManager().clearSelectedPath(); // closes the popup
                    frame.dispose();
                }
            }
        });
    }

    @Test
    public void aSorterSetLaterGetsTheHeaderPopupMenu() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                // The sorter arrives through setModel rather than the constructor, so the header
                // popup menu must be installed when the model changes.
                PTable table = new PTable();
                table.setModel(new PTableModelSorter(new DefaultTableModel(new Object[][] {{"b"}, {"a"}}, new Object[] {"Name"})));
                assertTrue(table.getTableHeader().getComponentPopupMenu() instanceof DefaultHeaderPopupMenu);
            }
        });
    }

    private static String column(PTable table, int column) {
        StringBuilder b = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Values are read through the table, so they come in view order; a table with no rows
            // gives an empty string.
            b.append(row == 0 ? "" : " ").append(table.getValueAt(row, column));
        }
        return b.toString();
    }
}
