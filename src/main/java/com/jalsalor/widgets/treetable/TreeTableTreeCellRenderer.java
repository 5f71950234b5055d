package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.tree.PDefaultTreeCellRenderer;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.UIManager;

/**
 * Renderer for tree in TreeTable
 * Two change is made:
 *  1. Preferred width is the width of the tree table.
 *  2. A line is drawn under the selected node.
 */
public class TreeTableTreeCellRenderer extends PDefaultTreeCellRenderer {
    private TreeTable myTreeTable;

    public TreeTableTreeCellRenderer(TreeTable treeTable) {
        myTreeTable = treeTable;
    }	

	/**
	 * Draws a focus-coloured line two pixels above the bottom of the selected row.
	 */
	protected void paintComponent(Graphics g){
        super.paintComponent(g);

        if (selected) {
            //Get cell height
            int cellHeight = myTreeTable.getTree().getRowHeight();
            //Draw on cell bound
            cellHeight = cellHeight - 2;
            g.setColor(UIManager.getColor("TextField.focus"));

            g.drawLine(2, cellHeight, getWidth(), cellHeight);
        }
	}

    @Override
    public Dimension getPreferredSize() {
        final Dimension currentSize = super.getPreferredSize();
        // Uses the table width so that the node and its underline span the whole tree column.
        return new Dimension(myTreeTable.getWidth(), currentSize.height);
    }
}
