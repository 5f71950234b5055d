package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlightPainter;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlighter;
import com.jalsalor.widgets.labels.highlight.LabelHighlighter;
import com.jalsalor.widgets.table.PCellStatusTableModel;
import com.jalsalor.widgets.table.PDeletableTableModel;
import com.jalsalor.widgets.table.PValidatableTableModel;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table delegate of the Net look and feel. Every cell is painted through
 * {@link #prepareRenderer(TableCellRenderer, int, int, boolean)}: editable cells are white, the
 * others alternate between two greys (so a read-only or disabled table looks read-only), and the
 * cell gets the <i>Table.*</i> properties the selection painter reads. It keeps the mouse position
 * in the table property "BlueTouch.rolloveredCell" for rollover renderers, paints the table's
 * empty text, the "OrangeTouch.highlightText" matches, and the cell states of validating,
 * status and deletable models (mandatory stripe, invalid colours, modified and warning corners,
 * struck-out deleted cells).
 */
public class NetTableUI extends BasicTableUI
  {
    /**
     * This holds one mutable Point, which is (-1, -1) while the mouse is outside the table.
     */
    private static final String ROLLOVER = "BlueTouch.rolloveredCell";

    private static final String EMPTY_TEXT = "OrangeTouch.emptyText";

    private static final String HIGHLIGHT_TEXT = "OrangeTouch.highlightText";

    private static final String HIGHLIGHTER = "OrangeTouch.highlighter";

    /**
     * This is the width in pixels of the mandatory stripe at the cell's leading edge.
     */
    private static final int STRIPE_WIDTH = 8;

    /**
     * One handler serves as the mouse, motion and property listener. The same instance must be
     * removed in uninstallListeners.
     */
    private final Handler myHandler = new Handler();

    /**
     * Creates the delegate for a table.
     */
    public static ComponentUI createUI(JComponent c)
      {
        return new NetTableUI();
      }

    @Override
    protected void installDefaults()
      {
        super.installDefaults();
        // One Point is kept and changed in place; renderers read it as the mouse position.
        table.putClientProperty(ROLLOVER, new Point(-1, -1));
      }

    @Override
    protected void installListeners()
      {
        super.installListeners();
        table.addMouseListener(myHandler);
        table.addMouseMotionListener(myHandler);
        table.addPropertyChangeListener(myHandler);
      }

    @Override
    protected void uninstallListeners()
      {
        super.uninstallListeners();
        table.removeMouseListener(myHandler);
        table.removeMouseMotionListener(myHandler);
        table.removePropertyChangeListener(myHandler);
      }

    /**
     * Returns the preferred size; an empty table with an empty text keeps one row for the text.
     */
    @Override
    public Dimension getPreferredSize(JComponent c)
      {
        Dimension size = super.getPreferredSize(c);
        // Example: with no rows the preferred height may be 0. With a row height of 20 it becomes
        // 20, so the empty text has room.
        if (table.getRowCount() == 0 && table.getClientProperty(EMPTY_TEXT) != null)
          {
            size.height = Math.max(size.height, table.getRowHeight());
          }
        return size;
      }

    @Override
    public void paint(Graphics g, JComponent c)
      {
        NetLookAndFeel.toggleTextAntialiasing(g);
        // An empty table paints only its empty text, with no grid.
        if (table.getRowCount() <= 0)
          {
            paintEmptyText(g);
            return;
          }
        Rectangle clip = g.getClipBounds();
        if (table.getColumnCount() <= 0 || !new Rectangle(table.getWidth(), table.getHeight()).intersects(clip))
          {
            return;
          }
        Point upperLeft = clip.getLocation();
        // This is the last pixel inside the clip. A clip at y 0 with height 40 over 20-pixel rows
        // ends at y 39, in row 1, so row 2 is not painted.
        Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
        // rowAtPoint gives -1 outside the rows. A clip starting above the rows starts at row 0,
        // and one ending below them ends at the last row.
        int rMin = Math.max(table.rowAtPoint(upperLeft), 0);
        int rMax = table.rowAtPoint(lowerRight);
        rMax = rMax < 0 ? table.getRowCount() - 1 : rMax;
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        // In right-to-left tables the clip's right edge holds the lowest column index.
        int cMin = Math.max(table.columnAtPoint(ltr ? upperLeft : lowerRight), 0);
        int cMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);
        cMax = cMax < 0 ? table.getColumnCount() - 1 : cMax;
        // The grid is drawn first. Cells are painted without the spacing, so they do not cover the
        // lines.
        paintGrid(g, rMin, rMax, cMin, cMax);

        JTableHeader header = table.getTableHeader();
        TableColumn dragged = header == null ? null : header.getDraggedColumn();
        int draggedIndex = -1;
        for (int column = cMin; column <= cMax; column++)
          {
            // The dragged column is skipped here and painted last, so it lies over the others.
            if (table.getColumnModel().getColumn(column) == dragged)
              {
                draggedIndex = column;
                continue;
              }
            for (int row = rMin; row <= rMax; row++)
              {
                paintCell(g, table.getCellRect(row, column, false), row, column);
              }
          }
        if (draggedIndex >= 0)
          {
            // The vacated place is left as a well; the column is painted where it was dragged.
            Rectangle vacated = table.getCellRect(rMin, draggedIndex, true).union(table.getCellRect(rMax, draggedIndex, true));
            // The column's old place is filled with the parent's background. Then the table
            // background is filled where the column is being dragged, offset by the drag distance.
            g.setColor(table.getParent() == null ? table.getBackground() : table.getParent().getBackground());
            g.fillRect(vacated.x, vacated.y, vacated.width, vacated.height);
            g.setColor(table.getBackground());
            g.fillRect(vacated.x + header.getDraggedDistance(), vacated.y, vacated.width, vacated.height);
            for (int row = rMin; row <= rMax; row++)
              {
                Rectangle cellRect = table.getCellRect(row, draggedIndex, false);
                cellRect.x += header.getDraggedDistance();
                paintCell(g, cellRect, row, draggedIndex);
              }
          }
        // This drops the renderers from the renderer pane, so they do not stay its children after
        // painting.
        rendererPane.removeAll();
      }

    /**
     * Prepares the renderer of a cell for painting: the table's own preparation, then the enabled
     * state (a disabled table or a cell of a PDisabledTableModel is disabled), the row colours of
     * editable and other cells, the invalid colours of a PValidatableTableModel, and the cell
     * properties "Table.isSelected", "Table.isEditable", "Table.isEvenRow", "Table.isLeftEnd" and
     * "Table.isRightEnd" (the ends of a selected run of cells in the row).
     */
    protected Component prepareRenderer(TableCellRenderer renderer, int row, int column, boolean selected)
      {
        // The disabled check takes model indexes, while row and column are view indexes that
        // change with sorting and column moves.
        boolean enabled = table.isEnabled() && !NetUtils.isCellDisabled(table, table.convertRowIndexToModel(row),
            table.convertColumnIndexToModel(column));
        // The renderer is enabled before the table configures it, and the returned component is
        // enabled again, since it need not be the renderer itself.
        if (renderer instanceof Component)
          {
            ((Component) renderer).setEnabled(enabled);
          }
        Component result = table.prepareRenderer(renderer, row, column);
        result.setEnabled(enabled);
        boolean editable = isCellDisplaydAsEditable(table, row, column);
        // Selected cells keep the colours the table's preparation gave them.
        if (!selected)
          {
            boolean invalid = isCellInvalid(row, column);
            // Only look-and-feel colours are replaced; colours a renderer chose itself are kept.
            if (result.getBackground() == null || result.getBackground() instanceof UIResource)
              {
                // Invalid takes precedence over editable. Editable cells are white, and other
                // cells alternate by view row: even rows take the first colour, odd rows the
                // second.
                result.setBackground(invalid ? UIManager.getColor("TextField.invalidBackground")
                    : editable ? NetLookAndFeel.getWhite()
                    : UIManager.getColor(row % 2 == 0 ? "Table.UnEditableRowBackground1" : "Table.UnEditableRowBackground2"));
              }
            if (result.getForeground() == null || result.getForeground() instanceof UIResource)
              {
                result.setForeground(invalid ? UIManager.getColor("TextField.invalidForeground") : table.getForeground());
              }
          }
        if (result instanceof JComponent)
          {
            JComponent cell = (JComponent) result;
            boolean ltr = table.getComponentOrientation().isLeftToRight();
            cell.putClientProperty("Table.isSelected", selected);
            cell.putClientProperty("Table.isEditable", editable);
            cell.putClientProperty("Table.isEvenRow", row % 2 == 0);
            // In a left-to-right table the left neighbour is column - 1, and in a right-to-left
            // table it is column + 1. A cell is a left end when that neighbour is not selected.
            cell.putClientProperty("Table.isLeftEnd", selected && !isCellSelected(row, ltr ? column - 1 : column + 1));
            cell.putClientProperty("Table.isRightEnd", selected && !isCellSelected(row, ltr ? column + 1 : column - 1));
          }
        return result;
      }

    /**
     * Returns true if the cell is shown as editable (white): the table is enabled and not read-only,
     * the cell is editable and not disabled.
     */
    protected boolean isCellDisplaydAsEditable(JTable t, int row, int column)
      {
        // JTable.isCellEditable takes view indexes, and the disabled check takes model indexes.
        return t.isEnabled() && !ComponentUtils.isReadOnly(t) && t.isCellEditable(row, column)
            && !NetUtils.isCellDisabled(t, t.convertRowIndexToModel(row), t.convertColumnIndexToModel(column));
      }

    private boolean isCellSelected(int row, int column)
      {
        // Columns outside the table count as unselected, so the first and last columns end a
        // selected run.
        return column >= 0 && column < table.getColumnCount() && table.isCellSelected(row, column);
      }

    private boolean isCellInvalid(int row, int column)
      {
        TableModel model = table.getModel();
        return model instanceof PValidatableTableModel && !((PValidatableTableModel) model)
            .isValid(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
      }

    private void paintCell(Graphics g, Rectangle cellRect, int row, int column)
      {
        // The cell being edited is not drawn by the renderer. The editor component is only moved
        // into the cell's bounds and paints itself.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column)
          {
            Component editor = table.getEditorComponent();
            editor.setBounds(cellRect);
            editor.validate();
            return;
          }
        Component component = prepareRenderer(table.getCellRenderer(row, column), row, column,
            table.isCellSelected(row, column));
        String highlightText = (String) table.getClientProperty(HIGHLIGHT_TEXT);
        // Matches are marked only in JLabel renderers.
        JLabel label = highlightText != null && component instanceof JLabel ? (JLabel) component : null;
        if (label != null)
          {
            highlight(label, highlightText);
          }
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
        if (label != null)
          {
            // The renderer is shared by every cell, so the matches are removed once it is painted.
            highlight(label, null);
          }
        // The state marks use model indexes and are painted over the rendered cell.
        paintCellState(g, cellRect, table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
      }

    /**
     * Marks every case-insensitive occurrence of the text in the label with the label highlighter;
     * a null text removes the marks.
     */
    private static void highlight(JLabel label, String text)
      {
        LabelHighlighter highlighter = (LabelHighlighter) label.getClientProperty(HIGHLIGHTER);
        if (highlighter == null)
          {
            highlighter = new DefaultLabelHighlighter();
            label.putClientProperty(HIGHLIGHTER, highlighter);
          }
        // The highlighter stays on the label across cells, so the previous cell's marks are
        // cleared first.
        highlighter.removeAllHighlights();
        if (text == null || text.length() == 0 || label.getText() == null)
          {
            return;
          }
        String labelText = label.getText().toLowerCase();
        String search = text.toLowerCase();
        // The search resumes after each match, so matches never overlap. For example, "aa" in
        // "aaaa" marks 0 to 2 and 2 to 4.
        for (int index = labelText.indexOf(search); index >= 0; index = labelText.indexOf(search, index + search.length()))
          {
            highlighter.addHighlight(index, index + search.length(), new DefaultLabelHighlightPainter(NSNColors.getOrange()));
          }
      }

    /**
     * Paints the state marks of a cell over it; row and column are those of the table model.
     */
    private void paintCellState(Graphics g, Rectangle r, int row, int column)
      {
        TableModel model = table.getModel();
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        if (model instanceof PValidatableTableModel && ((PValidatableTableModel) model).isMandatory(row, column)
            && ((PValidatableTableModel) model).isMissing(row, column))
          {
            // The stripe lies at the leading edge: at x in left-to-right tables, and at the right
            // edge minus 8 in right-to-left tables.
            NetUtils.paintMandatoryStripe(g, table, ltr ? r.x : r.x + r.width - STRIPE_WIDTH, r.y, STRIPE_WIDTH, r.height, false);
          }
        if (model instanceof PCellStatusTableModel && ((PCellStatusTableModel) model).isCellModified(row, column))
          {
            // The modified mark goes in the leading top corner and the warning mark in the
            // trailing top corner.
            fillCorner(g, NetTheme.COLOR_BLUE_26, ltr ? r.x : r.x + r.width - 1, r.y, ltr ? 1 : -1);
          }
        if (model instanceof PCellStatusTableModel && ((PCellStatusTableModel) model).isCellWarned(row, column))
          {
            fillCorner(g, NetTheme.COLOR_ORANGE_1, ltr ? r.x + r.width - 1 : r.x, r.y, ltr ? -1 : 1);
          }
        if (model instanceof PDeletableTableModel && ((PDeletableTableModel) model).isCellDeleted(row, column))
          {
            g.setColor(NetTheme.COLOR_RED_19);
            // This is the strike-through at half height, inset 2 pixels at each side. For a cell
            // at x 0 that is 100 wide, it runs from 2 to 97.
            g.drawLine(r.x + 2, r.y + r.height / 2, r.x + r.width - 3, r.y + r.height / 2);
          }
      }

    private static void fillCorner(Graphics g, Color color, int x, int y, int direction)
      {
        g.setColor(color);
        // This draws a right triangle with 6-pixel legs, opening sideways in the given direction
        // and downwards. Example: x 100 with direction -1 gives (100, y), (94, y) and (100, y +
        // 6).
        g.fillPolygon(new int[] {x, x + 6 * direction, x}, new int[] {y, y, y + 6}, 3);
      }

    private void paintGrid(Graphics g, int rMin, int rMax, int cMin, int cMax)
      {
        g.setColor(table.getGridColor());
        // This is the area covering the painted rows and columns, spacing included.
        Rectangle damaged = table.getCellRect(rMin, cMin, true).union(table.getCellRect(rMax, cMax, true));
        if (table.getShowHorizontalLines())
          {
            int y = damaged.y;
            for (int row = rMin; row <= rMax; row++)
              {
                // Heights are summed row by row because rows may differ. Starting at y 40 with
                // heights 20 and 25, the lines are drawn at y 59 and 84.
                y += table.getRowHeight(row);
                g.drawLine(damaged.x, y - 1, damaged.x + damaged.width - 1, y - 1);
              }
          }
        if (table.getShowVerticalLines())
          {
            for (int column = cMin; column <= cMax; column++)
              {
                Rectangle r = table.getCellRect(rMin, column, true);
                // Vertical lines run from the top of the table to the bottom of the painted area,
                // on each column's last pixel column.
                g.drawLine(r.x + r.width - 1, 0, r.x + r.width - 1, damaged.y + damaged.height - 1);
              }
          }
      }

    /**
     * Paints the "OrangeTouch.emptyText" of an empty table: a String in grey, any other object
     * with the table's renderer for its class.
     */
    private void paintEmptyText(Graphics g)
      {
        Object emptyText = table.getClientProperty(EMPTY_TEXT);
        // The cast also holds for null, so both null and a String go to NetUtils.
        if (emptyText == null || emptyText instanceof String)
          {
            NetUtils.paintEmptyText(g, table, (String) emptyText);
            return;
          }
        // Row and column are -1 because the text belongs to no cell.
        Component component = table.getDefaultRenderer(emptyText.getClass())
            .getTableCellRendererComponent(table, emptyText, false, false, -1, -1);
        Dimension size = component.getPreferredSize();
        // The text is painted at its preferred size, 10 pixels in from the left and at the top.
        rendererPane.paintComponent(g, component, table, 10, 0, size.width, size.height, true);
        rendererPane.removeAll();
      }

    /**
     * Points outside the cells, such as (-1, -1), repaint nothing.
     */
    private void repaintCellAt(Point point)
      {
        int row = table.rowAtPoint(point);
        int column = table.columnAtPoint(point);
        if (row >= 0 && column >= 0)
          {
            table.repaint(table.getCellRect(row, column, true));
          }
      }

    /**
     * Keeps the rollover point and repaints on the table properties that change the painting.
     */
    private class Handler extends MouseInputAdapter implements PropertyChangeListener
      {
        @Override
        public void mouseEntered(MouseEvent e)
          {
            setRollover(e.getPoint());
          }

        @Override
        public void mouseMoved(MouseEvent e)
          {
            setRollover(e.getPoint());
          }

        @Override
        public void mouseDragged(MouseEvent e)
          {
            setRollover(e.getPoint());
          }

        @Override
        public void mouseExited(MouseEvent e)
          {
            setRollover(new Point(-1, -1));
          }

        private void setRollover(Point location)
          {
            Point point = (Point) table.getClientProperty(ROLLOVER);
            if (point != null)
              {
                // The old cell is repainted before the shared Point moves and the new cell after,
                // so both reflect the change.
                repaintCellAt(point);
                point.setLocation(location);
                repaintCellAt(point);
              }
          }

        public void propertyChange(PropertyChangeEvent e)
          {
            String name = e.getPropertyName();
            // The empty text changes the preferred size, so a repaint alone would not do.
            if (EMPTY_TEXT.equals(name) || HIGHLIGHT_TEXT.equals(name) || "OrangeTouch.readOnly".equals(name))
              {
                table.revalidate();
                table.repaint();
              }
          }
      }
  }
