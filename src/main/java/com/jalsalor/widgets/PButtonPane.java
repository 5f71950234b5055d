package com.jalsalor.widgets;

import com.jalsalor.widgets.layout.RowAlignLayout;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * ButtonPane is a Panel which contains some buttons. This Container has three
 * areas. One in the West (left), one Center (middle), and one in the East (right).
 */
public class PButtonPane extends PPanel {
    public PButtonPane() {
        this(null, null, null);
    }

    /**
     * Creates a new Button Pane.
     *
     * @param leftButtons    the buttons for the west area (left)
     * @param centerButtons  the buttons for the center area (middle)
     * @param rightButtons   the buttons for the east area (right)
     */
    public PButtonPane(AbstractButton[] leftButtons,
                       AbstractButton[] centerButtons,
                       AbstractButton[] rightButtons) {
        // use RowAlignLayout for the three button areas
        RowAlignLayout layout = new RowAlignLayout();
        setLayout(layout);
        initButtonArea(leftButtons, "West");
        initButtonArea(centerButtons, "Center");
        initButtonArea(rightButtons, "East");
        // Figure the border of this UI Component
        setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        setVisibleUpperEdge(true);
        setVisibleLeadingEdge(false);
        setVisibleTrailingEdge(false);
        setVisibleLowerEdge(false);
    }

    /**
     * Adds the buttons to the area given by the constraint.
     *
     * @param buttonArea the array of buttons to be displayed
     * @param constraint the layout constraint of the area
     */
    private void initButtonArea(AbstractButton[] buttonArea, String constraint) {
        // A null or empty array leaves the area without buttons.
        if (buttonArea == null || buttonArea.length < 1) {
            return;
        }
        int k;
        for (k = 0; k < buttonArea.length; k++) {
            add(buttonArea[k], constraint);
        }
    }

    /**
     * Gets the Button which is located at a given index at specific position in the panel.
     * This does not regard if several buttons have the same position and are centered.
     * @param index for which a button should be found
     * @return button which is located at the given index
     */
    public AbstractButton getButtonAt(int index) {
        // The index counts only AbstractButton children, in component order across all three
        // areas. Other children are skipped without counting.
        int j = 0;
        for (int i = 0; i < getComponents().length; i++) {
            Component c = getComponent(i);
            if (c instanceof AbstractButton) {
                if (j == index) {
                    return (AbstractButton) c;
                } else {
                    j++;
                }
            }
        }
        // Returned when fewer buttons exist than index + 1, or when index is negative.
        return null;
    }

    /**
     * Gets the Button containing a given text.
     *
     * @param text Text on the label of the button
     * @return button which contains given text. If no button with the
     * given text is found, null is returned.
     */
    public AbstractButton getButtonByText(String text) {
        return getButtonByProperty("getText", text);
    }

    /**
     * Gets the button with the given action command.
     *
     * @param command Command of a button
     * @return button that is for the given command. If no button with
     * the given command is found, null is returned.
     */
    public AbstractButton getButtonByCommand(String command) {
        return getButtonByProperty("getActionCommand", command);
    }

    /**
     * Gets the button containing a given Icon.
     *
     * @param icon Icon of a button
     * @return button that contains an Icon equal to the given
     * Icon. If no button with the given Icon is found, null is returned.
     */
    public AbstractButton getButtonByIcon(Icon icon) {
        return getButtonByProperty("getIcon", icon);
    }

    private AbstractButton getButtonByProperty(String getMethod, Object criteria) {
        for (int i = 0; i < getComponents().length; i++) {
            try {
                if (!(getComponents()[i] instanceof AbstractButton)) {
                    continue;
                }
                AbstractButton theButton = (AbstractButton) getComponents()[i];
                // getMethod finds public methods, including inherited ones, so every
                // AbstractButton has the three getters used here.
                Method theMethod = theButton.getClass().getMethod(getMethod, (Class[]) null);
                Object theValue = theMethod.invoke(theButton, (Object[]) null);
                // A null criteria throws here, and the catch returns null. Any exception ends the
                // search with null instead of checking the remaining buttons.
                if (!criteria.equals(theValue)) {
                    continue;
                }
                return theButton;
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }
}
