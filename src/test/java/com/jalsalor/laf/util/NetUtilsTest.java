package com.jalsalor.laf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Faults in the painting helpers that every Net UI rests on.
 */
public class NetUtilsTest {

    @Test
    public void roundedRectPaintsItsCornersAtItsOwnPlace() {
        BufferedImage img = new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // A 10 by 10 rectangle at (5, 6), so its corners fall on (5, 6) and (15, 16).
        NetUtils.drawRoundedRect(g, Color.BLUE, Color.RED, 5, 6, 10, 10);
        g.dispose();
        // The antialiased outline blends into the corner pixels, which stay mostly background red.
        assertTrue(new Color(img.getRGB(5, 6)).getRed() > 200);
        assertTrue(new Color(img.getRGB(15, 16)).getRed() > 200);
        // Outside the rectangle the ARGB image stays fully transparent.
        assertEquals(0, img.getRGB(0, 0));
    }

    @Test
    public void decodeColorAnswersNullForWhatIsNoColour() {
        assertEquals(new Color(0x12, 0xAB, 0xEF), NetUtils.decodeColor("#12abef"));
        // The three-digit short form counts as no colour, just like non-hex text.
        assertNull(NetUtils.decodeColor("#12a"));
        assertNull(NetUtils.decodeColor("zzzzzz"));
    }
}
