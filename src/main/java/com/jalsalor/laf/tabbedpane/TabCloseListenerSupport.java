package com.jalsalor.laf.tabbedpane;

import com.jalsalor.widgets.TabCloseListener;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JTabbedPane;

/**
 * Closes tabs of a closable tabbed pane: tells the {@link TabCloseListener}s that
 * <code>PTabbedPane</code> keeps in the client property <code>OrangeTouch.tabCloseListeners</code>,
 * then removes the tab.
 */
public class TabCloseListenerSupport
  {
    private JTabbedPane myTabbedPane;

    /**
     * Creates the support for the given tabbed pane.
     *
     * @param tabbedPane the tabbed pane whose tabs are closed
     */
    public TabCloseListenerSupport(JTabbedPane tabbedPane)
      {
        myTabbedPane = tabbedPane;
      }

    /**
     * Notifies the tab close listeners and removes the tab.
     *
     * @param tabIndex index of the tab whose close icon was clicked
     */
    public void closeTab(int tabIndex)
      {
        Object listeners = myTabbedPane.getClientProperty("OrangeTouch.tabCloseListeners");
        // When the property is missing or not a collection, no listener is told but the tab is
        // still removed.
        if (listeners instanceof Collection)
          {
            // A copy, so a listener may add or remove listeners while it is told.
            for (Object listener : new ArrayList<Object>((Collection<?>) listeners))
              {
                ((TabCloseListener) listener).tabClosing(myTabbedPane, tabIndex);
              }
          }
        // A listener may have removed tabs already, so the index is checked against the current
        // count.
        if (tabIndex < myTabbedPane.getTabCount())
          {
            myTabbedPane.removeTabAt(tabIndex);
          }
      }
  }
