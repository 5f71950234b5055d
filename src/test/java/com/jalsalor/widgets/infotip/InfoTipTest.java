/*
 * Shows a label with an info tip and an info button in a real frame, then drives the tip with
 * synthetic mouse moves. Each move is followed by a short wait and a flush of the event queue, so
 * the asserts see the tip's state afterwards. A vetoable listener records where the mouse was when
 * it was asked, and answers with a flag the test flips, which lets one test check both the veto
 * and the showing.
 */
package com.jalsalor.widgets.infotip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The info tip shown on hover, following the mouse, vetoed by a listener; the info button.
 */
public class InfoTipTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    private JFrame myFrame;
    private JLabel myInvoker;
    private InfoButton myButton;
    private InfoTip myTip;
    /**
     * Set by the test thread and read by the listener on the event thread; while false, the
     * listener vetoes the tip.
     */
    private boolean myAllow;
    private Point myAskedAt;

    @After
    public void disposeFrame() {
        // Runs after each test, because the frame is a real window that must not outlive it.
        myFrame.dispose();
    }

    /**
     * Sleeps 150 ms, then waits for an empty task on the event thread, so events queued before it
     * have been handled.
     */
    private void settle() throws Exception {
        Thread.sleep(150);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Sends a mouse move at (x, y) in the label's own coordinates, then settles.
     */
    private void move(int x, int y) throws Exception {
        LafTestSupport.onEdt(() -> myInvoker.dispatchEvent(
                new MouseEvent(myInvoker, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false)));
        settle();
    }

    @Test
    public void tipShowsOnHoverFollowsMouseAndCanBeVetoedButtonToggles() throws Exception {
        LafTestSupport.onEdt(() -> {
            myFrame = new JFrame();
            myFrame.setLayout(new FlowLayout());
            myInvoker = new JLabel("Hover over this label");
            myButton = new InfoButton("About this");
            myFrame.add(myInvoker);
            myFrame.add(myButton);
            myFrame.setBounds(100, 100, 400, 300);
            myFrame.setVisible(true);
            myTip = new InfoTip(myInvoker, "Tip text");
            myTip.addInfoTipListener(new VetoableInfoTipListener() {
                public boolean infoTipWillBecomeVisible(InfoTipEvent e) {
                    myAskedAt = e.getMouseLocation();
                    return myAllow;
                }

                public void infoTipWillBecomeInvisible(InfoTipEvent e) {
                }
            });
        });
        // The tip is placed from where the frame stands on the screen.
        LafTestSupport.settle();
        // The listener is asked with the mouse point (5, 5), and its veto keeps the tip hidden.
        move(5, 5);
        assertEquals(new Point(5, 5), myAskedAt);
        assertFalse(myTip.isVisible());
        myAllow = true;
        // The same kind of move, now allowed, shows the tip.
        move(6, 5);
        assertTrue(myTip.isVisible());

        myTip.setDisplayStrategy(InfoTip.DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE);
        move(30, 10);
        Point at = myTip.getLocationOnScreen();
        Point invokerAt = myInvoker.getLocationOnScreen();
        // In follow-mouse mode, the move to (30, 10) puts the tip at (20, 30) from the label's
        // corner, 10 pixels left of and 20 below the pointer.
        assertEquals(new Point(invokerAt.x + 20, invokerAt.y + 30), at);

        LafTestSupport.onEdt(myButton::doClick);
        settle();
        assertTrue(myButton.getInfoTip().isVisible());
        // A second click hides the button's tip at once, with no settle needed.
        LafTestSupport.onEdt(myButton::doClick);
        assertFalse(myButton.getInfoTip().isVisible());
    }
}
