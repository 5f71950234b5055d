package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Renders one cell of the table information row that the header shows below the column titles:
 * the value in the header font on the information background, numbers right-aligned. The
 * renderer is at least one text line high, so an empty row keeps its height.
 */
public class NetInfoRowRenderer extends JLabel implements TableCellRenderer
  {
    /**
     * Creates the renderer.
     */
    public NetInfoRowRenderer()
      {
        // A JLabel is transparent by default. Opaque lets the tooltip background colour fill the
        // cell.
        setOpaque(true);
        // The 1-pixel line on the bottom and right separates neighbouring cells. The inner padding
        // is 1 above and below and 3 at the sides.
        setBorder(new CompoundBorder(new MatteBorder(0, 0, 1, 1, NetTheme.COLOR_BLUE_5), new EmptyBorder(1, 3, 1, 3)));
      }

    /**
     * Shows the value (an Icon, or any object as text; null shows nothing) of the given view column.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column)
      {
        setIcon(value instanceof Icon ? (Icon) value : null);
        setText(value == null || value instanceof Icon ? "" : value.toString());
        // Empty cells get no tooltip, since an empty string is mapped to null.
        setToolTipText(getText().length() > 0 ? getText() : null);
        JTableHeader header = table.getTableHeader();
        setFont(header != null ? header.getFont() : table.getFont());
        setForeground(table.isEnabled() ? table.getForeground() : UIManager.getColor("Label.disabledForeground"));
        setBackground(UIManager.getColor("ToolTip.background"));
        // A column outside the table, for example -1, has no class. Only the value's own type then
        // decides the alignment.
        Class<?> columnClass = column >= 0 && column < table.getColumnCount() ? table.getColumnClass(column) : null;
        boolean number = value instanceof Number || (columnClass != null && Number.class.isAssignableFrom(columnClass));
        setHorizontalAlignment(number ? RIGHT : LEADING);
        return this;
      }

    /**
     * Returns the preferred size, at least one text line high.
     */
    public Dimension getPreferredSize()
      {
        Dimension size = super.getPreferredSize();
        Insets insets = getInsets();
        // With empty text the label's preferred height would be the insets alone. For example, a
        // 15-pixel font line plus insets 1 top and 2 bottom gives 18.
        size.height = Math.max(size.height, getFontMetrics(getFont()).getHeight() + insets.top + insets.bottom);
        return size;
      }
  }
