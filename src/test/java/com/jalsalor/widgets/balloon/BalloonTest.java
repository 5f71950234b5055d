/*
 * Shows balloons in a null-layout frame holding a host button and a table in a scroll pane, and
 * checks them against the frame's layered pane, the host's position and the host's listeners. The
 * first test moves the host and expects the balloon to move by the same amount, drags the balloon
 * loose, closes it by its button and by its Escape action, then shows it again. The second shows a
 * table-cell balloon with a time limit. The third paints the border of a balloon with an up arrow
 * and looks for the arrow near the host. Each test builds its own frame, and the frame is disposed
 * after each test.
 */
package com.jalsalor.widgets.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Balloons on a component and a table cell: showing, following, dragging, closing.
 */
public class BalloonTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * These fields are set inside EDT lambdas and read by the test thread. myClosed counts close
     * notifications across both balloons of the first test.
     */
    private JFrame myFrame;
    private JButton myHost;
    private JTable myTable;
    private Balloon myBalloon;
    private int myClosed;

    private void frame() throws Exception {
        LafTestSupport.onEdt(() -> {
            myFrame = new JFrame();
            JPanel panel = new JPanel(null);
            myHost = new JButton("Host");
            // Absolute bounds under the null layout put the host at the frame's left edge, which
            // the arrow test relies on.
            myHost.setBounds(0, 250, 80, 24);
            panel.add(myHost);
            myTable = new JTable(3, 3);
            JScrollPane scroll = new JScrollPane(myTable);
            scroll.setBounds(300, 200, 250, 120);
            panel.add(scroll);
            myFrame.setContentPane(panel);
            myFrame.setSize(600, 400);
            myFrame.setVisible(true);
        });
    }

    @After
    public void disposeFrame() {
        // Runs off the EDT. Each test calls frame() first, so myFrame is always set here.
        myFrame.dispose();
    }

    /**
     * Depth-first search that returns the first JButton in component order, or null if there is
     * none. The first test clicks the one found in the balloon to close it.
     */
    private static JButton firstButton(Container c) {
        for (Component child : c.getComponents()) {
            JButton b = child instanceof JButton ? (JButton) child
                    : child instanceof Container ? firstButton((Container) child) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void balloonFollowsHostDetachesOnDragAndNotifiesClose() throws Exception {
        frame();
        LafTestSupport.onEdt(() -> {
            myBalloon = new Balloon(myHost, myFrame, "Message", "Title", Balloon.WARNING_BALLOON);
            myBalloon.addBalloonWidgetListener(() -> myClosed++);
            myBalloon.showBalloon();
        });
        // The balloon is added to the frame's layered pane, not to the host's parent.
        assertSame(myFrame.getLayeredPane(), myBalloon.getParent());
        // Moving the host from x 0 to 60 must move the balloon 60 pixels right as well. The empty
        // invokeAndWait first lets the queued move events be handled.
        int x = myBalloon.getX();
        LafTestSupport.onEdt(() -> myHost.setLocation(60, 250));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(x + 60, myBalloon.getX());
        LafTestSupport.onEdt(() -> {
            // A press at 20,20 followed by a drag to 40,30 must detach the balloon, so it stops
            // following the host.
            myBalloon.dispatchEvent(new MouseEvent(myBalloon, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 20, 1, false));
            myBalloon.dispatchEvent(new MouseEvent(myBalloon, MouseEvent.MOUSE_DRAGGED, 0, 0, 40, 30, 1, false));
        });
        assertFalse(myBalloon.myAttached);
        // The close button must notify the listener exactly once and take the balloon out of the
        // layered pane.
        LafTestSupport.onEdt(firstButton(myBalloon)::doClick);
        assertEquals(1, myClosed);
        assertNull(myBalloon.getParent());

        LafTestSupport.onEdt(() -> {
            myBalloon = new Balloon(myHost, myFrame, "Message", null, Balloon.INFO_BALLOON);
            myBalloon.addBalloonWidgetListener(() -> myClosed++);
            myBalloon.showBalloon();
            // The ESCAPE action closes the balloon the same way the button does, and it accepts a
            // null event here.
            myBalloon.getActionMap().get("ESCAPE").actionPerformed(null);
        });
        assertEquals(2, myClosed);
        // Shown again after the close, it follows the host again.
        LafTestSupport.onEdt(myBalloon::showBalloon);
        int y = myBalloon.getY();
        x = myBalloon.getX();
        LafTestSupport.onEdt(() -> myHost.setLocation(120, 310));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(x + 60, myBalloon.getX());
        assertEquals(y + 60, myBalloon.getY());
        LafTestSupport.onEdt(myBalloon::showBalloon);
        assertEquals(1, myHost.getAncestorListeners().length);
    }

    @Test
    public void tableCellBalloonClosesItselfAfterItsTime() throws Exception {
        frame();
        LafTestSupport.onEdt(() -> {
            myBalloon = new Balloon(myTable, 1, 1, myFrame, "Bad value", null, Balloon.ERROR_BALLOON);
            // Given a time in milliseconds, the balloon closes itself after that time. 500 ms of
            // sleep plus a queue flush is well past 150.
            myBalloon.showBalloon(150);
        });
        assertTrue(myBalloon.isVisible());
        assertSame(myFrame.getLayeredPane(), myBalloon.getParent());
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(myBalloon.getParent());

        // Closed before its time and shown again without one, it stays.
        LafTestSupport.onEdt(() -> {
            // The close must cancel the pending 150 ms time, so the later showBalloon without a
            // time is not cut short by the old timer.
            myBalloon.showBalloon(150);
            myBalloon.close();
            myBalloon.showBalloon();
        });
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        assertSame(myFrame.getLayeredPane(), myBalloon.getParent());
        // Shown again for longer, it stays past the first time.
        LafTestSupport.onEdt(() -> myBalloon.showBalloon(1500));
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        assertSame(myFrame.getLayeredPane(), myBalloon.getParent());
        LafTestSupport.onEdt(myBalloon::close);
    }

    @Test
    public void upArrowOfBalloonClampedAtLeftEdgePointsAtHost() throws Exception {
        frame();
        // The border is painted off screen at full alpha into a transparent image the size of the
        // frame. A pixel's alpha then shows whether the border drew there.
        BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_ARGB);
        LafTestSupport.onEdt(() -> {
            myBalloon = new Balloon(myHost, myFrame, "Message", "Title", Balloon.INFO_BALLOON, Balloon.LEFT_UP_ARROW);
            myBalloon.showBalloon();
            BalloonBorder border = (BalloonBorder) myBalloon.getBorder();
            border.setAlpha(1f);
            Graphics2D g = img.createGraphics();
            border.paintBorder(myBalloon, g, 0, 0, myBalloon.getWidth(), myBalloon.getHeight());
            g.dispose();
        });
        int arrowX = 0;
        // Scans row 12 from the left for the first pixel with a nonzero alpha, which the test
        // takes to be the arrow. That pixel must lie within 12 pixels of the host's left edge in
        // balloon coordinates.
        while ((img.getRGB(arrowX, 12) >>> 24) == 0) {
            arrowX++;
        }
        int hostX = SwingUtilities.convertPoint(myHost, 0, 0, myBalloon).x;
        assertTrue("arrow " + arrowX + " host " + hostX, Math.abs(arrowX - hostX) < 12);
    }
}
