/*
 * Presents a TreeTableModel as a flat TableModel whose rows are the tree's currently visible rows.
 * Each row is mapped to a node through the tree's path for that row, and values and editability
 * are delegated to the model with that node. Expanding or collapsing refreshes the table
 * immediately. Model change events are deferred with invokeLater, so the refresh runs after every
 * listener of the current model event has finished.
 */
package com.jalsalor.widgets.treetable;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Convert TreeTableModel to a TableModel.
 */
public class TreeTableModelAdapter extends AbstractTableModel {
    private TreeTableModel myModel;
    /**
     * Must display the same model, since its visible rows define the table rows.
     */
    private JTree myTree;


    public TreeTableModelAdapter(TreeTableModel model, JTree tree) {
        myModel=model;
        myTree=tree;
        // Registered once per adapter and never removed.
        addListeners();
    }

    private void addListeners() {
        myTree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeCollapsed(TreeExpansionEvent e) {
                fireTableDataChanged();
            }

            public void treeExpanded(TreeExpansionEvent e) {
                fireTableDataChanged();
            }
        });

        myModel.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                tableDataChanged();
            }

            public void treeNodesInserted(TreeModelEvent e) {
                tableDataChanged();
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                tableDataChanged();
            }

            public void treeStructureChanged(TreeModelEvent e) {
                tableDataChanged();
            }
        });
    }

    public int getColumnCount() {
        return myModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return myModel.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column) {
        return myModel.getColumnClass(column);
    }

    public int getRowCount() {
        // Only expanded paths contribute rows, so collapsing a node shrinks the row count.
        return myTree.getRowCount();
    }

    public Object getValueAt(int row, int column) {
        return myModel.getValueAt(getNodeAtRow(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        myModel.setValueAt(value, getNodeAtRow(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return myModel.isCellEditable(getNodeAtRow(row), column);
    }

    public TreeTableModel getModel(){
        return myModel;
    }

    /**
     * row must lie between 0 and getRowCount()-1; outside that range getPathForRow yields no path.
     */
    public Object getNodeAtRow(int row){
        TreePath path = myTree.getPathForRow(row);
        return path.getLastPathComponent();
    }

    private void tableDataChanged() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged();
            }
        });
    }
}
