package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JTabbedPane;

/**
 * Basic tabbed pane.
 */
public class PTabbedPane extends JTabbedPane {

    public PTabbedPane() {
        super();
    }

    public PTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }

    /**
     * Determines whether the content border (including tabs) should be painted.
     *
     * @param painted boolean if <code>true</code>, the content border is painted
     * @see #isContentBorderPainted
     */
    public void setContentBorderPainted(boolean painted) {
        // Storing an explicit FALSE matters, because an absent property reads as true.
        putClientProperty("contentBorderPainted", (painted) ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Returns whether the content border should be painted.
     *
     * @return boolean if <code>true</code>, the content border is painted; <code>true</code> if not set
     * @see #setContentBorderPainted
     */
    public boolean isContentBorderPainted() {
        Object value = getClientProperty("contentBorderPainted");
        // The border is painted by default, so false is returned only when FALSE has been stored
        // explicitly.
        return (value == null) ? true : Boolean.TRUE.equals(value);
    }

    /**
     * Sets the visibility of the content border at top, left, right or bottom of the tabbed pane.
     *
     * @param paintedSegments <code>int[]</code> with the following possible values:
     *                        <ul>
     *                        <li><code>SwingConstants.TOP</code> and <code>SwingConstants.BOTTOM</code> for top and bottom content border</li>
     *                        <li><code>SwingConstants.LEFT</code> and <code>SwingConstants.RIGHT</code> for left and right content border</li>
     *                        </ul>
     */
    public void setPaintedContentBorderSegments(int[] paintedSegments) {
        // The array is stored as given, so later changes to it by the caller also affect the pane.
        putClientProperty("OrangeTouch.paintedContentBorderSegments", paintedSegments);
    }

    /**
     * Sets the maximum number of displayed rows in popup => the number of displayed tabs in popup list.
     * <p>
     * The property <code>OrangeTouch.popupMaximumRowCount</code> is used.
     *
     * @param count int
     */
    public void setMaximumRowCount(int count) {
        putClientProperty("OrangeTouch.popupMaximumRowCount", Integer.valueOf(count));
    }


    /**
     * Returns the current value of property <code>OrangeTouch.popupMaximumRowCount</code>.
     *
     * @return int
     */
    public int getMaximumRowCount() {
        return ClientPropertyUtil.intValue(this, "OrangeTouch.popupMaximumRowCount");
    }

    /**
     * Sets the closable property specifying whether tabs are closable by the user.
     *
     * @param closable if <code>true</code> all tabs preceded by a close button, <code>false</code> otherwise
     */
    public void setTabsClosable(boolean closable) {
        putClientProperty("OrangeTouch.closableTabs", Boolean.valueOf(closable));
        // Repaints so that close buttons appear or disappear at once.
        repaint();
    }

    /**
     * Gets the closable property of the pane.
     *
     * @return <code>true</code> if tabs are closable, <code>false</code> otherwise
     * @see #setTabsClosable(boolean)
     */
    public boolean areTabsClosable() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.closableTabs");
    }

    /**
     * Adds a listener to this tabbed pane which should be called when the user
     * presses the tab close button in a tab.
     *
     * @param tabCloseListener the {@link TabCloseListener} to add. If already added, then it will not be added again.
     */
    public void addTabCloseListener(TabCloseListener tabCloseListener) {
        // The listener set is created the first time a listener is added. Being a Set, it ignores
        // duplicates.
        Set<TabCloseListener> closeListeners = (Set<TabCloseListener>) getClientProperty("OrangeTouch.tabCloseListeners");
        if (closeListeners == null) {
            closeListeners = new LinkedHashSet<TabCloseListener>();
            closeListeners.add(tabCloseListener);
            putClientProperty("OrangeTouch.tabCloseListeners", closeListeners);
        } else {
            closeListeners.add(tabCloseListener);
        }
    }

    /**
     * Removes a {@link TabCloseListener} from this tabbed pane.
     *
     * @param tabCloseListener the {@link TabCloseListener} to remove. If not previously added, then this call will be ignored.
     */
    public void removeTabCloseListener(TabCloseListener tabCloseListener) {
        Set<TabCloseListener> closeListeners = (Set<TabCloseListener>) getClientProperty("OrangeTouch.tabCloseListeners");
        if (closeListeners != null) {
            // If no listener was ever added there is no set, and the call does nothing.
            closeListeners.remove(tabCloseListener);
        }
    }

    /**
     * Sets the maximum width in pixel that a tab can have.
     *
     * @param maxWidth the width in pixel.
     */
    public void setMaxTabWidth(int maxWidth) {
        putClientProperty("OrangeTouch.maxTabWidth", Integer.valueOf(maxWidth));
    }

}
