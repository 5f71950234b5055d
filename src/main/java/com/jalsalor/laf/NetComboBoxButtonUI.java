/*
 * Paints the arrow button of a combo box by reusing the parent button painting, with combo-box
 * gradient keys and the "ComboBox.Button." property prefix. Its border, fills and outlines depend
 * on whether the button sits in a table cell editor and whether the combo box is editable,
 * read-only or showing its popup. One static instance serves every combo box button, and both
 * borders are read from UIManager on first install and then cached. The inherited rollover hook is
 * emptied, so paint draws every outline itself.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;

public class NetComboBoxButtonUI extends NetButtonUI {
    private static NetComboBoxButtonUI theComboBoxButtonUI = new NetComboBoxButtonUI();
    /**
     * Both borders are loaded together behind a null check on theTableBorder, so if the table key
     * yields null, both lookups run again on each install.
     */
    private static Border theComboBoxBorder;
    private static Border theTableBorder;

    public NetComboBoxButtonUI() {
        myGradientKey = "ComboBox.nsnGradient";
        myRolloverGradientKey = "ComboBox.nsnRolloverGradient";
        myPressedGradientKey = "ComboBox.nsnPressedGradient";
    }

    public static ComponentUI createUI(JComponent comp) {
        return theComboBoxButtonUI;
    }

    protected String getPropertyPrefix() {
        return "ComboBox.Button.";
    }

    public void installDefaults(AbstractButton button) {
        super.installDefaults(button);
        // The cast means this UI may only be installed on NetComboBoxButton instances.
        NetComboBoxButton cmbButton = (NetComboBoxButton) button;

        if (theTableBorder == null) {
            theComboBoxBorder = UIManager.getBorder("ComboBox.Button.border");
            theTableBorder = UIManager.getBorder("Table.ComboBox.Button.border");
        }

        // Inside a table editor, an editable combo gets the table border and a non-editable one
        // gets a fresh margin border on each install.
        if (cmbButton.isInTableCellEditor()) {
            if (cmbButton.getComboBox().isEditable()) cmbButton.setBorder(theTableBorder);
            else cmbButton.setBorder(new BasicBorders.MarginBorder());
        }
        else {
            cmbButton.setRolloverEnabled(true);
            cmbButton.setBorder(theComboBoxBorder);
        }
    }

    // The rollover is painted in paint() instead.
    @Override
    protected void paintRolloverHighlight(AbstractButton btn, Graphics g) {}

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        NetComboBoxButton btn = (NetComboBoxButton) c;

        JComboBox comboBox = btn.getComboBox();
        ComboBoxUI ui = comboBox.getUI();

        // When the combo box is enabled and not read-only, only a custom combo background is
        // painted flat over the gradient. When it is disabled or read-only, the parent's
        // background replaces the gradient.
        if (btn.isOpaque()) {
            if (btn.isEnabled() && !ComponentUtils.isReadOnly(comboBox)) {
                if (!(comboBox.getBackground() instanceof UIResource)) {
                    g.setColor(comboBox.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
            else {
                g.setColor(NetUtils.getParentBackground(comboBox));
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }

        // While the popup is open the button keeps its pressed look, which also shifts its
        // content.
        if (ui.isPopupVisible(comboBox)) {
            paintButtonPressed(g, btn);
        }
        else if (btn.isInTableCellEditor() && !btn.getModel().isRollover() &&
                !comboBox.isEditable()) {
            // A non-editable combo in a table editor shows a plain white button until the pointer
            // is over it.
            g.setColor(NetLookAndFeel.getWhite());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        ButtonModel model = btn.getModel();
        Dimension size = btn.getSize();
        if (model.isRollover() && !model.isPressed() && !comboBox.isPopupVisible()) {
            // Editable combos start the outline one pixel in from the left. In a table editor a
            // 20x18 editable button gets drawRect(1,1,17,15), while non-editable buttons there get
            // no rollover outline; outside a table a non-editable 20x18 button gets a two-color
            // rectangle at (0,0) with size 20x18.
            int offset = comboBox.isEditable() ? 1 : 0;

            if (btn.isInTableCellEditor()) {
                Color oldColor = g.getColor();
                g.setColor(UIManager.getColor("Button.rolloverColor"));
                if (comboBox.isEditable()) {
                    g.drawRect(offset, 1, size.width - offset - 2, size.height - 3);
                }

                g.setColor(oldColor);
            }
            else {
                NetUtils.draw2ColorRect(g, UIManager.getColor("Button.rolloverColor"), UIManager
                    .getColor("Button.rolloverColor2"), offset, 0, size.width - offset, size.height);
            }
        }

        // The focus dash follows the combo box's focus, not the button's, and is left out while
        // the button is pressed, while the popup is open, or when the combo box is a direct child
        // of a JTable.
        if (comboBox.hasFocus() && !model.isPressed() && !comboBox.isPopupVisible() &&
                !(comboBox.getParent() instanceof JTable)) {
            NetUtils.drawDash(g, 1, 1, size.width - 2, size.height - 2);
        }
    }
}
