package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.NetTabbedPaneUI;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Overflow handling of the Net scroll tab layout: tabs that do not fit into one run go behind the
 * overflow tab (a chevron after the last visible tab). Clicking it, or pressing Alt+Down, opens a
 * popup list of the hidden tabs; choosing one selects it. The first and the selected tab are never
 * hidden. The popup shows as many rows as the pane's <code>OrangeTouch.popupMaximumRowCount</code>
 * (<code>PTabbedPane.setMaximumRowCount</code>), 8 when unset.
 */
public class TabbedPaneOverflowSupport
  {
    /** Width reserved for the overflow tab; NetTabbedPaneUI paints it this wide. */
    private static final int OVERFLOW_TAB_WIDTH = 22;

    private static final int DEFAULT_ROW_COUNT = 8;

    private static final String SHOW_POPUP_ACTION = "showOverflowPopup";

    private static final KeyStroke SHOW_POPUP_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK);

    private JTabbedPane myTabbedPane;

    /** Per tab whether it lies in the overflow; null while nothing is cached (no overflow). */
    private boolean[] myInOverflow;

    private Rectangle myOverflowRectangle = new Rectangle();

    private boolean myOverflowRollovered;

    private JPopupMenu myPopup;

    /** The event during which the popup last closed, so the press that closed it does not reopen it. */
    private AWTEvent myPopupClosingEvent;

    private MouseHandler myMouseHandler = new MouseHandler();

    private Action myShowPopupAction = new AbstractAction()
      {
        public void actionPerformed(ActionEvent e)
          {
            showPopup();
          }
      };

    /**
     * Creates the support for the given tabbed pane.
     *
     * @param tabbedPane the tabbed pane
     */
    public TabbedPaneOverflowSupport(JTabbedPane tabbedPane)
      {
        myTabbedPane = tabbedPane;
      }

    /** Adds the mouse handling of the overflow tab. */
    public void installListeners()
      {
        myTabbedPane.addMouseListener(myMouseHandler);
        myTabbedPane.addMouseMotionListener(myMouseHandler);
      }

    /** Removes the mouse handling and closes the popup. */
    public void uninstallListeners()
      {
        myTabbedPane.removeMouseListener(myMouseHandler);
        myTabbedPane.removeMouseMotionListener(myMouseHandler);
        hidePopup();
      }

    /** Binds Alt+Down to opening the overflow popup. */
    public void installKeyboardActions()
      {
        myTabbedPane.getInputMap(JComponent.WHEN_FOCUSED).put(SHOW_POPUP_KEY, SHOW_POPUP_ACTION);
        myTabbedPane.getActionMap().put(SHOW_POPUP_ACTION, myShowPopupAction);
      }

    /** Removes the key binding of the overflow popup. */
    public void uninstallKeyboardActions()
      {
        myTabbedPane.getInputMap(JComponent.WHEN_FOCUSED).remove(SHOW_POPUP_KEY);
        myTabbedPane.getActionMap().remove(SHOW_POPUP_ACTION);
      }

    /**
     * Decides which tabs fit into the run. Called before the tab rectangles are calculated.
     * Only horizontal runs overflow.
     *
     * @param tabAreaWidth width of the tab area
     * @param startX       x of the first tab
     * @param rects        the tab rectangles about to be calculated
     */
    public void updateCachedValues(int tabAreaWidth, int startX, Rectangle[] rects)
      {
        // Cleared first, so every early return below means "no overflow".
        myInOverflow = null;
        // Only tabs that have both a rectangle and a tab in the pane are measured.
        int tabCount = Math.min(rects.length, myTabbedPane.getTabCount());
        int placement = myTabbedPane.getTabPlacement();
        if ((tabCount == 0) || (placement == SwingConstants.LEFT) || (placement == SwingConstants.RIGHT)
            || !(myTabbedPane.getUI() instanceof NetTabbedPaneUI))
          {
            return;
          }
        NetTabbedPaneUI ui = (NetTabbedPaneUI) myTabbedPane.getUI();
        FontMetrics metrics = myTabbedPane.getFontMetrics(myTabbedPane.getFont());
        int[] widths = new int[tabCount];
        int total = 0;
        for (int i = 0; i < tabCount; i++)
          {
            widths[i] = ui.calculateTabWidth(placement, i, metrics);
            total += widths[i];
          }
        // Right edge of the tab area in pane coordinates.
        int right = myTabbedPane.getInsets().left + tabAreaWidth;
        // When all tabs fit, nothing is cached and isInOverflow is false for every tab.
        if (startX + total <= right)
          {
            return;
          }

        // The first and the selected tab always stay; the others are kept in order as long as
        // they fit in front of the overflow tab.
        int selected = myTabbedPane.getSelectedIndex();
        // Space left after the overflow tab, the first tab and the selected tab. For example,
        // right 300, startX 2, first tab 60 and selected tab 80 give 300 - 22 - 2 - 60 - 80 = 136.
        int room = right - OVERFLOW_TAB_WIDTH - startX - widths[0] - ((selected > 0) ? widths[selected] : 0);
        boolean[] inOverflow = new boolean[tabCount];
        boolean full = false;
        // Tab 0 is never marked. The selected tab is skipped and stays false.
        for (int i = 1; i < tabCount; i++)
          {
            if (i != selected)
              {
                // Once one tab does not fit, every later one goes to the overflow, even a narrower
                // one. The visible tabs therefore keep their order without gaps. With room 136 and
                // widths 70, 90 and 50, the first fits (room 66) and the other two are hidden.
                full = full || (widths[i] > room);
                inOverflow[i] = full;
                room -= full ? 0 : widths[i];
              }
          }
        myInOverflow = inOverflow;
      }

    /**
     * Returns whether the tab lies in the overflow. Never true for the first or the selected tab.
     *
     * @param tabIndex the tab index
     * @return <code>true</code> if the tab is hidden behind the overflow tab
     */
    public boolean isInOverflow(int tabIndex)
      {
        // The selection is checked again because it may change after caching; a newly selected tab
        // is shown without recalculating.
        return (myInOverflow != null) && (tabIndex > 0) && (tabIndex < myInOverflow.length)
               && (tabIndex != myTabbedPane.getSelectedIndex()) && myInOverflow[tabIndex];
      }

    /**
     * Returns whether any tab lies in the overflow.
     *
     * @return <code>true</code> if the overflow tab is needed
     */
    public boolean hasOverflow()
      {
        // Starts at 1 because tab 0 is never hidden.
        for (int i = 1; i < myTabbedPane.getTabCount(); i++)
          {
            if (isInOverflow(i))
              {
                return true;
              }
          }
        return false;
      }

    /**
     * Returns the index of the last tab that is not in the overflow.
     *
     * @return the tab index, -1 without tabs
     */
    public int getLastVisibleTab()
      {
        int index = myTabbedPane.getTabCount() - 1;
        while ((index >= 0) && isInOverflow(index))
          {
            index--;
          }
        return index;
      }

    /**
     * Sets the bounds of the overflow tab, as painted.
     *
     * @param x x position
     * @param y y position
     * @param w width
     * @param h height
     */
    public void setOverflowButtonBounds(int x, int y, int w, int h)
      {
        myOverflowRectangle.setBounds(x, y, w, h);
      }

    /**
     * Returns the bounds of the overflow tab; empty before it was painted.
     *
     * @return a copy of the bounds, never <code>null</code>
     */
    public Rectangle getOverflowRectangle()
      {
        // A copy, so callers cannot move the stored bounds.
        return new Rectangle(myOverflowRectangle);
      }

    /**
     * Returns whether the mouse is over the overflow tab.
     *
     * @return <code>true</code> while the mouse is over the overflow tab
     */
    public boolean isOverflowRollovered()
      {
        return myOverflowRollovered;
      }

    /**
     * Returns whether the popup list of hidden tabs is showing.
     *
     * @return <code>true</code> while the popup shows
     */
    public boolean isOverflowVisible()
      {
        return (myPopup != null) && myPopup.isVisible();
      }

    /**
     * Called before the selection moves by keyboard. The newly selected tab leaves the overflow by
     * itself, as the selected tab is never hidden; an open popup is closed.
     *
     * @param direction the navigation direction
     */
    public void navigateSelectedTab(int direction)
      {
        hidePopup();
      }

    private void hidePopup()
      {
        if (isOverflowVisible())
          {
            myPopup.setVisible(false);
          }
      }

    private void showPopup()
      {
        // Showing the popup needs the pane on screen to place it.
        if (!hasOverflow() || !myTabbedPane.isShowing())
          {
            return;
          }
        // The model holds tab indices, so a chosen row maps back to its tab; the renderer shows
        // that tab's title, icon and enabled state.
        final DefaultListModel<Integer> model = new DefaultListModel<Integer>();
        for (int i = 0; i < myTabbedPane.getTabCount(); i++)
          {
            if (isInOverflow(i))
              {
                model.addElement(Integer.valueOf(i));
              }
          }
        final JList<Integer> list = new JList<Integer>(model);
        list.setCellRenderer(new DefaultListCellRenderer()
          {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus)
              {
                int tab = ((Integer) value).intValue();
                super.getListCellRendererComponent(l, myTabbedPane.getTitleAt(tab), index, selected, focus);
                setIcon(myTabbedPane.getIconAt(tab));
                setEnabled(myTabbedPane.isEnabledAt(tab));
                return this;
              }
          });
        int rows = ClientPropertyUtil.intValue(myTabbedPane, "OrangeTouch.popupMaximumRowCount");
        // Unset or non-positive counts use 8. Three hidden tabs show 3 rows; 20 hidden tabs with a
        // count of 5 show 5 rows and scroll.
        list.setVisibleRowCount(Math.min((rows > 0) ? rows : DEFAULT_ROW_COUNT, model.size()));
        // The first row is preselected so Enter works without moving first.
        list.setSelectedIndex(0);
        list.addMouseListener(new MouseAdapter()
          {
            @Override
            public void mouseReleased(MouseEvent e)
              {
                // locationToIndex gives the nearest row, or -1 for an empty list; choose checks
                // the range.
                choose(model, list.locationToIndex(e.getPoint()));
              }
          });
        list.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "chooseTab");
        list.getActionMap().put("chooseTab", new AbstractAction()
          {
            public void actionPerformed(ActionEvent e)
              {
                choose(model, list.getSelectedIndex());
              }
          });

        JScrollPane scroll = new JScrollPane(list);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        myPopup = new JPopupMenu();
        myPopup.setLayout(new BorderLayout());
        myPopup.add(scroll);
        myPopup.addPopupMenuListener(new PopupMenuListener()
          {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
              {
              }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
              {
                // A press on the overflow tab first closes the popup as an outside click, then
                // reaches mousePressed during the same event.
                myPopupClosingEvent = EventQueue.getCurrentEvent();
                // The visible state of the popup changes, so the overflow tab is painted again.
                myTabbedPane.repaint(myOverflowRectangle);
              }

            public void popupMenuCanceled(PopupMenuEvent e)
              {
              }
          });
        int y = myOverflowRectangle.y + myOverflowRectangle.height;
        // Below the pane the popup opens above the overflow tab, raised by its own preferred
        // height.
        if (myTabbedPane.getTabPlacement() == SwingConstants.BOTTOM)
          {
            y = myOverflowRectangle.y - myPopup.getPreferredSize().height;
          }
        myPopup.show(myTabbedPane, myOverflowRectangle.x, y);
        // Focus goes to the list so the arrow keys and Enter act on it.
        list.requestFocusInWindow();
        myTabbedPane.repaint(myOverflowRectangle);
      }

    private void choose(DefaultListModel<Integer> model, int listIndex)
      {
        // The popup closes even when the choice is out of range.
        hidePopup();
        if ((listIndex >= 0) && (listIndex < model.size()))
          {
            int tab = model.get(listIndex).intValue();
            // The tab may have been removed or disabled while the popup was open.
            if ((tab < myTabbedPane.getTabCount()) && myTabbedPane.isEnabledAt(tab))
              {
                myTabbedPane.setSelectedIndex(tab);
              }
          }
      }

    private void setRollovered(boolean rollovered)
      {
        // Repaints only on a change, not on every mouse move.
        if (rollovered != myOverflowRollovered)
          {
            myOverflowRollovered = rollovered;
            myTabbedPane.repaint(myOverflowRectangle);
          }
      }

    /**
     * Opens the popup on a press on the overflow tab and tracks its rollover state.
     */
    private class MouseHandler extends MouseAdapter
      {
        @Override
        public void mousePressed(MouseEvent e)
          {
            if (SwingUtilities.isLeftMouseButton(e) && myTabbedPane.isEnabled() && hasOverflow()
                && myOverflowRectangle.contains(e.getPoint()))
              {
                // A press while the popup shows closes it. If this same press already closed it,
                // the popup is not opened again.
                if (isOverflowVisible())
                  {
                    hidePopup();
                  }
                else if (EventQueue.getCurrentEvent() != myPopupClosingEvent)
                  {
                    showPopup();
                  }
              }
          }

        @Override
        public void mouseMoved(MouseEvent e)
          {
            setRollovered(hasOverflow() && myOverflowRectangle.contains(e.getPoint()));
          }

        @Override
        public void mouseExited(MouseEvent e)
          {
            setRollovered(false);
          }
      }
  }
