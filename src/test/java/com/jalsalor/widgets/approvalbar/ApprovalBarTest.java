/*
 * Checks the approval bar inside a frame. After showBar, the bar starts shorter than its layout's
 * preferred height and grows until it reaches it. Its Apply button is the root pane's default
 * button, and Apply and Escape each reach the single listener with their own button as the source.
 * After hideBar, the bar is disabled at once and becomes invisible later. Swing state is read on
 * the event dispatch thread, while the waiting happens on the test thread.
 */
package com.jalsalor.widgets.approvalbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The approval bar slides in and out and reports Apply and Cancel.
 */
public class ApprovalBarTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /** Waits up to ten seconds for the condition, checking it on the event dispatch thread. */
    private static void waitFor(final BooleanSupplier condition) throws Exception {
        // The one-element array lets the lambda, which runs on the EDT, pass its result back.
        // Polling every 20 ms up to 500 times gives about ten seconds.
        final boolean[] met = new boolean[1];
        for (int i = 0; i < 500 && !met[0]; i++) {
            Thread.sleep(20);
            LafTestSupport.onEdt(() -> met[0] = condition.getAsBoolean());
        }
        assertTrue("condition not met in time", met[0]);
    }

    @Test
    public void barSlidesInReportsApplyAndEscapeCancelAndSlidesOut() throws Exception {
        final List<Object> sources = new ArrayList<Object>();
        // The array and the AtomicInteger hold values set inside the EDT runnables, for the checks
        // that come later.
        final ApprovalBar[] bar = new ApprovalBar[1];
        final JFrame frame = new JFrame();
        final AtomicInteger fullHeight = new AtomicInteger();
        try {
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    // The listener records each event's source, so the checks can tell which
                    // button fired and in what order.
                    bar[0] = new ApprovalBar(e -> sources.add(e.getSource()), "Apply", KeyEvent.VK_A, "Cancel");
                    frame.add(new JPanel(), BorderLayout.CENTER);
                    frame.add(bar[0], BorderLayout.SOUTH);
                    frame.setSize(400, 300);
                    frame.setVisible(true);
                    assertFalse(bar[0].isShowing());
                    bar[0].showBar();
                    // The full height is read from the layout manager, because the bar's own
                    // preferred size is smaller while it slides in, as the next assertion shows.
                    fullHeight.set(bar[0].getLayout().preferredLayoutSize(bar[0]).height);
                    assertTrue(bar[0].getPreferredSize().height < fullHeight.get());
                }
            });
            // Slid in when it has its full height.
            waitFor(() -> bar[0].getHeight() == fullHeight.get());
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    ApprovalBar b = bar[0];
                    assertSame(b.getApplyButton(), b.getRootPane().getDefaultButton());
                    b.getApplyButton().doClick();
                    // Escape is given to the key bindings from the content pane, not from the bar.
                    // So Cancel is reached only through a WHEN_IN_FOCUSED_WINDOW binding, which
                    // works from anywhere in the window.
                    SwingUtilities.processKeyBindings(new KeyEvent(frame.getContentPane(), KeyEvent.KEY_PRESSED,
                            System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
                    assertEquals(2, sources.size());
                    assertSame(b.getApplyButton(), sources.get(0));
                    assertSame(b.getCancelButton(), sources.get(1));
                    // hideBar disables Apply and clears the bar-visible flag at once. The
                    // component itself turns invisible later, and the waitFor below waits for
                    // that.
                    b.hideBar();
                    assertFalse(b.getApplyButton().isEnabled());
                    assertFalse(b.isBarVisible());
                }
            });
            waitFor(() -> !bar[0].isVisible());
        } finally {
            LafTestSupport.onEdt(() -> frame.dispose());
        }
    }
}
