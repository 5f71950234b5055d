/*
 * Tests how NetLabelUI paints PLabel settings, on the EDT with the look and feel installed. It
 * checks the fonts and foregrounds each label type gets. It then paints labels into images and
 * scans pixel columns with contains to check the range colours, the orange and custom highlights,
 * and the tooltip for clipped text. The clipped string is also checked by calling the UI's
 * layoutCL directly.
 */
package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * NetLabelUI paints what PLabel sets: label types, range text, clip side, automatic
 * tooltip and highlights.
 */
public class NetLabelUITest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void labelTypesGetTheirFontsAndColours() throws Exception {
        LafTestSupport.onEdt(() -> {
            PLabel title = PLabel.createTitle("Title");
            assertEquals(UIManager.getFont("Label.titleFont"), title.getFont());
            assertTrue(title.getFont().isBold());
            assertEquals(UIManager.getColor("Label.systemForeground"),
                    PLabel.createSystemText("System").getForeground());
            PLabel value = PLabel.createValueText("42");
            assertEquals(UIManager.getColor("Label.valueForeground"), value.getForeground());
            // A label type change also changes the font, here to the tooltip font.
            value.setLabelType(ClientProperties.LABEL_TOOLTIP);
            assertEquals(UIManager.getFont("Label.tooltipFont"), value.getFont());
            // A font the program chose survives a later type change.
            value.setLabelTextSize(PLabel.LABEL_TEXT_SIZE_LARGE_EMPHASIZED);
            value.setLabelType(ClientProperties.LABEL_TITLE);
            assertEquals(16, value.getFont().getSize());
        });
    }

    @Test
    public void rangeLabelDrawsTheRangeInSystemColour() throws Exception {
        LafTestSupport.onEdt(() -> {
            // Antialiasing is off so glyph pixels carry the exact foreground colours, since
            // contains compares exact RGB values. finally turns it back on for other tests.
            NetLookAndFeel.setTextAntialiasing(false);
            try {
                PLabel range = PLabel.createRangeLabel("From 1 to 9");
                // Index 5 is the length of "From ". The assertions show that "From " is painted in
                // the value colour and "1 to 9" in the system colour.
                range.setRangeTextIndex(5);
                BufferedImage image = LafTestSupport.paint(range, 150, 20);
                // split is the pixel width of "From ", the column where the colour changes.
                int split = range.getFontMetrics(range.getFont()).stringWidth("From ");
                Color system = UIManager.getColor("Label.systemForeground");
                Color value = UIManager.getColor("Label.valueForeground");
                assertTrue(contains(image, value, 0, split) && !contains(image, system, 0, split));
                assertTrue(contains(image, system, split, 150) && !contains(image, value, split, 150));
            } finally {
                NetLookAndFeel.setTextAntialiasing(true);
            }
        });
    }

    @Test
    public void clippedTextGetsTooltipAndClipsOnTheChosenSide() throws Exception {
        LafTestSupport.onEdt(() -> {
            PLabel label = new PLabel("abcdefghijklmnopqrstuvwxyz");
            // 26 letters do not fit in 60 pixels, so painting clips the text and sets the full
            // text as the tooltip.
            LafTestSupport.paint(label, 60, 20);
            assertEquals(label.getText(), label.getToolTipText());
            label.setTextClipOrientation(SwingConstants.LEFT);
            FontMetrics fm = label.getFontMetrics(label.getFont());
            // layoutCL is called directly with a 60 by 20 view so the clipped string can be read.
            // With LEFT clipping it starts with "..." and keeps the final "z".
            String shown = ((NetLabelUI) label.getUI()).layoutCL(label, fm, label.getText(), null,
                    new Rectangle(0, 0, 60, 20), new Rectangle(), new Rectangle());
            assertTrue(shown, shown.startsWith("...") && shown.endsWith("z"));
            // At 400 pixels the text fits, so painting clears the tooltip again.
            LafTestSupport.paint(label, 400, 20);
            assertNull(label.getToolTipText());
        });
    }

    @Test
    public void highlightsArePaintedBehindTheText() throws Exception {
        LafTestSupport.onEdt(() -> {
            PLabel label = new PLabel("Hello World");
            assertFalse(contains(LafTestSupport.paint(label, 120, 20), NSNColors.getOrange(), 0, 120));
            // "WOR" matches "Wor" in "Hello World", so highlight ignores case, and it returns true
            // on a match.
            assertTrue(label.highlight("WOR"));
            assertTrue(contains(LafTestSupport.paint(label, 120, 20), NSNColors.getOrange(), 0, 120));
            // addSelection paints characters 0 to 2 with the given colour, separate from the
            // orange highlight.
            label.addSelection(0, 2, Color.GREEN);
            assertTrue(contains(LafTestSupport.paint(label, 120, 20), Color.GREEN, 0, 120));
        });
    }

    /**
     * Columns from fromX up to but not including toX are scanned over the full height. Matches are
     * exact ARGB, and an empty range returns false.
     */
    static boolean contains(BufferedImage image, Color color, int fromX, int toX) {
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == color.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }
}
