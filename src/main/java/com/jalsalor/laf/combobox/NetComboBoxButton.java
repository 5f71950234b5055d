package com.jalsalor.laf.combobox;

import com.jalsalor.laf.NetComboBoxButtonUI;
import com.jalsalor.laf.NetComboBoxUI;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalComboBoxButton;

/**
 * The arrow button of a combo box, painted by {@link NetComboBoxButtonUI} with the combo box
 * gradients. When the combo box is not editable it covers the whole combo box and also shows the
 * selected value; the value then lets the gradient show through unless the combo box has a
 * background of its own. The button follows its combo box's editable, enabled and read-only
 * state.
 */
public class NetComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener
  {
    /**
     * Set only after super() returns, so the UI is installed from this constructor, once the flag
     * is known.
     */
    private final boolean myIsInTableCellEditor;

    /**
     * Creates the button for the combo box; iconOnly is true for an editable combo box, whose
     * editor shows the value.
     */
    public NetComboBoxButton(JComboBox combo, Icon icon, boolean iconOnly, CellRendererPane pane, JList list,
                             boolean inTableCellEditor)
      {
        super(combo, icon, iconOnly, pane, list);
        myIsInTableCellEditor = inTableCellEditor;
        // JButton's constructor could not install the UI before the combo box and the flag were
        // known; install it now that they are.
        updateUI();
      }

    /**
     * Returns true if the combo box is a table cell editor.
     */
    public boolean isInTableCellEditor()
      {
        return myIsInTableCellEditor;
      }

    /**
     * Installs the look and feel's combo box button UI, once the button has its combo box.
     */
    @Override
    public void updateUI()
      {
        // JButton's constructor calls this before MetalComboBoxButton has stored the combo box.
        // Returning here defers the UI to this class's constructor.
        if (comboBox == null)
          {
            return;
          }
        setUI(NetComboBoxButtonUI.createUI(this));
      }

    /**
     * Follows the combo box: the icon-only mode tracks "editable" and the read-only flag is
     * copied; the button is then laid out and painted again.
     */
    public void propertyChange(PropertyChangeEvent evt)
      {
        String name = evt.getPropertyName();
        if ("editable".equals(name))
          {
            setIconOnly(comboBox.isEditable());
          }
        else if ("OrangeTouch.readOnly".equals(name))
          {
            // Null removes the client property, so a combo box that stops being read-only also
            // clears the flag on the button.
            putClientProperty("OrangeTouch.readOnly",
                ComponentUtils.isReadOnly(comboBox) ? Boolean.TRUE : null);
          }
        else if (!"enabled".equals(name))
          {
            // Only editable, read-only and enabled changes lead to a new layout and paint; any
            // other property ends here.
            return;
          }
        revalidate();
        repaint();
      }

    /**
     * Returns the width of the area the arrow is centred in: the whole button when it shows only
     * the icon, otherwise the width the arrow button of an editable combo box of this height has.
     */
    int getArrowAreaWidth()
      {
        return iconOnly ? getWidth() : getArrowAreaWidth(getHeight());
      }

    /**
     * Returns the width of the arrow area beside the value when the button is the given height:
     * the width the arrow button of an editable combo box of this height has.
     */
    public int getArrowAreaWidth(int height)
      {
        if (myIsInTableCellEditor)
          {
            // As a table cell editor the width follows the combo box UI's ratio, but never drops
            // below its minimum.
            return Math.max(NetComboBoxUI.ICON_AREA_MIN_WIDTH,
                Math.round(height * NetComboBoxUI.ICON_AREA_HEIGHT_TO_WIDTH_RATIO));
          }
        // Scales 14 pixels at a height of 21. A height of 30 gives round(20.0) = 20; a height of
        // 10 gives 7, which the minimum raises to 14.
        return Math.max(14, Math.round(height / 21.0f * 14.0f));
      }

    /**
     * Paints the button through its UI, then the arrow and, unless only the icon is shown, the
     * selected value left of the arrow area.
     */
    @Override
    public void paintComponent(Graphics g)
      {
        if (ui != null)
          {
            // The UI paints on a copy, so whatever it changes in the graphics state does not reach
            // the arrow and value painted below.
            Graphics sg = g.create();
            try
              {
                ui.update(sg, this);
              }
            finally
              {
                sg.dispose();
              }
          }

        boolean leftToRight = ComponentUtils.isLeftToRight(comboBox);
        Insets insets = getInsets();
        int width = getWidth() - (insets.left + insets.right);
        int height = getHeight() - (insets.top + insets.bottom);
        // When the insets leave no room, only the UI background is painted.
        if (height <= 0 || width <= 0)
          {
            return;
          }

        if (comboIcon != null)
          {
            // CoordCorrectIcon centres itself; these are the plain icon's coordinates.
            int iconLeft = leftToRight ? insets.left + width - comboIcon.getIconWidth() : insets.left;
            int iconTop = insets.top + (height - comboIcon.getIconHeight()) / 2;
            comboIcon.paintIcon(this, g, iconLeft, iconTop);
          }

        if (!iconOnly && comboBox != null)
          {
            paintValue(g, leftToRight, insets, width, height);
          }
      }

    private void paintValue(Graphics g, boolean leftToRight, Insets insets, int width, int height)
      {
        ListCellRenderer renderer = comboBox.getRenderer();
        // Index -1 asks the renderer for the combo box's display area rather than a list row.
        Component c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, false, false);
        c.setFont(rendererPane.getFont());
        if (comboBox.isEnabled())
          {
            c.setForeground(comboBox.getForeground());
            c.setBackground(comboBox.getBackground());
          }
        else
          {
            c.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
            c.setBackground(UIManager.getColor("ComboBox.disabledBackground"));
          }

        // A look-and-feel background leaves the button's gradient visible behind the value.
        boolean transparent = c instanceof JComponent && c.isOpaque() && comboBox.getBackground() instanceof UIResource;
        if (transparent)
          {
            ((JComponent) c).setOpaque(false);
          }
        int arrowWidth = getArrowAreaWidth();
        // A button 100 wide with insets of 2 and an arrow area of 14 gives 100 - 14 - 2 - 2 = 82.
        // A button narrower than that clamps to 0.
        int valueWidth = Math.max(0, getWidth() - arrowWidth - insets.left - insets.right);
        // Right to left, the arrow area is on the left, so the value starts after it.
        int valueLeft = leftToRight ? insets.left : arrowWidth + insets.left;
        // A JPanel renderer is validated, so its children are laid out at this size before
        // painting.
        rendererPane.paintComponent(g, c, this, valueLeft, insets.top, valueWidth, height, c instanceof JPanel);
        // The renderer component is shared with the list, so its opacity is restored for the
        // list's own painting.
        if (transparent)
          {
            ((JComponent) c).setOpaque(true);
          }
      }

    /**
     * Wraps a combo box arrow icon and centres it in the arrow area of a {@link NetComboBoxButton}
     * (and vertically in the button), whatever position it is asked to paint at. On other
     * components it paints where asked.
     */
    public static class CoordCorrectIcon implements Icon
      {
        private final Icon myIcon;

        /**
         * Wraps the icon.
         */
        public CoordCorrectIcon(Icon icon)
          {
            myIcon = icon;
          }

        public int getIconWidth()
          {
            return myIcon == null ? 0 : myIcon.getIconWidth();
          }

        public int getIconHeight()
          {
            return myIcon == null ? 0 : myIcon.getIconHeight();
          }

        public void paintIcon(Component c, Graphics g, int x, int y)
          {
            if (myIcon == null)
              {
                return;
              }
            if (c instanceof NetComboBoxButton)
              {
                NetComboBoxButton button = (NetComboBoxButton) c;
                int areaWidth = button.getArrowAreaWidth();
                // Without a combo box the button is treated as left to right.
                boolean leftToRight = button.comboBox == null || ComponentUtils.isLeftToRight(button.comboBox);
                // With only the icon shown, the area is the whole button, so the left edge is 0
                // either way. A button 100 wide with an area of 14 and an icon of 8 puts the icon
                // at x = 86 + 3 = 89.
                int areaLeft = (leftToRight || button.iconOnly) ? button.getWidth() - areaWidth : 0;
                x = areaLeft + (areaWidth - myIcon.getIconWidth()) / 2;
                y = (button.getHeight() - myIcon.getIconHeight()) / 2;
              }
            myIcon.paintIcon(c, g, x, y);
          }
      }
  }
