package com.jalsalor.widgets.treetable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.tree.TreePath;

/**
 * Editor of the tree column of a TreeTable. The tree is only a renderer, so this editor passes
 * the mouse presses of the tree column on to it (expand handles, double-click toggling) and keeps
 * the table's selection across the expansion. When the tree is editable, F2, typing or a
 * triple-click edits the node text in a field placed over the node label.
 */
public class TreeTableCellEditor extends DefaultCellEditor {
    private JTree myTree;
    private JTable myTable;
    private boolean myTreeEditable = false;

    /**
     * Creates the editor for the tree that renders the tree column of the table.
     */
    public TreeTableCellEditor(JTree tree, TreeTable table) {
        // The field is a NodeTextField, which getTableCellEditorComponent relies on when it casts
        // the editor component.
        super(new NodeTextField());
        myTree = tree;
        myTable = table;
        // Like a JTree, a triple click edits; a double click toggles the node.
        setClickCountToStart(3);
        editorComponent.setBorder(new LineBorder(UIManager.getColor("Table.selectedHighlight")));
    }

    /**
     * Allows or forbids editing the node text.
     */
    public void setTreeEditable(boolean editable) {
        myTreeEditable = editable;
    }

    /**
     * Tells whether the node text can be edited; false by default.
     */
    public boolean isTreeEditable() {
        return myTreeEditable;
    }

    /**
     * A mouse press is passed on to the tree first; editing starts only when the tree is editable,
     * from the keyboard or by a triple click.
     */
    @Override
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) e;
            if (me.getID() == MouseEvent.MOUSE_PRESSED) {
                forwardToTree(me);
            }
            // Every press reaches the tree before the click count is checked, so single and double
            // clicks still expand and toggle. Only the third click of one series starts editing.
            return myTreeEditable && me.getClickCount() >= getClickCountToStart();
        }
        // Keys and programmatic edits start editing whenever the tree is editable.
        return myTreeEditable;
    }

    /**
     * Sends a press and a release at the same place to the tree, in tree coordinates, then selects
     * again the rows that were selected, since the table clears its selection on each expansion.
     */
    private void forwardToTree(MouseEvent me) {
        // Table rows are the tree's rows, since the tree renders the column. A press below the
        // last row gives row -1, and its bounds are null.
        int row = myTable.rowAtPoint(me.getPoint());
        int column = myTable.columnAtPoint(me.getPoint());
        Rectangle rowBounds = myTree.getRowBounds(row);
        if (column < 0 || rowBounds == null) {
            return;
        }
        // Taken before the event reaches the tree, because an expansion makes the table clear its
        // selection.
        List<TreePath> selected = new ArrayList<TreePath>();
        for (int selectedRow : myTable.getSelectedRows()) {
            selected.add(myTree.getPathForRow(selectedRow));
        }
        Rectangle cell = myTable.getCellRect(row, column, true);
        // x is relative to the cell's left edge. y is moved into the tree's row: with cell.y 48,
        // rowBounds.y 48 and a press at 55, y is 55.
        int x = me.getX() - cell.x;
        int y = rowBounds.y + me.getY() - cell.y;
        // Press and release carry the original click count so the tree's UI sees a double click
        // and toggles the node.
        myTree.dispatchEvent(new MouseEvent(myTree, MouseEvent.MOUSE_PRESSED, me.getWhen(), me.getModifiersEx(),
                x, y, me.getClickCount(), false, me.getButton()));
        myTree.dispatchEvent(new MouseEvent(myTree, MouseEvent.MOUSE_RELEASED, me.getWhen(), me.getModifiersEx(),
                x, y, me.getClickCount(), false, me.getButton()));

        // Paths hidden by a collapse are dropped; the table then applies the click itself.
        List<TreePath> visible = new ArrayList<TreePath>();
        for (TreePath path : selected) {
            if (path != null && myTree.isVisible(path)) {
                visible.add(path);
            }
        }
        myTree.setSelectionPaths(visible.toArray(new TreePath[visible.size()]));
    }

    /**
     * Returns the field holding the text the tree shows for the node, moved right past the
     * node's indentation and icon.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
        TreePath path = myTree.getPathForRow(row);
        Object node = path.getLastPathComponent();
        boolean leaf = myTree.getModel().isLeaf(node);
        boolean expanded = myTree.isExpanded(row);
        // Same text conversion the tree uses for painting, so the field starts with what the row
        // shows.
        String text = myTree.convertValueToText(node, true, expanded, leaf, row, false);
        Component result = super.getTableCellEditorComponent(table, text, selected, row, column);

        // The offset is in table coordinates, cell left plus node indent. Example: cell x 0,
        // indent 40, icon 16, gap 4 gives 60.
        int offset = table.getCellRect(row, column, false).x + myTree.getRowBounds(row).x;
        Component label = myTree.getCellRenderer().getTreeCellRendererComponent(myTree, node, true, expanded, leaf,
                row, false);
        // Only a JLabel renderer's icon is measured; any other renderer leaves the field at the
        // indentation.
        if (label instanceof JLabel && ((JLabel) label).getIcon() != null) {
            offset += ((JLabel) label).getIcon().getIconWidth() + ((JLabel) label).getIconTextGap();
        }
        ((NodeTextField) result).myOffset = offset;
        return result;
    }

    /**
     * Text field that never starts left of the node label, whatever bounds the table gives it.
     */
    private static class NodeTextField extends JTextField {
        private int myOffset;

        @Override
        public void setBounds(int x, int y, int w, int h) {
            // The width shrinks by the same amount so the right edge stays put: x 0, w 200, offset
            // 60 gives x 60, w 140.
            int newX = Math.max(x, myOffset);
            super.setBounds(newX, y, w - (newX - x), h);
        }
    }
}
