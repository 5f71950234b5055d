/*
 * Renders a table cell as a combo box, using a JComboBox as the image source of the button-image
 * renderer. For an editable, enabled combo box, the snapshot of the combo's button is drawn.
 * Otherwise an arrow icon is drawn at the right. When a non-editable, enabled cell is rollovered,
 * a gradient and a thin rollover frame are added. The render call records the rollover state, and
 * paintComponent uses it.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class PComboBoxRenderer extends ButtonImageRenderer {

    protected static final ImageIcon theNormalArrowIcon = WidgetResources.getImageIcon("ComboBox.Renderer.Icon.Normal");

    protected static final ImageIcon theDisabledArrowIcon = WidgetResources.getImageIcon("ComboBox.Renderer.Icon.Disabled");

    private boolean myIsRollovered = false;

    public PComboBoxRenderer(boolean editable) {
        super(new JComboBox());
        ((JComboBox) myImageSource).setEditable(editable);
        myImageSource.setBorder(BorderFactory.createEmptyBorder());
        // Only editable combo boxes use the button snapshot; non-editable ones get the drawn
        // arrow.
        setUseButtonImage(editable);
    }

    public PComboBoxRenderer() {
        this(false);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // An editable combo box falls back to the drawn arrow, in its disabled icon, while
        // disabled.
        if (((JComboBox) myImageSource).isEditable()) {
            setUseButtonImage(enabled);
        }
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!useButtonImage()) {
            // A cell counts as rollovered only when it is also editable.
            myIsRollovered = ComponentUtils.isRolloveredCell(table, row, column) && table.isCellEditable(row, column);
        }
        return this;
    }

    protected void paintComponent(Graphics g) {
        // Painted before super.paintComponent so the cell text draws over the gradient.
        if (myIsRollovered && isEnabled() && !((JComboBox) myImageSource).isEditable()) {
            GradientUtils.drawDoubleGradient(this, g, "Button.nsnRolloverGradient", 0, 0, getWidth(), getHeight());
        }
        super.paintComponent(g);
        if (!useButtonImage()) {
            // The normal icon's size places either icon 3 pixels from the right and centred
            // vertically: a 120-pixel cell with a 9-pixel icon draws it at x=108.
            g.drawImage(isEnabled() ? theNormalArrowIcon.getImage() : theDisabledArrowIcon.getImage(), getWidth()
                    - theNormalArrowIcon.getIconWidth() - 3, getHeight() / 2 - theNormalArrowIcon.getIconHeight() / 2,
                    null);
            // Records for other painting code whether this cell drew its rollover frame.
            putClientProperty("OrangeTouch.RolloverFrameDrawn", Boolean.valueOf(myIsRollovered && isEnabled()));
            if (myIsRollovered && isEnabled()) {
                NetUtils.drawThinRollover(g, 0, 0, getWidth(), getHeight());
            }
        }
    }
}
