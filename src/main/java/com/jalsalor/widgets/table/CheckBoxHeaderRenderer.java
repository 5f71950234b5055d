/*
 * Header renderer that adds a tristate checkbox summarising the editable cells of a Boolean column
 * and lets a click set them all. Each render recomputes the checkbox state from the table model.
 * Each paint positions the checkbox and records the renderer's y so header rollover tests can map
 * it into header coordinates. A click writes the checkbox value into every editable cell of the
 * column. myColumnIndex, set by the last render, ties the action handler and the model listener to
 * a column. Listeners on the model, the table's "model" property and the table's children repaint
 * the header so the summary stays current.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.tristatecheckbox.TristateCheckBox;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class CheckBoxHeaderRenderer extends PTableHeaderRenderer implements ActionListener, PropertyChangeListener {

    /**
     * The 19-pixel left inset leaves room for the checkbox, which paintComponent places at x=3
     * when there is text.
     */
    private static final Insets CHECKBOX_MARGIN = new Insets(0, 19, 0, 3);

    private TristateCheckBox myCheckBox;

    private JTable myTable;
    /**
     * Model index of the last rendered column; actionPerformed and TableModelHandler act on this
     * column.
     */
    private int myColumnIndex;
    /** Header y of this renderer at its last paint, below any header group row. */
    private int myPaintedY;
    private TableModelListener myTableModelListener;
    
    public CheckBoxHeaderRenderer(JTable table) {
        myCheckBox = new TristateCheckBox();
        myTableModelListener = new TableModelHandler();
        myTable = table;
        myCheckBox.setOpaque(false);
        add(myCheckBox);
        myCheckBox.addActionListener(this);
        // Children come and go as cell editors start and stop, so the header repaints to pick up
        // edited values.
        myTable.addContainerListener(new ContainerListener() {
            public void componentRemoved(ContainerEvent e) {
                CheckBoxHeaderRenderer.this.myTable.getTableHeader().repaint();
            }

            public void componentAdded(ContainerEvent e) {
                CheckBoxHeaderRenderer.this.myTable.getTableHeader().repaint();
            }
        });

        // Only the current model is listened to; propertyChange moves the listener when the model
        // is replaced.
        myTable.getModel().addTableModelListener(myTableModelListener);
        myTable.addPropertyChangeListener(this);
    }

    public TristateCheckBox getCheckBox() {
        return myCheckBox;
    }

    /**
     * When the mouse is over the checkbox, it takes the rollover and the header column is not
     * reported as rollovered; the checkbox's own bounds are shifted by the column x and the
     * painted y, e.g. (3,4) in a column at x=150 becomes (153,4).
     */
    protected boolean isHeaderRollovered(int column, JTableHeader header) {
        Point point = (Point) header.getClientProperty("OrangeTouch.headerRolloverLocation");
        Rectangle headerRect = header.getHeaderRect(column);
        if (point != null) {
            Rectangle checkBoxBounds = myCheckBox.getBounds();
            checkBoxBounds.translate(headerRect.x, myPaintedY);
            myCheckBox.getModel().setRollover(checkBoxBounds.contains(point));
            // Tells the header whether the mouse is on a child component.
            header.putClientProperty("OrangeTouch.isMouseOnChild", myCheckBox.getModel().isRollover());
            if (myCheckBox.getModel().isRollover()) {
                return false;
            }
        }
        return super.isHeaderRollovered(column, header);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        myColumnIndex = table.convertColumnIndexToModel(column);
        updateCheckBoxState(table, table.convertColumnIndexToModel(column));
        if (getText() != null && getText().length() > 0) {
            setMargin(CHECKBOX_MARGIN);
        } else
            setMargin(DEFAULT_MARGIN);
        return this;
    }

    public Dimension getPreferredSize() {
        return NetUtils.getPreferredButtonSize(this, getIconTextGap(), false);
    }

    /**
     * Columns not of class Boolean return early and leave the checkbox as it was; the counts read
     * myTable's model, not the table argument.
     */
    protected void updateCheckBoxState(JTable table, int column) {
        TableModel model = myTable.getModel();
        if (model.getColumnClass(column) != Boolean.class)
            return;
        int falseCount = 0;
        int trueCount = 0;
        int rowCount = model.getRowCount();

        // Null and uneditable cells are skipped here, but nulls in editable cells still count in
        // editableCellRowCount, so 2 true and 1 null of 3 editable cells gives the pending state.
        for (int row = 0; row < rowCount; row++) {
            Object value = model.getValueAt(row, column);
            if (value == null || !model.isCellEditable(row, column))
                continue;
            if (isSelected(row, column, value))
                trueCount++;
            else
                falseCount++;
        }

        int editableCellRowCount = getEditableCellRowCount(column);

        // Enablement follows the table, except that a column with no editable cells disables the
        // checkbox.
        myCheckBox.setEnabled(myTable.isEnabled());
        if (editableCellRowCount == 0) {
            myCheckBox.setPending(false);
            myCheckBox.setEnabled(false);
        } else if (trueCount == editableCellRowCount) {
            myCheckBox.setPending(false);
            myCheckBox.setSelected(true);
        } else if (falseCount == editableCellRowCount) {
            myCheckBox.setPending(false);
            myCheckBox.setSelected(false);
        } else {
            myCheckBox.setPending(true);
        }
    }

    private int getEditableCellRowCount(int columnIndex) {
        int result = 0;

        for (int rowIndex = 0; rowIndex < myTable.getModel().getRowCount(); rowIndex++) {
            if (myTable.getModel().isCellEditable(rowIndex, columnIndex)) {
                result++;
            }
        }

        return result;
    }

    /**
     * Subclasses can override this to treat other values as checked; by default only Boolean.TRUE
     * is.
     */
    protected boolean isSelected(int rowIndex, int columnIndex, Object value) {
        return Boolean.TRUE.equals(value);
    }

    /**
     * The checkbox is positioned at paint time because only then is the cell size known; with
     * text it sits at x = 3, otherwise centered. Its bounds are relative to this renderer, which the
     * header paints below its group row.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Recorded for isHeaderRollovered, which runs outside painting.
        myPaintedY = getY();
        Rectangle rect = NetUtils.calculateMidPosition(new Rectangle(getWidth(), getHeight()), myCheckBox.getWidth(), myCheckBox.getHeight(), null);
        // Text present: the checkbox sits at x=3 inside the wide left margin; otherwise it is
        // centred and nudged one pixel right.
        if (getText() != null && getText().length() > 0) {
            rect.x = 3;
        } else
            rect.x++;
        myCheckBox.setBounds(rect);
    }

    public void actionPerformed(ActionEvent event) {
        if (!myTable.isEnabled()) {
            return;
        }
        
        // Writes go to the model a sortable model wraps, addressed by the model column index.
        TableModel model = myTable.getModel() instanceof PSortableTableModel? ((PSortableTableModel)myTable.getModel()).getWrappedModel(): myTable.getModel();

        // Acts only when the mouse is over this column's header, converting the stored model index
        // back to a view index.
        if (ComponentUtils.isRolloveredColumn(myTable.getTableHeader(), myTable.convertColumnIndexToView(myColumnIndex))) {
            
            // Same Boolean-only rule as updateCheckBoxState.
            if (model.getColumnClass(myColumnIndex) != Boolean.class)
                return;
            
            // Stops an edit in this column first so its value is committed before the loop
            // overwrites the cells; with no edit the editing column is -1.
            if (myTable.convertColumnIndexToModel(myTable.getEditingColumn()) == myColumnIndex)
                myTable.getCellEditor().stopCellEditing();
             
            // The value is read after the checkbox has handled the click.
            boolean selected = myCheckBox.isSelected();
            for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
                if (model.isCellEditable(rowIndex, myColumnIndex))
                    model.setValueAt(selected, rowIndex, myColumnIndex);
            }
             
            // The whole table is repainted so both the cells and the header summary update.
            myTable.repaint();
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("model".equals(evt.getPropertyName())) {
            TableModel oldModel = (TableModel) evt.getOldValue();
            if (oldModel != null)
                oldModel.removeTableModelListener(myTableModelListener);
            TableModel newModel = (TableModel) evt.getNewValue();
            if (newModel != null)
                newModel.addTableModelListener(myTableModelListener);
        }
    }

    /**
     * Repaints just this column's header rectangle so the checkbox reflects model changes.
     */
    private class TableModelHandler implements TableModelListener {

        public void tableChanged(TableModelEvent e) {
            JTableHeader tableHeader = myTable.getTableHeader();
            tableHeader.repaint(tableHeader.getHeaderRect(myTable.convertColumnIndexToView(myColumnIndex)));
        }
    }
}
