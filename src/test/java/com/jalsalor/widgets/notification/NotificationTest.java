/*
 * Tests the notification toast in a shown 600 by 400 frame. It checks that the toast joins the
 * frame's layered pane 24 pixels from the bottom right corner and starts fully transparent. The
 * test thread then polls on the event thread until painted pixels appear and, later, until the
 * toast has removed itself.
 */
package com.jalsalor.widgets.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The notification toast appears at the bottom right, fades in and closes itself.
 */
public class NotificationTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void toastAppearsBottomRightFadesInAndCloses() throws Exception {
        // One-element arrays let the event-thread lambda store the frame and toast for the later
        // waits and the finally block.
        JFrame[] frame = new JFrame[1];
        Notification[] toast = new Notification[1];
        try {
            LafTestSupport.onEdt(() -> {
                frame[0] = new JFrame();
                frame[0].setSize(600, 400);
                frame[0].setVisible(true);
                toast[0] = new Notification(frame[0].getContentPane(), "Saved", "The file was saved.");
                // Shorter than the fade-in (about 1.3 s), which the fade-out must still end.
                toast[0].setDismissDelay(700);
                toast[0].setVisible(true);
                JLayeredPane pane = frame[0].getLayeredPane();
                assertSame(pane, toast[0].getParent());
                // For example, in a 600-pixel-wide pane a 200-pixel-wide toast sits at x = 600 -
                // 200 - 24 = 376.
                assertEquals(pane.getWidth() - toast[0].getWidth() - 24, toast[0].getX());
                assertEquals(pane.getHeight() - toast[0].getHeight() - 24, toast[0].getY());
                // Right after setVisible nothing of the toast paints opaque yet, which is how the
                // test proves the fade starts from transparent.
                assertEquals(0, opaquePixels(toast[0]));
            });
            waitFor(() -> opaquePixels(toast[0]) > 0);
            waitFor(() -> toast[0].getParent() == null);
        } finally {
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }

    /**
     * Paints the toast into a fresh ARGB image, which starts fully transparent, and counts the
     * pixels whose alpha is above zero; for example 0x80FFFFFF >>> 24 is 0x80, so that pixel
     * counts.
     */
    private static int opaquePixels(Notification toast) {
        BufferedImage image = new BufferedImage(toast.getWidth(), toast.getHeight(), BufferedImage.TYPE_INT_ARGB);
        toast.paint(image.getGraphics());
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                count += (image.getRGB(x, y) >>> 24) > 0 ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Sleeps 50 ms and then evaluates the condition on the event thread, up to 100 times (about 5
     * seconds), and fails if it never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean[] met = new boolean[1];
        for (int i = 0; i < 100 && !met[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                try {
                    met[0] = condition.call();
                } catch (Exception e) {
                    // Callable.call may throw a checked exception, which a Runnable cannot, so it
                    // is wrapped and surfaces through invokeAndWait.
                    throw new IllegalStateException(e);
                }
            });
        }
        assertTrue(met[0]);
    }
}
