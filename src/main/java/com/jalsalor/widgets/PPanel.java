package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Basic panel.
 */
public class PPanel extends JPanel {

    /**
     * Message used for the IllegalArgumentException thrown by setPanelType.
     */
    private static String ERROR_MESSAGE = "Given value is not allowed";

    public PPanel() {
        this(true);
    }

    public PPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    public PPanel(LayoutManager layout) {
        this(layout, true);
    }

    public PPanel(boolean isDoubleBuffered) {
        this(new FlowLayout(), isDoubleBuffered);
    }

    public PPanel append(Component comp) {
        add(comp);
        return this;
    }

    public PPanel append(Component comp, Object constraints) {
        add(comp, constraints);
        return this;
    }

    /**
     * Returns the index of the child found by identity rather than equals, or -1 if it is not a
     * child.
     */
    public int indexOfChild(Component child) {
        Component[] children = getComponents();
        for (int idx = 0; idx < children.length; ++idx) {
            if (children[idx] == child) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Returns if the upper edge of this panel is visible.
     *
     * @return <code>true</code> if the upper edge is visible, else <code>false</code>.
     */
    public boolean isVisibleUpperEdge() {
        // An unset property reads as false.
        return Boolean.TRUE.equals(getClientProperty("visibleUpperEdge"));
    }

    /**
     * Sets whether the upper edge of this panel should be visible.
     *
     * @param visibleUpperEdge whether the upper edge should be visible.
     */
    public void setVisibleUpperEdge(boolean visibleUpperEdge) {
        putClientProperty("visibleUpperEdge", Boolean.valueOf(visibleUpperEdge));

    }

    /**
     * Returns if the lower edge of this panel is visible.
     *
     * @return <code>true</code> if the lower edge is visible, else <code>false</code>.
     */
    public boolean isVisibleLowerEdge() {
        return Boolean.TRUE.equals(getClientProperty("visibleLowerEdge"));
    }

    /**
     * Sets whether the lower edge of this panel should be visible.
     *
     * @param visibleLowerEdge whether the lower edge should be visible.
     */
    public void setVisibleLowerEdge(boolean visibleLowerEdge) {
        putClientProperty("visibleLowerEdge", Boolean.valueOf(visibleLowerEdge));
    }

    /**
     * Returns if the leading edge of this panel is visible.
     *
     * @return <code>true</code> if the leading edge is visible, else <code>false</code>.
     */
    public boolean isVisibleLeadingEdge() {
        return Boolean.TRUE.equals(getClientProperty("visibleLeadingEdge"));
    }

    /**
     * Sets whether the leading edge of this panel should be visible.
     *
     * @param visibleLeadingEdge whether the leading edge should be visible.
     */
    public void setVisibleLeadingEdge(boolean visibleLeadingEdge) {
        putClientProperty("visibleLeadingEdge", Boolean.valueOf(visibleLeadingEdge));
    }

    /**
     * Returns if the trailing edge of this panel is visible.
     *
     * @return <code>true</code> if the trailing edge is visible, else <code>false</code>.
     */
    public boolean isVisibleTrailingEdge() {
        return Boolean.TRUE.equals(getClientProperty("visibleTrailingEdge"));
    }

    /**
     * Sets whether the trailing edge of this panel should be visible.
     *
     * @param visibleTrailingEdge whether the trailing edge should be visible.
     */
    public void setVisibleTrailingEdge(boolean visibleTrailingEdge) {
        putClientProperty("visibleTrailingEdge", Boolean.valueOf(visibleTrailingEdge));
    }

    /**
     * Sets the panel type for this panel.
     *
     * @param type the panel type, which is an {@link Integer} including one of the following values:
     *             <ul>
     *             <li>{@link ClientProperties#PANEL_USER_BACKGROUND}</li>
     *             <li>{@link ClientProperties#PANEL_USER_FOREGROUND}</li>
     *             <li>{@link ClientProperties#PANEL_BUTTONAREA_BACKGROUND}</li>
     *             </ul>
     * @throws IllegalArgumentException if the type is not allowed, compare {@link ClientProperties}.
     */
    public void setPanelType(Integer type) {
        // A null type throws NullPointerException when unboxed. Validation runs before any
        // property is stored, so a rejected type leaves the panel unchanged.
        checkType(type.intValue(), ERROR_MESSAGE);
        putClientProperty("panelType", type);
        // Keeps a separate flag that is true only for the user foreground type.
        putClientProperty("foregroundArea", Boolean.valueOf(type.intValue() == ClientProperties.PANEL_USER_FOREGROUND.intValue()));
    }

    /**
     * Returns the panel type of this panel.
     *
     * @return the panel type if set: <code>Integer</code>.
     */
    public Integer getPanelType() {
        return ClientPropertyUtil.integerValue(this, "panelType");
    }

    /**
     * Accepts only the three panel types listed in ClientProperties and returns the value
     * unchanged.
     */
    protected int checkType(int type, String message) {
        if (type != ClientProperties.PANEL_USER_FOREGROUND.intValue()
                && type != ClientProperties.PANEL_USER_BACKGROUND.intValue()
                && type != ClientProperties.PANEL_BUTTONAREA_BACKGROUND.intValue()) {
            throw new IllegalArgumentException(message);
        }
        return type;
    }
}
