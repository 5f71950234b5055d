/*
 * Tests Net scroll panes. A 1000-pixel-tall JumpScrollable view is placed in a 200 by 200 pane,
 * and painting it lays everything out. The test then checks that the vertical scroll bar has a Net
 * UI with two NetArrowButtons. It finds the jump buttons among the pane's children by their
 * tooltips and checks that they sit just below the bar and scroll the view by the fixed jump
 * increment.
 */
package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.scrollbar.NetArrowButton;
import com.jalsalor.widgets.JumpScrollable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Scroll panes: Net scroll bars with NetArrowButtons, and jump-scroll buttons under the vertical
 * bar for a JumpScrollable view.
 */
public class NetScrollPaneJumpTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /** A tall view that jumps by 150 pixels. */
    private static class JumpView extends JPanel implements JumpScrollable {
        JumpView() {
            // At 1000 pixels the view is much taller than the 200-pixel pane, so there is room to
            // scroll two jumps down.
            setPreferredSize(new Dimension(100, 1000));
        }

        /**
         * The same 150 pixels are returned whatever the visible area or direction.
         */
        public int getJumpScrollIncrement(Rectangle visibleRect, int direction) {
            return 150;
        }

        public String getTooltipText(int direction) {
            // A negative direction means up. The test tells the two buttons apart by this text.
            return (direction < 0) ? "up" : "down";
        }
    }

    @Test
    public void scrollBarsHaveNetArrowsAndJumpButtonsScrollTheView() throws Exception {
        LafTestSupport.onEdt(() -> {
            JScrollPane scroll = new JScrollPane(new JumpView());
            LafTestSupport.paint(scroll, 200, 200);
            JScrollBar bar = scroll.getVerticalScrollBar();
            assertTrue(bar.getUI() instanceof NetScrollBarUI);
            int arrows = 0;
            for (Component c : bar.getComponents()) {
                // The bar holds exactly two NetArrowButton children.
                arrows += (c instanceof NetArrowButton) ? 1 : 0;
            }
            assertEquals(2, arrows);

            JButton up = null;
            JButton down = null;
            // Jump buttons are direct children of the scroll pane and are told apart only by their
            // tooltips.
            for (Component c : scroll.getComponents()) {
                if (c instanceof JButton) {
                    up = "up".equals(((JButton) c).getToolTipText()) ? (JButton) c : up;
                    down = "down".equals(((JButton) c).getToolTipText()) ? (JButton) c : down;
                }
            }
            // The up button starts exactly where the vertical bar ends.
            assertEquals(bar.getY() + bar.getHeight(), up.getY());
            // Two jumps down move the view from 0 to 150 and then to 300.
            down.doClick();
            down.doClick();
            assertEquals(300, scroll.getViewport().getViewPosition().y);
            // One jump up moves the view back from 300 to 150.
            up.doClick();
            assertEquals(150, scroll.getViewport().getViewPosition().y);
        });
    }
}
