/*
 * Checks PTabbedPane under the look and feel in real frames on the event thread. Ten tabs at 300
 * wide, limited to three rows, show an overflow tab whose popup list holds the hidden tabs and
 * selects the one released on. Closing through the close icon notifies every listener before the
 * tab is removed. A maximum tab width clips titles, and the selected tab is wider for the same
 * title. Content border segments change only this pane's layout, not the shared UIManager insets.
 * Input is simulated by dispatching mouse events, and the frame is disposed after each test.
 */
package com.jalsalor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.NetTabbedPaneUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PTabbedPane under the Net look and feel: overflow tab, closable tabs, maximum tab width, bold
 * selected tab and content border segments.
 */
public class PTabbedPaneTest {

    private JFrame myFrame;

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @After
    public void disposeFrame() throws Exception {
        LafTestSupport.onEdt(() -> {
            if (myFrame != null) {
                myFrame.dispose();
            }
        });
    }

    /**
     * Titles are the given title plus the index, each tab holds a label, and the frame is stored
     * for disposal.
     */
    private PTabbedPane showPane(String title, int tabs, int width) {
        PTabbedPane pane = new PTabbedPane();
        for (int i = 0; i < tabs; i++) {
            pane.addTab(title + i, new JLabel("content " + i));
        }
        myFrame = new JFrame();
        myFrame.add(pane);
        myFrame.setSize(width, 200);
        myFrame.setVisible(true);
        myFrame.validate();
        return pane;
    }

    private static void mouse(Component c, int id, int x, int y) {
        // A button-one event with the down mask, one click and no popup trigger, dispatched
        // straight to the component.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    /** Finds the list of the popup opened by the given pane. */
    private static JList<?> findPopupList(Container c, Component invoker) {
        // Depth-first search for a showing JList inside a JPopupMenu whose invoker is the pane, so
        // lists in other popups are skipped.
        for (Component child : c.getComponents()) {
            JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, child);
            if (child instanceof JList && child.isShowing() && popup != null && popup.getInvoker() == invoker) {
                return (JList<?>) child;
            }
            JList<?> found = (child instanceof Container) ? findPopupList((Container) child, invoker) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void overflowTabListsHiddenTabsAndSelectsTheChosenOne() throws Exception {
        LafTestSupport.onEdt(() -> {
            PTabbedPane pane = showPane("Tab number ", 10, 300);
            pane.setMaximumRowCount(3);
            // Painting runs the layout that decides whether the overflow tab is needed.
            LafTestSupport.paint(pane, pane.getWidth(), pane.getHeight());
            assertTrue(((NetTabbedPaneUI) pane.getUI()).isOverflowShown());
            int last = 0;
            // Hidden tabs have a width of at most 1, so this walks to the last shown tab and
            // assumes at least one tab after it is hidden. If tabs 0-4 show, last is 4 and the
            // popup should hold 9-4=5 entries.
            while (pane.getBoundsAt(last + 1).width > 1) {
                last++;
            }
            Rectangle lastRect = pane.getBoundsAt(last);
            // Presses 8 pixels past the last shown tab's right edge, where the test expects the
            // overflow tab, at mid height.
            mouse(pane, MouseEvent.MOUSE_PRESSED, lastRect.x + lastRect.width + 8, lastRect.y + lastRect.height / 2);

            JList<?> list = null;
            // The popup may live in any window, so each window is searched until the list is
            // found.
            for (Window w : Window.getWindows()) {
                list = (list == null) ? findPopupList(w, pane) : list;
            }
            assertEquals(3, list.getVisibleRowCount());
            assertEquals(9 - last, list.getModel().getSize());
            Rectangle cell = list.getCellBounds(1, 1);
            // The list holds tabs last+1 to 9, so row 1 is tab last+2; with last 4, releasing
            // there selects tab 6.
            mouse(list, MouseEvent.MOUSE_RELEASED, cell.x + 2, cell.y + 2);
            assertEquals(last + 2, pane.getSelectedIndex());
            assertFalse(list.isShowing());
            pane.doLayout();
            // After layout the chosen tab must be among the shown tabs.
            assertTrue(pane.getBoundsAt(last + 2).width > 1);
        });
    }

    @Test
    public void closeIconNotifiesEveryListenerThenClosesTheTab() throws Exception {
        LafTestSupport.onEdt(() -> {
            PTabbedPane pane = showPane("Tab ", 3, 600);
            pane.setTabsClosable(true);
            final List<Integer> closed = new ArrayList<Integer>();
            // Two listeners, to show that every one is told, not just the first.
            for (int i = 0; i < 2; i++) {
                pane.addTabCloseListener(new TabCloseListener() {
                    public void tabClosing(JTabbedPane tabbedPane, int tabIndex) {
                        closed.add(tabIndex);
                    }
                });
            }
            pane.setSelectedIndex(1);
            pane.doLayout();
            Rectangle tab = pane.getBoundsAt(1);
            // 14 pixels in from the right edge of tab 1, where the close icon is expected, at mid
            // height; a press and a release there make the click.
            int x = tab.x + tab.width - 14;
            int y = tab.y + tab.height / 2;
            mouse(pane, MouseEvent.MOUSE_PRESSED, x, y);
            mouse(pane, MouseEvent.MOUSE_RELEASED, x, y);
            // Each listener got index 1 before the removal; afterwards "Tab 2" moves down to index
            // 1.
            assertEquals("[1, 1]", closed.toString());
            assertEquals(2, pane.getTabCount());
            assertEquals("Tab 2", pane.getTitleAt(1));
        });
    }

    @Test
    public void maxTabWidthClipsTheTitleAndSelectedTabIsBold() throws Exception {
        LafTestSupport.onEdt(() -> {
            PTabbedPane pane = showPane("Same title ", 2, 600);
            // Both tabs now share one title, so tab 0 can only be wider through the bold font of
            // the selected tab.
            pane.setTitleAt(1, pane.getTitleAt(0));
            pane.doLayout();
            assertTrue(pane.getBoundsAt(0).width > pane.getBoundsAt(1).width);

            pane.removeTabAt(1);
            pane.setTitleAt(0, "A very long title that does not fit into sixty pixels");
            pane.setMaxTabWidth(60);
            BufferedImage image = LafTestSupport.paint(pane, pane.getWidth(), pane.getHeight());
            Rectangle tab = pane.getBoundsAt(0);
            assertTrue(tab.width < 70);
            // Without clipping the full title runs on to the right of the tab.
            for (int x = tab.x + tab.width + 2; x < tab.x + tab.width + 200; x++) {
                for (int y = tab.y + 3; y < tab.y + tab.height - 3; y++) {
                    int rgb = image.getRGB(x, y);
                    // Dark means more than half opaque with red and green under 80. Any such pixel
                    // in the 200 columns right of the tab would be title text that escaped the
                    // clip.
                    boolean dark = (rgb >>> 24) > 128 && (rgb & 0xff) < 80 && ((rgb >> 8) & 0xff) < 80;
                    assertFalse("text at " + x + "," + y, dark);
                }
            }
        });
    }

    @Test
    public void contentBorderSegmentsTrimOnlyThisPane() throws Exception {
        LafTestSupport.onEdt(() -> {
            // Cloned, so the later check compares against the value from before the pane was set
            // up rather than the same object.
            Insets shared = (Insets) UIManager.getInsets("TabbedPane.contentBorderInsets").clone();
            PTabbedPane pane = showPane("Tab ", 1, 300);
            JLabel content = (JLabel) pane.getComponentAt(0);
            // Only the TOP segment is painted, so no left border takes room and the content starts
            // at the pane's left inset.
            content.putClientProperty("contentBorderPainted", Boolean.TRUE);
            pane.setPaintedContentBorderSegments(new int[] {SwingConstants.TOP});
            pane.doLayout();
            assertEquals(shared, UIManager.getInsets("TabbedPane.contentBorderInsets"));
            assertEquals(pane.getInsets().left, content.getX());

            content.putClientProperty("contentBorderPainted", null);
            // With the content border off, the content must fill the whole width inside the pane's
            // insets.
            pane.setContentBorderPainted(false);
            pane.doLayout();
            assertEquals(pane.getWidth() - pane.getInsets().left - pane.getInsets().right, content.getWidth());
        });
    }
}
