package com.jalsalor.widgets;

import java.util.EventListener;

import javax.swing.JTabbedPane;

/**
 * Listener told when the user clicks the close icon of a tab of a closable {@link PTabbedPane}.
 * The tab is removed after all listeners have been told.
 */
public interface TabCloseListener extends EventListener {

    /**
     * Called before the tab is removed.
     *
     * @param tabbedPane the tabbed pane holding the tab
     * @param tabIndex   the index of the tab to be closed
     */
    void tabClosing(JTabbedPane tabbedPane, int tabIndex);
}
