package com.jalsalor.laf.combobox;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Simple ListCellRenderer for combo box items. The horizontal alignment is
 * taken from the <i>Combobox.horizontalAlignment</i> client property of the
 * combo box; if that property is not set, numeric values are right aligned.
 */
public class NetComboBoxRenderer extends BasicComboBoxRenderer {
    /** Current combo box. */
    private JComboBox myComboBox ;
    /**
     * Creates a tooltip-enabled renderer for the given combo box.
     */
    public NetComboBoxRenderer(JComboBox comboBox) {
        // Default border until the first call to getListCellRendererComponent, which sets the
        // border again on every call.
        setBorder(UIManager.getBorder("ComboBox.renderer.border"));
        putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.valueOf(true));
        myComboBox = comboBox ;
    }

    /**
     * Returns the combo or combo list cell renderer.
     * 
     * @param list
     *            the hosting list, which operates for both the combo list and
     *            the combo input field in non-editable combo boxes
     * @param value
     *            the value to calculate the rendering for
     * @param index
     *            the list index
     * @param isSelected
     *            set if the value is selected in an enabled list cell renderer
     *            <code>list</code>
     * @param cellHasFocus
     *            set if the value has the focus in an enabled list cell
     *            renderer <code>list</code>
     * @return an awt component whose property values dictate its appearance
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Read on every call, so a change to the client property takes effect without a new
        // renderer. When unset it equals ClientProperties.UNKNOWN_VALUE.
        int horizontalAlignment = ClientPropertyUtil.intValue(myComboBox,"Combobox.horizontalAlignment") ;
        
        // A negative index means the value shown in the combo box itself rather than a popup row.
        if (index < 0) { // Rendering the editing component
            setSelectedItemBorder();
        } else { // The popup item
            setListItemBorder(horizontalAlignment) ;
        }
        
        // Take over the alignment
        if (horizontalAlignment!=ClientProperties.UNKNOWN_VALUE.intValue()) {
            setHorizontalAlignment(horizontalAlignment) ;
        } else {
            // With no alignment property, only Number values change the alignment; other values
            // keep whatever alignment the renderer already has from an earlier call.
            if (value instanceof Number) {
                setHorizontalAlignment(SwingConstants.RIGHT);
            }
        }
        // Borders and alignment are set before the base class fills in text and colors.
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
    
    /**
     * Sets proper border for the renderer of list items. Right-aligned items
     * of a combo box placed in a table get a dedicated border; all other
     * items get the default list border.
     */
    private void setListItemBorder(int horizontalAlignment) {
        // Both border helpers dereference myComboBox, so the renderer needs a non-null combo box.
        if (horizontalAlignment==SwingConstants.RIGHT && myComboBox.getParent() instanceof JTable) {
            setBorder(UIManager.getBorder("ComboBox.list.border.rightalign"));
        } else {
            setBorder(UIManager.getBorder("ComboBox.list.border"));
        }
    }

    /**
     * Sets proper border for the renderer of the editing component, depending
     * on whether the combo box is editable or placed in a table.
     */
    private void setSelectedItemBorder() {
        // Editability is checked first, so an editable combo box inside a table gets the editable
        // border, not the table one.
        if (myComboBox.isEditable()) {
            setBorder(UIManager.getBorder("ComboBox.editable.renderer.border"));
        } else if (myComboBox.getParent() instanceof JTable) {
            setBorder(UIManager.getBorder("ComboBox.table.renderer.border"));
        } else {
            setBorder(UIManager.getBorder("ComboBox.renderer.border"));
        }
    }
    
    /**
     * UIResource subclass, used to distinguish the renderer installed by the
     * UI from one set by the developer.
     */
    public static class UIResource extends NetComboBoxRenderer implements javax.swing.plaf.UIResource {
        /**
         * The UIResource marker lets the UI replace this renderer on a look-and-feel change while
         * leaving one set by the developer in place.
         */
        public UIResource(JComboBox combo) {
            super(combo);
        }
    }
}
