package com.jalsalor.widgets.treetable;

import javax.swing.tree.TreeModel;

/**
 * Model of a tree table: a tree model whose nodes also have a value in each column. The tree
 * column answers {@code TreeTableModel.class} from getColumnClass.
 */
public interface TreeTableModel extends TreeModel {

    /** Returns the number of columns, the tree column included. */
    int getColumnCount();

    /** Returns the header name of the column. */
    String getColumnName(int column);

    /**
     * Returns the class of the column, {@code TreeTableModel.class} for the tree column. Must
     * accept -1 (no column), which TreeTable asks while nothing is edited.
     */
    Class getColumnClass(int column);

    /** Returns the value that the node shows in the column. */
    Object getValueAt(Object node, int column);

    /** Tells whether the node's cell in the column can be edited. */
    boolean isCellEditable(Object node, int column);

    /** Stores an edited value of the node's cell in the column. */
    void setValueAt(Object value, Object node, int column);
}
