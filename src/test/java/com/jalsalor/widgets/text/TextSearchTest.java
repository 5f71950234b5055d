/*
 * Tests Ctrl+F search in PTextArea and PTextPane, and the empty-mandatory stripe and prompt of the
 * area. Each component sits in a frame built by frame, and synthetic key presses drive the search
 * field that Ctrl+F puts into the frame's layered pane. find types a search word, steps through
 * the matches and checks the selection and the count of orange and purple highlights, then closes
 * the search and disables it. The painting checks compare pixels of the content pane before and
 * after a change.
 */
package com.jalsalor.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextSearchTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Sends only a KEY_PRESSED with no character, which is enough for the key bindings used here.
     */
    private static void key(JComponent c, int code, int modifiers) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
    }

    private static PTextField findField(JFrame frame) {
        // Only the layered pane's direct children are searched; null means no search field is
        // open.
        for (Component c : frame.getLayeredPane().getComponents()) {
            if (c instanceof PTextField) {
                return (PTextField) c;
            }
        }
        return null;
    }

    /** Counts the orange and purple (current) match highlights. */
    private static int matchHighlights(JTextComponent text) {
        int count = 0;
        // Only highlights of DefaultHighlightPainter in the orange or purple colour count, so the
        // selection and any other highlights are left out.
        for (Highlighter.Highlight h : text.getHighlighter().getHighlights()) {
            if (h.getPainter() instanceof DefaultHighlighter.DefaultHighlightPainter) {
                Color color = ((DefaultHighlighter.DefaultHighlightPainter) h.getPainter()).getColor();
                count += NSNColors.getOrange().equals(color) || NSNColors.getPurple().equals(color) ? 1 : 0;
            }
        }
        return count;
    }

    /** Ctrl+F, type, Enter / F3 / Shift+F3, Escape; then search disabled. */
    private static void find(JTextComponent text, JFrame frame) {
        // In "One two one\nthree ONE" the word occurs at offsets 0, 8 and 18, in three different
        // cases, so three highlights means the search ignores case.
        text.setText("One two one\nthree ONE");
        key(text, KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK);
        PTextField field = findField(frame);
        assertNotNull(field);
        field.setText("one");
        assertEquals(3, matchHighlights(text));
        // Typing the search word selects the first match at offset 0; Enter moves on to 8, F3 to
        // 18 and Shift+F3 back to 8.
        assertEquals(0, text.getSelectionStart());
        key(field, KeyEvent.VK_ENTER, 0);
        assertEquals(8, text.getSelectionStart());
        key(field, KeyEvent.VK_F3, 0);
        assertEquals(18, text.getSelectionStart());
        assertEquals("ONE", text.getSelectedText());
        key(field, KeyEvent.VK_F3, KeyEvent.SHIFT_DOWN_MASK);
        assertEquals(8, text.getSelectionStart());
        // Escape removes the search field and all match highlights.
        key(field, KeyEvent.VK_ESCAPE, 0);
        assertNull(findField(frame));
        assertEquals(0, matchHighlights(text));

        // Each class has its own setSearchEnabled, so the call needs the concrete type.
        if (text instanceof PTextArea) {
            ((PTextArea) text).setSearchEnabled(false);
        } else {
            ((PTextPane) text).setSearchEnabled(false);
        }
        key(text, KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK);
        assertNull(findField(frame));
    }

    private static JFrame frame(JComponent text) {
        JFrame frame = new JFrame();
        JPanel panel = new JPanel(new BorderLayout());
        // A 20 px empty left border leaves room left of the scroll pane, where the mandatory
        // stripe is painted.
        panel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        panel.add(new JScrollPane(text));
        frame.setContentPane(panel);
        frame.setSize(300, 200);
        frame.setVisible(true);
        return frame;
    }

    @Test
    public void userFindsTextInTextAreaAndTextPane() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                PTextArea area = new PTextArea();
                JFrame frame = frame(area);
                area.setMandatoryEntry(true);
                area.setPrompt("Type here");
                area.setSearchEnabled(true);

                // Empty and mandatory: stripe left of the scroll pane, prompt inside the area.
                BufferedImage image = LafTestSupport.paint(frame.getContentPane(), 300, 200);
                // Both pixels lie in the 20 px left border; they differ only while the empty
                // mandatory stripe is painted.
                assertTrue(image.getRGB(15, 5) != image.getRGB(2, 100));
                area.setPrompt(null);
                BufferedImage noPrompt = LafTestSupport.paint(frame.getContentPane(), 300, 200);
                int promptPixels = 0;
                // The region x 22 to 99, y 2 to 19 lies just inside the area; counting pixels that
                // differ with and without the prompt shows the prompt is drawn there.
                for (int x = 22; x < 100; x++) {
                    for (int y = 2; y < 20; y++) {
                        promptPixels += image.getRGB(x, y) != noPrompt.getRGB(x, y) ? 1 : 0;
                    }
                }
                assertTrue(promptPixels > 0);

                // find leaves text in the area, so it is no longer empty and the two border pixels
                // must now match.
                find(area, frame);
                image = LafTestSupport.paint(frame.getContentPane(), 300, 200);
                assertEquals(image.getRGB(2, 100), image.getRGB(15, 5));
                frame.dispose();

                PTextPane pane = new PTextPane();
                frame = frame(pane);
                pane.setSearchEnabled(true);
                find(pane, frame);
                frame.dispose();
            }
        });
    }
}
