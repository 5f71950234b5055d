package com.jalsalor.widgets.hyperlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A hyperlink has a hand cursor, is underlined on hover, tries to open its URL
 * and turns dark grey once visited when visits are remembered.
 */
public class HyperlinkTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    private static int paintedPixels(Hyperlink link) {
        Dimension size = link.getPreferredSize();
        BufferedImage img = LafTestSupport.paint(link, size.width, size.height);
        int count = 0;
        for (int x = 0; x < size.width; x++) {
            for (int y = 0; y < size.height; y++) {
                // Counts pixels with a non-zero alpha byte, so more painted pixels means the
                // underline was drawn.
                count += (img.getRGB(x, y) >>> 24) != 0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void linkShowsHandUnderlinesOnHoverAndRemembersVisits() throws Exception {
        // A URL that no browser call can take (its space is not allowed in a URI), so nothing opens.
        final URL url = new URL("http://localhost/no page");
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                Hyperlink link = new Hyperlink("Documentation", url);
                assertEquals(Cursor.HAND_CURSOR, link.getCursor().getType());
                assertEquals(Color.BLUE, link.getForeground());
                int normal = paintedPixels(link);
                link.getModel().setRollover(true);
                assertTrue(paintedPixels(link) > normal);

                // Opening fails for this URL, and a failed open does not mark the link visited.
                assertFalse(link.openURL());
                assertFalse(link.isLinkVisited());
                link.setVisitsRemembered(true);
                // With visits remembered, a click marks the link visited even though the URL
                // cannot open.
                link.doClick();
                assertTrue(link.isLinkVisited());
                assertEquals(Color.DARK_GRAY, link.getForeground());
                link.setAction(null);
            }
        });
    }
}
