/*
 * Extends JTable by storing most extra settings as client properties on the table itself, so other
 * code can read them by key. These settings cover filtering flags, header groups, read-only state,
 * empty-table text, the header height flag and highlight text. The per-column filter setters share
 * one lazily created FilterConfiguration and fire a property change only when it reports a change.
 * The pack methods size columns and rows from the preferred sizes of header and cell renderers; a
 * column-packing call also makes the preferred viewport width follow the table's full width.
 * Editing is refused when ComponentUtils reports read-only, and some key events are left for other
 * handlers.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Extended table with several new functionality.<br/>
 * <br/>
 * Following standard swing concept this new class uses client properties to allow enhanced features on a table.
 * <br/>
 * For example:<br/>
 * <code>table.setSimpleFilteringEnabled( true );</code>
 */
public class PTable extends JTable {

  /**
   * Set by packColumns, packCells and packHeader and never reset;
   * getPreferredScrollableViewportSize reads it.
   */
  private boolean myPacked = false;

  // constructors ///////////////////////////////////////////////////////////////////////////////////////////////////////

  public PTable() {
  }

  public PTable(TableModel dm) {
    super(dm);
  }

  public PTable(TableModel dm, TableColumnModel cm) {
    super(dm, cm);
  }

  public PTable(int numRows, int numColumns) {
    super(numRows, numColumns);
  }

  public PTable(Vector<?> rowData, Vector<?> columnNames) {
    super(rowData, columnNames);
  }

  public PTable(Object[][] rowData, Object[] columnNames) {
    super(rowData, columnNames);
  }

  public PTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
    super(dm, cm, sm);
  }

  // public methods ///////////////////////////////////////////////////////////////////////////////////////////////////

  public void setSimpleFilteringEnabled(boolean pEnabled) {
    // Stored as a Boolean; the getter treats a missing property as false.
    putClientProperty("OrangeTouch.simpleFilteringEnabled", pEnabled);
  }

  public boolean isSimpleFilteringEnabled() {
    return Boolean.TRUE.equals(
        getClientProperty("OrangeTouch.simpleFilteringEnabled"));
  }

  public void setFilteringEnabled(int pCol, boolean pEnabled) {
    FilterConfiguration config = getInlineFilterConfiguration();
    // The old value passed is null because the same configuration object is reused; with a null
    // old value PropertyChangeSupport always notifies, whereas passing config twice would be
    // suppressed as equal.
    boolean changed = config.setFilteringEnabled(pCol, pEnabled);
    if (changed) {
      firePropertyChange(
          "OrangeTouch.inlineFilterConfiguration",
          null, config);
    }
  }

  public void setFilterComboBoxVisible(int pCol, boolean pVisible) {
    FilterConfiguration config = getInlineFilterConfiguration();
    boolean changed = config.setFilterComboBoxVisible(pCol, pVisible);
    if (changed) {
      firePropertyChange(
          "OrangeTouch.inlineFilterConfiguration",
          null, config);
    }
  }

  public void setSimpleFilterRenderer(int pCol, ListCellRenderer pRenderer) {
    FilterConfiguration config = getInlineFilterConfiguration();
    boolean changed = config.setFilterComboBoxRenderer(pCol, pRenderer);
    if (changed) {
      firePropertyChange(
          "OrangeTouch.inlineFilterConfiguration",
          null, config);
    }
  }

  /**
   * Adds a header group title starting at the given column.
   *
   * @param pCol  the first column in the group
   * @param pName text of the group name
   */
  public void addHeaderGroup(int pCol, Object pName) {
    // A TreeMap keeps the groups ordered by start column; adding again at the same column replaces
    // the earlier name.
    Map<Integer, Object> groupMap =
        (Map<Integer, Object>) getClientProperty("OrangeTouch.headerGroups");
    if (groupMap == null) {
      groupMap = new TreeMap<Integer, Object>();
      putClientProperty(
          "OrangeTouch.headerGroups", groupMap);
    }
    groupMap.put(pCol, pName);
    if (getTableHeader() != null) {
      getTableHeader().revalidate();
      getTableHeader().repaint();
    }
  }

  public void removeHeaderGroup(int pCol) {
    Map<Integer, Object> groupMap =
        (Map<Integer, Object>) getClientProperty("OrangeTouch.headerGroups");
    if (groupMap != null) {
      // The header is refreshed only if a group actually started at that column.
      Object old = groupMap.remove(pCol);
      if (old != null) {
        if (getTableHeader() != null) {
          getTableHeader().revalidate();
          getTableHeader().repaint();
        }
      }
    }
  }

  public void removeAllHeaderGroups() {
    if (getClientProperty("OrangeTouch.headerGroups") != null) {
      // Putting null removes the client property, so the next addHeaderGroup creates a fresh map.
      putClientProperty("OrangeTouch.headerGroups", null);
      if (getTableHeader() != null) {
        getTableHeader().revalidate();
        getTableHeader().repaint();
      }
    }

  }

  public void setReadOnly(boolean pReadOnly) {
    putClientProperty("OrangeTouch.readOnly", pReadOnly);
  }

  public boolean isReadOnly() {
    return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
  }

  /**
   * Sets the object to display when the table is empty, e.g. a text
   * or any object that is supported by table cell renderers.
   *
   * @param v the object to display when the table is empty
   */
  public void setEmptyText(Object v) {
    putClientProperty("OrangeTouch.emptyText", v);
  }

  public Object getEmptyText() {
    return getClientProperty("OrangeTouch.emptyText");
  }

  public void setCalculateHeaderHeightFromRendererHeights(boolean value) {
    putClientProperty("OrangeTouch.calculateHeaderHeightFromRendererHeights", value);
  }

  public boolean isCalculateHeaderHeightFromRendererHeights() {
    Object value = getClientProperty("OrangeTouch.calculateHeaderHeightFromRendererHeights");
    return Boolean.TRUE.equals(value);
  }

  public void packColumns( ) {
    myPacked = true;
    TableColumnModel colModel = getColumnModel();
    // Each view column's width is the larger of its header's preferred width and every cell
    // renderer's preferred width, plus the column margin; e.g. header 40, cells 55 and 30, margin
    // 1 gives 56.
    for (int column = 0; column < getColumnCount(); ++column) {
      TableColumn tableColumn = colModel.getColumn(column);
      // get the width that matches the header:
      int width = getHeaderRendererPreferredWidth(tableColumn);

      // get the maximum width from the data:
      for (int row = 0; row < getRowCount(); ++row) {
        TableCellRenderer renderer = getCellRenderer(row, column);
        // Cells are measured as unselected and unfocused, so any extra size a renderer adds for
        // selection or focus is not counted.
        Component comp = renderer.getTableCellRendererComponent(
            this, getValueAt(row, column),
            false, false, row, column);
        width = Math.max(width, comp.getPreferredSize().width);
      }

      // add the margin:
      width += colModel.getColumnMargin();
      tableColumn.setPreferredWidth(width);
    }
  }

  public void packRows() {
    for (int row = 0; row < getRowCount(); ++row) {
      int height = 0;
      for (int column = 0; column < getColumnCount(); ++column) {
        TableCellRenderer renderer = getCellRenderer(row, column);
        Component comp = renderer.getTableCellRendererComponent(
            this, getValueAt(row, column),
            false, false, row, column);
        height = Math.max(height, comp.getPreferredSize().height);
      }
      // The tallest cell plus the row margin; e.g. cells 14 and 20 with margin 1 give 21.
      height = height + getRowMargin(); // Add the row margin.
      // Rows only grow, never shrink: a row already 25 high stays 25.
      if (getRowHeight(row) < height) {
        setRowHeight(row, height);
      }
    }
  }

  public void packCells( ) {
    myPacked = true;
    TableColumnModel colModel = getColumnModel();
    // Heights are collected per row while walking the columns and applied only after all widths
    // are set, so packCells makes a single pass over the cells.
    int[] rowHeights = new int[getRowCount()];
    for (int column = 0; column < getColumnCount(); ++column) {
      TableColumn tableColumn = colModel.getColumn(column);
      // get the width that matches the header:
      int columnWidth = getHeaderRendererPreferredWidth(tableColumn);

      // get the maximum width from the data:
      for (int row = 0; row < getRowCount(); ++row) {
        TableCellRenderer renderer = getCellRenderer(row, column);
        Component comp = renderer.getTableCellRendererComponent(
            this, getValueAt(row, column),
            false, false, row, column);
        columnWidth = Math.max(columnWidth, comp.getPreferredSize().width);
        rowHeights[row] = Math.max(rowHeights[row], comp.getPreferredSize().height);

      }

      // add the margin:
      columnWidth += colModel.getColumnMargin();
      tableColumn.setPreferredWidth(columnWidth);
    }

    int rowMargin = getRowMargin(); // Add the row margin.
    for (int row = 0; row < getRowCount(); ++row) {
      // As in packRows, a row is only enlarged, never reduced.
      if (getRowHeight(row) < rowHeights[row] + rowMargin) {
        setRowHeight(row, rowHeights[row] + rowMargin);
      }
    }

  }

  public Dimension getPreferredScrollableViewportSize() {
    Dimension result = super.getPreferredScrollableViewportSize();
    // The height from the superclass is kept; only the width is widened to the table's full
    // preferred width once any column-packing call has run.
    if (myPacked) {
      result.width = getPreferredSize().width;
    }
    return result;
  }

  /**
   * Sizes columns to their headers alone, ignoring cell contents, so wide cell values may be
   * clipped.
   */
  public void packHeader() {
    myPacked = true;
    TableColumnModel colModel = getColumnModel();
    for (int column = 0; column < getColumnCount(); column++) {
      TableColumn tableColumn = colModel.getColumn(column);

      // get the width that matches the header:
      int width = getHeaderRendererPreferredWidth(tableColumn);

      // add the margin:
      width += colModel.getColumnMargin();
      tableColumn.setPreferredWidth(width);
    }
  }

  public void highlight(String pText) {
    putClientProperty("OrangeTouch.highlightText", pText);
    // Only stores the text and repaints the whole table; renderers that read the property see the
    // new value on the next paint.
    repaint();
  }

  /**
   * Replaces all columns of the table with the given columns.
   *
   * @param columns new columns to be added to table
   */
  public void setTableColumnArray(TableColumn[] columns) {
    // The count is taken once because getColumnCount shrinks as columns are removed; each pass
    // removes the current last column.
    int count = getColumnCount();
    for (int j = 0; j < count; j++) {
      removeColumn(getColumnModel().getColumn(getColumnCount() - 1));
    }
    for (int i = 0; i < columns.length; i++) {
      // The given TableColumn objects are added in array order, so their order becomes the view
      // order.
      addColumn(columns[i]);
    }
  }

  public boolean editCellAt(int row, int column, EventObject e) {
    // JTable's two-argument editCellAt also ends here, so any kind of edit start is refused while
    // read-only.
    if (ComponentUtils.isReadOnly(this)) {
      return false;
    }
    return super.editCellAt(row, column, e);
  }

  // protected methods //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    // Returning false leaves Alt and Ctrl combinations unconsumed, so they can reach ancestor or
    // window bindings and JTable does not start editing on them.
    if (e.isAltDown() || e.isControlDown()) {
      return false;
    }
    // leave the ESC key unprocessed while the table is not in edit mode
    if ((e.getKeyChar() == '\u001B') && (!isEditing( ))) {
      return false;
    }

    return super.processKeyBinding(ks, e, condition, pressed);
  }

  // private methods ////////////////////////////////////////////////////////////////////////////////////////////////////

  private FilterConfiguration getInlineFilterConfiguration() {
    // Created on first use and stored, so every filter setter and property listener works on the
    // same instance.
    Object o =
        getClientProperty("OrangeTouch.inlineFilterConfiguration");
    if (o != null) {
      return (FilterConfiguration) o;
    } else {
      FilterConfiguration config = new FilterConfiguration();
      putClientProperty("OrangeTouch.inlineFilterConfiguration", config);
      return config;
    }
  }

  private int getHeaderRendererPreferredWidth(TableColumn tableColumn) {
    // A column's own header renderer wins; otherwise the table header's default renderer is used,
    // and with neither the width is 0.
    TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
    if (headerRenderer == null && getTableHeader() != null) {
      headerRenderer =
          getTableHeader().getDefaultRenderer();
    }
    if (headerRenderer != null) {
      // Row -1 stands for the header, and the column is the view index derived from the column's
      // model index.
      Component comp =
          headerRenderer.getTableCellRendererComponent(
              this,
              tableColumn.getHeaderValue(),
              false, false, -1,
              convertColumnIndexToView(tableColumn.getModelIndex()));
      return comp.getPreferredSize().width;
    }
    return 0;
  }

}
