/*
 * Tests TreeTable with a three-column model over DefaultMutableTreeNodes: column 0 is the tree,
 * column 1 is always editable and column 2 is read-only. createTable shows root > a > a1, and b in
 * a 300x160 frame; with the root expanded and a collapsed there are three rows: root, a, b. The
 * tests drive the table through changeSelection, synthetic mouse and key events and offscreen
 * paints, then check row counts, selection, cell colours and editing.
 */
package com.jalsalor.widgets.treetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class TreeTableTest {
    /**
     * Static, because createTable is static; each test replaces it and closeFrame disposes the one
     * that test made.
     */
    private static JFrame myFrame;

    @After
    public void closeFrame() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                myFrame.dispose();
            }
        });
    }

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /** Tree column first, an editable column, then a read-only one. */
    static class Model extends AbstractTreeTableModel {
        Model(DefaultMutableTreeNode root) {
            super(root);
        }
        public int getChildCount(Object node) {
            return ((DefaultMutableTreeNode) node).getChildCount();
        }
        public Object getChild(Object node, int i) {
            return ((DefaultMutableTreeNode) node).getChildAt(i);
        }
        public int getColumnCount() {
            return 3;
        }
        public String getColumnName(int column) {
            return "c" + column;
        }
        public Class getColumnClass(int column) {
            // Column 0 reports TreeTableModel.class, the class the tests treat as the tree column;
            // the others report String.
            return column == 0 ? TreeTableModel.class : String.class;
        }
        public Object getValueAt(Object node, int column) {
            // Other columns show the node text, a colon and the column, so node a in column 1
            // gives "a:1".
            return column == 0 ? node : node + ":" + column;
        }
        public boolean isCellEditable(Object node, int column) {
            // Column 1 is editable for every node; for the other columns the superclass decides,
            // and the F2 test shows the tree column only edits after setTreeEditable(true).
            return column == 1 || super.isCellEditable(node, column);
        }
        /**
         * Replaces the node's user object whatever the column, so a finished edit of the tree
         * column renames the node.
         */
        public void setValueAt(Object value, Object node, int column) {
            ((DefaultMutableTreeNode) node).setUserObject(value);
        }
    }

    private static TreeTable createTable() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
        a.add(new DefaultMutableTreeNode("a1"));
        root.add(a);
        root.add(new DefaultMutableTreeNode("b"));
        TreeTable table = new TreeTable(new Model(root));
        myFrame = new JFrame();
        myFrame.add(new JScrollPane(table));
        myFrame.setSize(300, 160);
        myFrame.setVisible(true);
        return table;
    }

    /**
     * Sends only KEY_PRESSED with no key char, enough for the bindings tested here.
     */
    private static void key(TreeTable table, int code, int modifiers) {
        table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void treeColumnExpandsCollapsesAndOtherColumnsShowValues() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                TreeTable table = createTable();
                JTree tree = table.getTree();
                assertEquals(3, table.getRowCount());
                // Row 1 is node a, so column 1 gives "a:1".
                assertEquals("a:1", table.getValueAt(1, 1));
                // The row of a starts further right than the root's, showing the tree's indent.
                assertTrue(tree.getRowBounds(1).x > tree.getRowBounds(0).x);

                // Colours: the editable column is white, the read-only ones (the tree's too) alternate grey.
                BufferedImage image = LafTestSupport.paint(table, table.getWidth(), table.getHeight());
                // Each colour is sampled 3 pixels inside the top-right corner of a cell.
                Rectangle node = table.getCellRect(1, 0, false);
                // Read-only rows alternate: row 0 uses UnEditableRowBackground1 and row 1 uses
                // UnEditableRowBackground2, in the tree column as well.
                assertEquals(UIManager.getColor("Table.UnEditableRowBackground2").getRGB(),
                        image.getRGB(node.x + node.width - 3, node.y + 3));
                Rectangle editable = table.getCellRect(0, 1, false);
                Rectangle readOnly0 = table.getCellRect(0, 2, false);
                Rectangle readOnly1 = table.getCellRect(1, 2, false);
                assertEquals(NetLookAndFeel.getWhite().getRGB(), image.getRGB(editable.x + editable.width - 3, editable.y + 3));
                assertEquals(UIManager.getColor("Table.UnEditableRowBackground1").getRGB(),
                        image.getRGB(readOnly0.x + readOnly0.width - 3, readOnly0.y + 3));
                assertEquals(UIManager.getColor("Table.UnEditableRowBackground2").getRGB(),
                        image.getRGB(readOnly1.x + readOnly1.width - 3, readOnly1.y + 3));

                // A click on the handle of "a" expands it; Ctrl keeps "b" selected.
                table.changeSelection(2, 0, false, false);
                // One right-child indent left of a's row bounds lands on a's expand handle.
                int handleX = tree.getRowBounds(1).x - ((BasicTreeUI) tree.getUI()).getRightChildIndent();
                int y = table.getCellRect(1, 0, false).y + 5;
                // Press and release at the same point, with button 1 and Ctrl held.
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                    table.dispatchEvent(new MouseEvent(table, id, 0, InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK,
                            handleX, y, 1, false, MouseEvent.BUTTON1));
                }
                assertTrue(tree.isExpanded(1));
                assertEquals(4, table.getRowCount());
                // Expanding a moves b from row 2 to row 3, and it must still be selected.
                assertTrue(table.isRowSelected(3));

                // Left collapses, Right expands, and Left right after collapses again.
                table.changeSelection(1, 0, false, false);
                // With a selected, Left collapses it to three rows and Right expands it to four
                // again.
                key(table, KeyEvent.VK_LEFT, 0);
                assertEquals(3, table.getRowCount());
                key(table, KeyEvent.VK_RIGHT, 0);
                assertEquals(4, table.getRowCount());
                key(table, KeyEvent.VK_LEFT, 0);
                assertEquals(3, table.getRowCount());
                // Collapsing keeps the selection on a in row 1.
                assertEquals(1, table.getSelectedRow());

                table.expandTree();
                assertEquals(4, table.getRowCount());
                table.collapseTree();
                // One row means collapseTree also collapses the root.
                assertEquals(1, table.getRowCount());
            }
        });
    }

    @Test
    public void ctrlClickOnTheFocusedTreeCellLeavesNoSelectedRowAndPaints() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                TreeTable table = createTable();
                table.changeSelection(1, 0, false, false);
                // A toggling change on the one selected cell deselects it, leaving no selected row
                // while the lead stays on row 1.
                table.changeSelection(1, 0, true, false); // Ctrl+click deselects, the lead stays
                assertEquals(-1, table.getSelectedRow());
                // The lead cell is painted with the focus box, as the table does while it has the focus.
                Rectangle cell = table.getCellRect(1, 0, false);
                // Renders row 1 of the tree column as not selected but focused and paints it at
                // cell size; the test only asks that this paints without an exception.
                LafTestSupport.paint(table.getCellRenderer(1, 0).getTableCellRendererComponent(table,
                        table.getValueAt(1, 0), false, true, 1, 0), cell.width, cell.height);
            }
        });
    }

    @Test
    public void f2EditsTheNodeTextOverTheLabelWhenTheTreeIsEditable() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                TreeTable table = createTable();
                table.changeSelection(1, 0, false, false);
                // While the tree is not editable F2 starts no edit.
                key(table, KeyEvent.VK_F2, 0);
                assertFalse(table.isEditing());

                table.setTreeEditable(true);
                key(table, KeyEvent.VK_F2, 0);
                assertTrue(table.isEditing());
                JTextField field = (JTextField) table.getEditorComponent();
                assertEquals("a", field.getText());
                // The editor starts right of the row's x, over the label rather than the indent.
                assertTrue(field.getX() > table.getTree().getRowBounds(1).x);
                field.setText("renamed");
                // Stopping the edit commits through setValueAt, so row 1's node then reads
                // "renamed".
                table.getCellEditor().stopCellEditing();
                assertEquals("renamed", table.getTree().getPathForRow(1).getLastPathComponent().toString());
            }
        });
    }
}
