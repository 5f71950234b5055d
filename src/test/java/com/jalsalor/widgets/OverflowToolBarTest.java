/*
 * Builds a real frame too narrow for an eight-button tool bar with a separator, then checks the
 * overflow path on the event thread. The last component is pushed outside the bar. The overflow
 * button's popup opens in its own window and takes the clipped components out of the tool bar. The
 * popup's several-rows button then swaps in WrappingLayout, which brings all nine components back
 * and makes the bar taller. The frame is kept in a field so it can be disposed after each test.
 */
package com.jalsalor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.toolbar.OverflowButton;
import com.jalsalor.laf.toolbar.WrappingLayout;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * OverflowToolBar: clipped components are hidden and shown in the overflow popup, from where the
 * tool bar can switch to wrapping rows.
 */
public class OverflowToolBarTest {

    private JFrame myFrame;

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @After
    public void disposeFrame() throws Exception {
        // Disposes the frame on the event thread so no window outlives the test.
        LafTestSupport.onEdt(() -> {
            myFrame.dispose();
        });
    }

    /**
     * Depth-first search through the container tree; it returns the first button whose text equals
     * the given text, or null.
     */
    private static AbstractButton findButton(Container c, String text) {
        for (Component child : c.getComponents()) {
            if ((child instanceof AbstractButton) && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton found = (child instanceof Container) ? findButton((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void clippedButtonsGoToThePopupAndSeveralRowsWrapTheToolBar() throws Exception {
        LafTestSupport.onEdt(() -> {
            JToolBar toolBar = new JToolBar();
            for (int i = 0; i < 8; i++) {
                if (i == 4) {
                    toolBar.addSeparator();
                }
                toolBar.add(new JButton("Button " + i));
            }
            // Turns on the wrapping option that the popup's several-rows button acts on later in
            // the test.
            toolBar.putClientProperty("OrangeTouch.toolbarWrappingEnabled", Boolean.TRUE);
            OverflowToolBar overflowToolBar = new OverflowToolBar(toolBar);
            myFrame = new JFrame();
            myFrame.add(overflowToolBar, BorderLayout.NORTH);
            myFrame.setSize(260, 150);
            myFrame.setVisible(true);
            myFrame.validate();

            // The overflow button is the second child of the OverflowToolBar.
            OverflowButton overflowButton = (OverflowButton) overflowToolBar.getComponent(1);
            assertTrue(overflowButton.isVisible());
            // Index 8 is the last of nine children: eight buttons plus the separator added before
            // button 4. It counts as clipped when it lies wholly left or wholly right of the bar.
            Component last = toolBar.getComponent(8);
            assertTrue(last.getX() + last.getWidth() <= 0 || last.getX() >= toolBar.getWidth());

            overflowButton.doClick();
            int inPopup = overflowButton.getOverflowComponentCount();
            assertTrue(inPopup > 0);
            Window popup = SwingUtilities.getWindowAncestor(overflowButton.getOverflowComponents()[0]);
            assertNotSame(myFrame, popup);
            assertTrue(popup.isShowing());
            // Components shown in the popup are removed from the tool bar, so the two counts add
            // up to nine.
            assertEquals(9 - inPopup, toolBar.getComponentCount());

            // Single-row height, kept for comparison once the bar wraps.
            int rowHeight = toolBar.getPreferredSize().height;
            // The button is found by its localized text, so the lookup reads the same resource
            // key.
            findButton(popup, WidgetResources.getString("ToolBar.AllowSeveralRows")).doClick();
            assertTrue(toolBar.getLayout() instanceof WrappingLayout);
            // With wrapping on, the components from the popup are back in the tool bar.
            assertEquals(9, toolBar.getComponentCount());
            assertTrue(toolBar.getPreferredSize().height > rowHeight);
        });
    }
}
