/*
 * Shows a tree inside a JTable: a single TreeTableRenderer tree paints the tree column, and an
 * adapter maps each table row to the node shown in the tree's matching row. The constructor wires
 * these pieces together in order. The tree shares the table's row height and, through
 * TreeTableSelectionModel, the table's list selection, so tree row i and table row i stay aligned.
 * TreeTableUI shades cells by editability and row parity, and TreeKeyListener turns Left, Right
 * and F2 in the first column into collapse, expand and edit.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTableUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;

/**
 *
 * This is a swing TreeTable.
 * Main changes:
 *  1. Background color of row.
 *  2. Focus on tree
 *  3. NetUtils support
 */
public class TreeTable extends JTable {
    /**
     * One tree component serves as renderer for every tree-column cell and as the row-to-node map
     * used by the adapter.
     */
    private TreeTableRenderer myTree;

    public TreeTable(TreeTableModel model) {
        // Created before setModel because the adapter reads rows and nodes from this tree.
        myTree = new TreeTableRenderer(model, this);

        myTree.setRowHeight(getRowHeight());

        myTree.setCellRenderer(new TreeTableTreeCellRenderer(this));        
        myTree.setSelectionModel(new TreeTableSelectionModel());

        // The table model is the adapter, so rows follow the tree's visible rows rather than the
        // model's structure.
        setModel(new TreeTableModelAdapter(model, myTree));
        setDefaultRenderer(TreeTableModel.class, myTree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor(myTree, this));
        addKeyListener( new TreeKeyListener());
        // Suppresses connecting lines in the tree column.
        myTree.putClientProperty("JTree.lineStyle", "None");
    }

    /**
     * Runs on every look-and-feel update, so TreeTableUI replaces whatever UI the superclass
     * installed.
     */
    public void updateUI() {
        super.updateUI();
        setUI(new TreeTableUI());
    }

    /**
     * myTree is null when JTable's own constructor sets the row height, before this class's
     * constructor body runs.
     */
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if ( myTree != null ) {
            myTree.setRowHeight(rowHeight);
        }
    }

    /**
     * While the tree column is being edited, callers see -1. The real row stays in editingRow,
     * which doLayout uses.
     */
    public int getEditingRow() {
        return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
    }

    /**
     * Puts the tree-column editor exactly over the cell it edits after each layout.
     */
    public void doLayout() {
        super.doLayout();

        if (getEditingColumn()!=-1 && getColumnClass(editingColumn) == TreeTableModel.class) {
            final Rectangle cell = getCellRect(editingRow, getEditingColumn(), false);
            final Component component = getEditorComponent();
            component.setBounds(cell);
            component.validate();
        }
    }

    /**
     * Assumes the model is still the adapter installed by the constructor; another model would
     * fail the cast.
     */
    public TreeTableModel getTreeModel(){
        return ((TreeTableModelAdapter)getModel()).getModel();
    }

    public void expandTree(){
        myTree.expandAll();
    }

    public void collapseTree(){
        myTree.collapseAll();
    }

    /**
     * Disable or enable cell editor of tree.
     */
    public void setTreeEditable(boolean val){
        // Has no effect if the default tree-column editor has been replaced by something other
        // than a TreeTableCellEditor.
        final TableCellEditor editor = this.getDefaultEditor(TreeTableModel.class);
        if (editor instanceof TreeTableCellEditor ){
            ((TreeTableCellEditor)editor).setTreeEditable(val);
        }
    }

    public boolean isTreeEditable(){
        final TableCellEditor editor = this.getDefaultEditor(TreeTableModel.class);
        if (editor instanceof TreeTableCellEditor ){
            return ((TreeTableCellEditor)editor).isTreeEditable();
        }
        else{
            // Falls back to the tree's own editable flag.
            return myTree.isEditable();
        }
    }

    public JTree getTree(){
        return myTree;
    }

    //Replaces the renderer used for the tree column.
    public void setTreeCellRenderer(TreeTableTreeCellRenderer renderer){
        myTree.setCellRenderer(renderer);
    }

    /**
     * Passes the table's listSelectionModel to the tree selection model, which is what keeps table
     * and tree selection together.
     */
    private class TreeTableSelectionModel extends DefaultTreeSelectionModel {

        public TreeTableSelectionModel() {
            setSelectionModel(listSelectionModel);
        }
    }

    private class TreeKeyListener extends KeyAdapter {
        /**
         * Set on each key handled in column 0; when true, the tree selection is restored to the
         * rows that were selected before the key.
         */
        private boolean keepPosition = false;

        public void keyPressed(KeyEvent e) {
            super.keyPressed(e);
            if ( getSelectedColumn() == 0 ) {
                final int selectedRow = getSelectedRow();
                final int selectedRows[] = getSelectedRows();

                // Left and Right collapse or expand the tree path at the lead selected row. F2
                // forwards the event to the tree and starts editing that cell only if the tree is
                // editable.
                switch(e.getKeyCode()) {
                    case KeyEvent.VK_LEFT:
                        myTree.collapsePath(myTree.getPathForRow(getSelectedRow()));
                        keepPosition = true;
                        break;
                    case KeyEvent.VK_RIGHT:
                        myTree.expandPath(myTree.getPathForRow(getSelectedRow()));
                        keepPosition = true;
                        break;
                    case KeyEvent.VK_F2:
                        if (isTreeEditable()){
                            myTree.dispatchEvent(e);
                            editCellAt( selectedRow, 0 );
                            keepPosition = true;
                        }
                        break;
                    default:
                        keepPosition = false;
                        break;
                }

                if ( keepPosition ) {
                    myTree.setSelectionRows(selectedRows);
                }
            }
        }
    }

    protected class TreeTableUI extends NetTableUI {
        protected Component prepareRenderer(TableCellRenderer renderer, int row, int column, boolean selected) {
            final Component result = super.prepareRenderer(renderer, row, column, selected);
            Color cellBackground = result.getBackground();
            // Only replaces a missing background, or a look-and-feel default on the tree column.
            // Editable cells become white; otherwise even rows (0, 2, …) use Background1 and odd
            // rows use Background2.
            if (cellBackground == null || (cellBackground instanceof javax.swing.plaf.UIResource &&
                    table.getColumnClass(column) == TreeTableModel.class)) {
                if(isCellDisplaydAsEditable(table, row, column)) {
                    cellBackground = NetLookAndFeel.getWhite();
                } else if (row%2==0){
                    cellBackground = UIManager.getColor("Table.UnEditableRowBackground1");
                } else{
                    cellBackground = UIManager.getColor("Table.UnEditableRowBackground2");
                }
                result.setBackground(cellBackground);
            }

            //Paint right end border
            if (result instanceof JComponent) {
                // Marks the cell just left of a tree column with the Table.isRightEnd client
                // property.
                final int nextColumnIndex = column + 1;
                if (nextColumnIndex < table.getColumnCount() && table.getColumnClass(nextColumnIndex) == TreeTableModel.class) {
                    final JComponent component = (JComponent)result;
                    component.putClientProperty("Table.isRightEnd", true);
                }
            }
            return result;
        }
        /**
         * The tree column looks editable according to isTreeEditable, not the model's per-cell
         * answer.
         */
        protected boolean isCellDisplaydAsEditable(JTable table, int row, int column){
            if (table.getColumnClass(column) == TreeTableModel.class) return isTreeEditable();
            return super.isCellDisplaydAsEditable(table, row, column);
        }
    }
}
