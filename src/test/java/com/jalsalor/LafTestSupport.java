package com.jalsalor;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Shared test support: installs the Net look and feel once and paints components off screen.
 */
public final class LafTestSupport {

    private LafTestSupport() {
    }

    /** Installs NetLookAndFeel as a program does before it creates its first component. */
    public static void install() throws Exception {
        // Installed only once, so all test classes share the same UI defaults.
        if (!(UIManager.getLookAndFeel() instanceof NetLookAndFeel)) {
            UIManager.setLookAndFeel(new NetLookAndFeel());
        }
    }

    /** Runs the given code on the event dispatch thread and waits for it. */
    public static void onEdt(Runnable r) throws Exception {
        // Run directly on the event dispatch thread, since invokeAndWait fails when called from
        // it.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeAndWait(r);
        }
    }

    /**
     * Waits, off the event dispatch thread, until the window system has carried out what was asked
     * of it, such as a window shown, moved or resized, and the events it sent back are handled.
     */
    public static void settle() throws Exception {
        // Robot needs a display and must not be called on the event dispatch thread.
        new Robot().waitForIdle();
    }

    /** Tells whether any pixel of the image has exactly the given colour. */
    public static boolean contains(BufferedImage img, Color color) {
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                // Exact ARGB match, alpha included, so blended edge pixels do not count.
                if (img.getRGB(x, y) == color.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays out the component at the given size and paints it into a new image. */
    public static BufferedImage paint(Component c, int w, int h) {
        c.setSize(w, h);
        // Lays out children without showing the component, so they have bounds when painted.
        c.doLayout();
        // An ARGB image starts fully transparent, so only painted pixels have colour.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        c.paint(g);
        g.dispose();
        return img;
    }
}
