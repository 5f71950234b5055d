package com.jalsalor.laf.combobox;

import com.jalsalor.laf.NetPopupMenuUI;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * A custom, non-opaque drop-down menu for <code>JComboBox</code> elements.
 * The popup width can be set with the <i>BlueTouch.ComboBox.popupWidth</i>
 * client property or computed from the widest item when
 * <i>OrangeTouch.ComboBox.packPopupWidth</i> is set.
 */
public class NetComboPopup extends BasicComboPopup implements PropertyChangeListener {

    /**
     * Creates a styled <code>JComboBox</code> popup.
     * 
     * @param comboBox
     *            the combo box it is installed to
     */
    public NetComboPopup(final JComboBox comboBox) {
        super(comboBox);
    }

    /*
     * BasicComboPopup method override.
     */
    protected JScrollPane createScroller() {
        JScrollPane scroller = super.createScroller();
        // The viewport border gets the combo box so it can draw different corner accents when the
        // combo box sits in a table.
        scroller.setViewportBorder(new ComboBoxViewportBorder(comboBox));
        scroller.getVerticalScrollBar().putClientProperty("ScrollBar.comboBoxPopup", Boolean.TRUE);
        return scroller;
    }

    /**
     * BasicComboPopup method override.
     */
    protected JList createList() {
        return new JList(comboBox.getModel()) {
            // Strip the menu shortcut modifier from mouse events in the combo flap
            public void processMouseEvent(MouseEvent e) {
                // XOR toggles the menu shortcut bit; with the bit set this clears it, so a
                // shortcut-click reaches the list as a plain click, with no button.
                if (NetUtils.isMenuShortcutKeyDown(e)) {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    e = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers()
                           ^ toolkit.getMenuShortcutKeyMask(), e.getX(), e.getY(), e.getClickCount(),
                            e.isPopupTrigger(), MouseEvent.NOBUTTON);
                }
                super.processMouseEvent(e);
            }
            // Keep the invalid edit field colors away from the list items
            public void setBackground(Color bg) {
                // Only UIResource colors equal to the invalid text field colors are dropped, and
                // only for editable combo boxes; explicitly set colors always pass through.
                if (comboBox.isEditable() && bg instanceof UIResource
                        && UIManager.getColor("TextField.invalidBackground").equals(bg))
                    return;
                super.setBackground(bg);
            }
            public void setForeground(Color fg) {
                if (comboBox.isEditable() && fg instanceof UIResource
                        && UIManager.getColor("TextField.invalidForeground").equals(fg))
                    return;
                super.setForeground(fg);
            }
        };
    }

    /**
     * BasicComboPopup method override.
     */
    public boolean isOpaque() {
        return false;
    }

    /**
     * BasicComboPopup method override.
     */
    public void show() {
        // A read-only combo box, or one whose button is hidden, never opens its popup.
        if (ComponentUtils.isReadOnly(comboBox)
                || ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.comboBoxButtonHidden"))
        {
            return;
        }
        // The popup is positioned relative to the combo box, so nothing is shown while the combo
        // box is not on screen.
        if (!comboBox.isShowing()) {
            return;
        }
        // Listeners are notified before any size is computed, so item changes they make are
        // included in the sizing.
        comboBox.firePopupMenuWillBecomeVisible();
        // As BasicComboPopup.show does, the list opens on the combo box's value, not on a row
        // hovered before, which Enter would otherwise pick.
        if (comboBox.getSelectedIndex() < 0) {
            list.clearSelection();
        } else {
            list.setSelectedIndex(comboBox.getSelectedIndex());
            list.ensureIndexIsVisible(comboBox.getSelectedIndex());
        }
        Dimension popupSize = comboBox.getSize();
        // Dynamically calculate popup width when
        // OrangeTouch.ComboBox.packPopupWidth is true
        int width = ClientPropertyUtil.integerValue(comboBox, "BlueTouch.ComboBox.popupWidth");
        if (width < 0
                && ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.ComboBox.packPopupWidth")
                && scroller.getParent() != null) {
            width = calculatePopupWidthDynamically();
        }
        if (width > 0) {
            popupSize.width = width;
        }
        Insets insets = getInsets();
        int scrollerWidth = 0;
        // Extra width for the scroll bar only when more items exist than visible rows and the
        // combo box is inside a table.
        if (comboBox.getItemCount() > comboBox.getMaximumRowCount() && comboBox.getParent() instanceof JTable) {
            // Extra space for the scroll bar only when the combo box sits in a table
            scrollerWidth += UIManager.getInt("ScrollBar.width") - 1;
        }
        // Size is only adjusted while the scroller is installed in the popup
        if (scroller.getParent() != null) {
            // Example: combo width 120, insets 1+1, table combo with ScrollBar.width 17 and too
            // many rows gives 120 + 16 - 2 + 3 = 137.
            popupSize.setSize(popupSize.width + scrollerWidth - (insets.left + insets.right) + SHADOW_BORDER_WIDTH,
                    getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
        }
        Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width, popupSize.height);
        Dimension scrollSize = popupBounds.getSize();
        Point popupLocation = popupBounds.getLocation();
        // Overlap the popup with the combo box by one pixel, except for
        // non-editable table cell editors
        if (scroller.getParent() != null && //
                (comboBox.isEditable() || //
                !Boolean.TRUE.equals(comboBox.getClientProperty("JComboBox.isTableCellEditor"))))
        {
            // The one-pixel overlap joins the popup border to the combo box border.
            popupLocation.y--;
        }
        if (!SystemUtils.isAfterJava15()) {
            scrollSize.height += 4; // Some extra space on older Java versions
        }
        // Setting minimum, preferred and maximum to the same size keeps the popup layout from
        // resizing the scroller.
        scroller.setMaximumSize(scrollSize);
        scroller.setPreferredSize(scrollSize);
        scroller.setMinimumSize(scrollSize);
        list.revalidate();
        // A fallback component from setComponent is not covered by the sizing above, so the popup
        // is packed around it instead.
        if (scroller.getParent() == null) {
            popupLocation.x += 2;
            pack();
        }
        show(comboBox, popupLocation.x, popupLocation.y);
    }

    /**
     * Sets a trivial (fallback) component to the popup list. Can be used to
     * reuse the combo when the standard list reports errors. The trivial
     * component has to be restored using a <code>restoreList()</code> call to
     * bring the standard drop down list back to work.
     * 
     * @param component
     *            the trivial drop down content to display (instead of the
     *            original list)
     * @see #restoreList()
     */
    public void setComponent(final JComponent component) {
        // Swaps only while the scroller is the sole child; repeated calls do nothing until
        // restoreList. A visible popup is hidden and shown again to resize.
        if (getComponentCount() == 1 && getComponent(0) == scroller) {
            remove(scroller);
            add(component);
            if (isVisible()) {
                hide() ;
                show() ;
            }
        }
    }

    /**
     * Restores the original list into the drop down. To be used after a trivial
     * component had been temporarily installed to the popup.
     * 
     * @see #setComponent(JComponent)
     */
    public void restoreList() {
        // Acts only when a single child other than the scroller is installed.
        if (getComponentCount() == 1 && getComponent(0) != scroller) {
            remove(0);
            add(scroller);
            if (isVisible()) {
                hide() ;
                show() ;
            }
        }
    }

    /**
     * BasicComboPopup method override.
     */
    public void updateUI() {
        // Always installs NetComboPopupUI, which sets the combo popup border, in place of the
        // default popup menu UI.
        setUI(new NetComboPopupUI());
    }

    protected void configurePopup() {
        super.configurePopup() ;
        // Set after the base configuration so this border replaces the default one.
        setBorder(UIManager.getBorder("ComboBox.Popup.border"));
    }

    // Re-shows a visible popup when its width settings change
    public void propertyChange(PropertyChangeEvent evt) {
        // A visible popup is reopened so show() recomputes its width from the new settings.
        if ((evt.getPropertyName().equals("BlueTouch.ComboBox.popupWidth") || evt.getPropertyName().equals(
                "OrangeTouch.ComboBox.packPopupWidth"))
                && isVisible())
        {
            hide();
            show();
        }
    }

    /**
     * Dynamically calculates the width of the combo box popup list depending on
     * the width of its widest item.
     * 
     * @return the width of the widest item in the combo box popup list
     */
    protected int calculatePopupWidthDynamically() {
        // Starts at the combo box width, so the result is never narrower than the combo box.
        double defaultWidth = comboBox.getSize().getWidth();
        ListCellRenderer renderer = comboBox.getRenderer();
        if (renderer == null) {
            // A default renderer stands in when none is installed, so every item can still be
            // measured.
            renderer = new DefaultListCellRenderer();
        }
        ComboBoxModel model = comboBox.getModel();
        int modelSize = model.getSize();
        for (int i = 0; i < modelSize; i++) {
            Component c = renderer.getListCellRendererComponent(getList(), model.getElementAt(i), i, false, false);
            // Example: combo width 100, widest item 130 gives 132; with more items than visible
            // rows and ScrollBar.width 17, the result is 149.
            defaultWidth = Math.max(defaultWidth, c.getPreferredSize().width + 2) ;
        }

        int scrollBarWidth = UIManager.getInt("ScrollBar.width");
        if (comboBox.getItemCount() > comboBox.getMaximumRowCount()) {
            defaultWidth += scrollBarWidth;
        }

        return (int) Math.ceil(defaultWidth);
    }

    /**
     * Popup menu UI installing the combo popup border.
     */
    static private class NetComboPopupUI extends NetPopupMenuUI {
       public void installDefaults() {
            super.installDefaults();
            // Marks the popup menu with the useOpaquePopup client property before its border is
            // installed.
            popupMenu.putClientProperty("useOpaquePopup", Boolean.TRUE);
            LookAndFeel.installBorder(popupMenu, "ComboBox.Popup.border");
        }
    }

    /** Thickness of the drop-shadow border. */
    protected static final int SHADOW_BORDER_WIDTH = 3;

}
