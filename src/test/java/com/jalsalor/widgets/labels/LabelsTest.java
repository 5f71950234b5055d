/*
 * Checks four label widgets on the event thread. The static label's text is selectable yet skipped
 * by focus traversal, and its icon can be moved to either side. The timer label shows minutes and
 * seconds and ticks while it runs, which is polled from the test thread. The multi-line label
 * wraps and is not opaque, and an icon-only label can take highlight and selection calls without
 * text.
 */
package com.jalsalor.widgets.labels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.NetMultiLineLabelUI;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PStaticLabel, PTimerLabel, PMultiLineLabel and PLabel's highlight on icon labels.
 */
public class LabelsTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void staticLabelIsSelectableWithIconButNotInTabOrder() throws Exception {
        LafTestSupport.onEdt(() -> {
            Icon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            PStaticLabel label = new PStaticLabel("Selectable text", icon);
            JTextField before = new JTextField(5);
            JTextField after = new JTextField(5);
            JFrame frame = new JFrame();
            try {
                Container content = frame.getContentPane();
                content.setLayout(new FlowLayout());
                content.add(before);
                content.add(label);
                content.add(after);
                frame.pack();
                frame.setVisible(true);
                // Traversal goes straight from the field before the label to the field after it,
                // so the label is not in the tab order.
                assertSame(after, frame.getFocusTraversalPolicy().getComponentAfter(frame, before));
                JTextField field = label.getTextField();
                // By default the icon, child 0, lies left of the text field.
                assertTrue(label.getComponent(0).getX() < field.getX());
                // After a mouse press the field is focusable, and its first ten characters can be
                // selected as "Selectable".
                field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0,
                        MouseEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
                assertTrue(field.isFocusable());
                field.select(0, 10);
                assertEquals("Selectable", field.getSelectedText());
                label.setIconHorizontalAlignment(SwingConstants.RIGHT);
                frame.validate();
                // With the icon aligned right, child 1 lies right of the text field.
                assertTrue(label.getComponent(1).getX() > field.getX());
            } finally {
                frame.dispose();
            }
        });
    }

    @Test
    public void timerLabelTicksInMinutesAndSeconds() throws Exception {
        PTimerLabel[] label = new PTimerLabel[1];
        LafTestSupport.onEdt(() -> {
            label[0] = new PTimerLabel();
            label[0].setTimeInSeconds(125);
            // 125 seconds shows as 2 minutes 5 seconds, "02:05".
            assertEquals("02:05", label[0].getText());
            label[0].start();
            // Starting the timer resets the display to zero.
            assertEquals("00:00", label[0].getText());
        });
        // Waits for the first tick, which comes after a second.
        String[] text = {"00:00"};
        // Polls up to 100 times, 50 ms apart, for about five seconds, until the text leaves
        // "00:00".
        for (int i = 0; i < 100 && "00:00".equals(text[0]); i++) {
            Thread.sleep(50);
            LafTestSupport.onEdt(() -> text[0] = label[0].getText());
        }
        LafTestSupport.onEdt(() -> label[0].stop());
        // The first change seen must be one second, not a later value.
        assertEquals("00:01", text[0]);
    }

    @Test
    public void multiLineLabelWrapsAndPaintsLikeALabel() throws Exception {
        LafTestSupport.onEdt(() -> {
            PMultiLineLabel label = new PMultiLineLabel("one two three four five six seven");
            assertTrue(label.getUI() instanceof NetMultiLineLabelUI);
            assertFalse(label.isOpaque() || label.isEditable() || label.isFocusable());
            assertEquals(UIManager.getFont("Label.font"), label.getFont());
            assertEquals(UIManager.getColor("Label.foreground"), label.getForeground());
            label.setSize(60, 200);
            // At 60 pixels wide, seven words need more than two lines of the label font.
            assertTrue(label.getPreferredSize().height > 2 * label.getFontMetrics(label.getFont()).getHeight());
            BufferedImage image = LafTestSupport.paint(label, 60, 100);
            // The bottom-right corner stays fully transparent, because the label is not opaque.
            assertEquals(0, image.getRGB(59, 99) >>> 24);
        });
    }

    @Test
    public void iconLabelsCanBeSearched() throws Exception {
        LafTestSupport.onEdt(() -> {
            PLabel label = new PLabel(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
            // A label with only an icon finds no match for "x"; adding a selection on it must not
            // throw.
            assertFalse(label.highlight("x"));
            label.addSelection(0, 1);
        });
    }
}
