package com.jalsalor.widgets.treetable;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.tree.PTree;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * Renderer of cell editing of tree table model.
 * It is rendered as a swing tree.
 * Two change is made:
 *  1. Provide the bounds of where list start
 *  2. where the cell has focus, dash bound is drawn for this cell.
 */
public class TreeTableRenderer extends PTree implements TableCellRenderer{
   /**
    * Renders one table cell by painting the whole tree shifted so that only the wanted row shows
    * through.
    */
   private JTable myTable;
   private int myVisibleRow;
   private int myVisibleColumn;
   private boolean myNodeHasFocus;

   public TreeTableRenderer(TreeModel model, JTable table) {
      super(model);
      myTable=table;
   }

   public Component getTableCellRendererComponent(JTable table, Object value,
    boolean selected, boolean hasFocus, int row1, int column) {
      myVisibleRow = row1;
      myVisibleColumn = column;
      myNodeHasFocus = hasFocus;
      return this;
   }

   /**
    * Set the y location of the renderer to be 0. Used to simulate regular tree rendering.
    */
   @Override
   public void setBounds(int x, int y, int w, int h) {
      // The y position is always 0 and the height is always the table height, so paint can shift
      // to any row.
      super.setBounds(x, 0, w, myTable.getHeight());
   }

   public void paint(Graphics g) {
      // Shifts up by the row offset: with a row height of 20, row 3 is drawn from y = -61.
      g.translate(0, -myVisibleRow * getRowHeight() - 1);
      //Tree is paint as it is a simple java tree
      super.paint(g);
      //Paint dash line rectangle if the cell has focus
      if (myNodeHasFocus){
        //The paint rectangle is the bounds of the cell in the table
        // The focus box width comes from the painted cell less the tree indent of its row.
        Rectangle tableCell = myTable.getCellRect(myVisibleRow, myVisibleColumn, false);
        //Rectangle of current cell in tree
        Rectangle row = this.getRowBounds(myVisibleRow);

        int focusRectWidth = tableCell.width - row.x;
        Rectangle adjustedRect =
            new Rectangle(row.x + 1, row.y + 1, focusRectWidth - 2, row.height - 4);
            NetUtils.drawDash((Graphics2D)g, adjustedRect);
      }
   }
}
