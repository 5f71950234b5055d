package com.jalsalor.widgets.util;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.table.PSortableTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

public class ComponentUtils {

  private static String ERROR_MESSAGE_LABEL_TYPE = "Given value is not allowed. Valid values are defined in ClienProperties (LABEL_SYSTEM_TEXT, LABEL_TOOLTIP, LABEL_DEFAULT, LABEL_VALUE_TEXT, LABEL_RANGE and LABEL_TITLE";

  public static void setLabelType(Integer type, JComponent comp) {
    ComponentUtils.checkLabelType(type, ERROR_MESSAGE_LABEL_TYPE);
    comp.putClientProperty("labelType", type);
  }

  public static boolean doesIconReferenceImage(Icon icon, Image image) {
    // Compares by reference, so two separate images with the same pixels still count as different.
    // A null or non-ImageIcon icon only matches a null image.
    Image iconImage = (icon == null || !(icon instanceof ImageIcon)) ? null : ((ImageIcon) icon).
        getImage();
    return (iconImage == image);
  }

  /**
   * Returns true if the component is in read only mode.
   */
  public static boolean isReadOnly(JComponent comp) {
    // A missing or non-Boolean property counts as not read only.
    return Boolean.TRUE.equals(comp.getClientProperty("OrangeTouch.readOnly"));

  }

  /**
   * Match is by identity, not equals.
   */
  public static boolean containsListener(JComponent comp, Class listenerClass,
                                         Object listener) {
    Object[] listeners = comp.getListeners(listenerClass);
    for (int idx = 0; idx < listeners.length; idx++) {
      if (listeners[idx] == listener) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the label type to define which label is used by the component.
   */
  public static Integer getLabelType(JComponent comp) {
    return ClientPropertyUtil.integerValue(comp, "labelType");
  }

  /**
   * Checks that the given type is one of the label types defined in
   * ClientProperties.
   *
   * @return the given type.
   * @throws IllegalArgumentException with the given message if the type is unknown.
   */
  protected static int checkLabelType(int type, String message) {
    // Rejects any value that is not one of the six ClientProperties label types.
    if (type != ClientProperties.LABEL_SYSTEM_TEXT.intValue() &&
        type != ClientProperties.LABEL_TOOLTIP.intValue() &&
        type != ClientProperties.LABEL_RANGE.intValue() &&
        type != ClientProperties.LABEL_DEFAULT.intValue() &&
        type != ClientProperties.LABEL_VALUE_TEXT.intValue() &&
        type != ClientProperties.LABEL_TITLE.intValue()) {
      throw new IllegalArgumentException(message);
    }

    return type;
  }

  public static boolean isLeftToRight(Component c) {
    return c.getComponentOrientation().isLeftToRight();
  }

  /**
   * Converts a horizontal text position into an absolute one, taking the
   * component orientation into account.
   *
   * @param comp                   the component whose orientation is used.
   * @param horizontalTextPosition the text position, possibly LEADING or TRAILING.
   * @return SwingConstants.LEFT or SwingConstants.RIGHT for the resolved
   *         position, or 0 if the position is neither.
   */
  public static int parseAbsoluteTextPosition(Component comp,
                                              int horizontalTextPosition) {
    boolean leftToRight = isLeftToRight(comp);
    if (horizontalTextPosition == SwingConstants.LEFT ||
        (horizontalTextPosition == SwingConstants.LEADING && leftToRight) ||
        (horizontalTextPosition == SwingConstants.TRAILING && !leftToRight)) {
      return SwingConstants.LEFT;
    }
    else if (horizontalTextPosition == SwingConstants.RIGHT ||
             (horizontalTextPosition == SwingConstants.LEADING && !
              leftToRight) ||
             (horizontalTextPosition == SwingConstants.TRAILING && leftToRight)) {
      return SwingConstants.RIGHT;
    }
    // Values that are neither horizontal nor LEADING/TRAILING, such as CENTER, give 0.
    return 0;
  }

  /**
   * Returns true if the given cell coordinates are the rollovered cell of a
   * given table. The rollovered cell is expected as client property of the
   * table with the key "BlueTouch.rolloveredCell".
   *
   * @param table  table to check for rollovered cell.
   * @param row    row to check for rollovered cell.
   * @param column column to check for rollovered cell.
   */
  public static boolean isRolloveredCell(JTable table, int row, int column) {
    Point rolloveredCell = (Point) table.getClientProperty(
        "BlueTouch.rolloveredCell");
    if (rolloveredCell != null) {
      // The stored point is a pixel location tested against the cell bounds, not a row and column
      // pair.
      return table.getCellRect(row, column, false).contains(rolloveredCell);
    }
    return false;
  }

  public static boolean isRolloveredColumn(JTableHeader header, int column) {
    boolean result = false;
    if (header != null) {
      Point rolloverColumn = (Point) header.getClientProperty(
          "BlueTouch.rolloveredCell");
      if (rolloverColumn != null) {
        // The same property is read here as a column index held in the point's x, not as a pixel
        // location.
        result = SystemUtils.isEqual(column, rolloverColumn.getX());
      }
    }
    return result;
  }

  public static boolean isRolloveredRow(JTree tree, int row) {
    Point rolloveredRow = (Point) tree.getClientProperty(
        "BlueTouch.rolloveredCell");
    if (rolloveredRow != null) {
      // Here x holds a row index; the fraction is dropped by the cast.
      return row == (int) rolloveredRow.getX();
    }
    return false;
  }

  /**
   * Returns the deepest hierarchy component that might contain the clicked point.
   * If there is no component which might contain the point null is returned.
   *
   * @param c the component to start the request with.
   * @param x x coordinate of the clicked point relative to this component.
   * @param y y coordinate of the clicked point relative to this component.
   * @return the deepest hierarchy component that might contain the clicked point.
   */
  public static Component getDeepestAncestorAt(Component c, int x, int y) {
    // Checks the component itself, then moves the point into each ancestor's coordinates in turn.
    // Returns null once the top is reached with no hit.
    if (c.contains(x, y)) {
      return c;
    }

    Container parent = c.getParent();
    while (parent != null) {
      Point pointInParent = SwingUtilities.convertPoint(c, x, y, parent);
      if (parent.contains(pointInParent)) {
        return parent;
      }
      parent = parent.getParent();
    }
    return null;
  }

  public static boolean isSortedColumn(PSortableTableModel sortModel,
                                       int columnIndex) {
    // A column matches if it holds any of the three sort levels.
    return (columnIndex == sortModel.getSortedColumnIndex() ||
            columnIndex == sortModel.getSecondarySortedColumnIndex() ||
            columnIndex == sortModel.getTertiarySortedColumnIndex());
  }
}
