/*
 * Renders table cells with a horizontal alignment fixed at construction, LEADING by default.
 * Before each standard rendering pass it stores, as a client property, whether the cell is the one
 * ComponentUtils reports as rolled over. A static initializer replaces the shared noFocusBorder
 * with the look-and-feel's border. It also copies that border's left and right insets, through
 * reflection, into DefaultTableCellRenderer's private shared empty border, which changes them for
 * all its instances. Any failure in that copy is swallowed. The UIResource subclass marks an
 * instance as installed by the look and feel.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Extends the DefaultTableCellRenderer by assuming, that a horizontal alignment has to be set by the constructor
 */
public class PTableCellRenderer extends DefaultTableCellRenderer {

  static {
    // Get the UI default noFocusBorder
    noFocusBorder = UIManager.getBorder(
        "Table.noFocusCellBorder");
    // Copy its left and right insets into the safe no-focus border of DefaultTableCellRenderer
    try {
      // Insets are read with no component; if UIManager has no such border, noFocusBorder is null
      // and the resulting exception is caught below.
      Insets insets =
          noFocusBorder.getBorderInsets(null);
      Field f =
          DefaultTableCellRenderer.class
              .getDeclaredField("SAFE_NO_FOCUS_BORDER");
      f.setAccessible(true);
      Object o = f.get(null);
      EmptyBorder border = (EmptyBorder) o;
      f = border.getClass().getDeclaredField("left");
      f.setAccessible(true);
      f.set(border, insets.left);
      f = border.getClass().getDeclaredField("right");
      f.setAccessible(true);
      f.set(border, insets.right);
    } catch (Throwable e) {
      // best effort only; keep the default border on failure
    }
  }

  public PTableCellRenderer() {
    this(SwingConstants.LEADING);
  }

  public PTableCellRenderer(int pHorizontalAlignment) {
    setHorizontalAlignment(pHorizontalAlignment);
  }

  public void setTextClipOrientation( int pClipOrientation){
    // Stored as an Integer client property for whatever reads the clip orientation.
    putClientProperty( "OrangeTouch.textClipOrientation",  pClipOrientation );
  }

  /**
   * @see DefaultTableCellRenderer#getTableCellRendererComponent(JTable, Object,boolean,boolean,int,int)
   */

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column) {
    final Boolean b = ComponentUtils.isRolloveredCell(table, row, column);
    // Set before the superclass call so the flag is already in place while the component is
    // configured for this cell.
    putClientProperty("OrangeTouch.automaticTooltipEnabled", b);
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    return this;
  }

  // inner classes //////////////////////////////////////////////////////////////////////////////////////////////////////

  public static class UIResource extends PTableCellRenderer implements javax.swing.plaf.UIResource {
    public UIResource() {
      super();
    }

    public UIResource(int pHorizontalAlignment) {
      // Calls no PTableCellRenderer constructor explicitly, so the implicit no-argument super sets
      // LEADING first and this line then overrides it.
      setHorizontalAlignment(pHorizontalAlignment);
    }
  }

}
