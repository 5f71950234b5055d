/*
 * Tests the Net push buttons, tool buttons, read-only buttons, radio buttons and check boxes. It
 * paints components into images and feeds them synthetic mouse and key events, so no window has to
 * be shown. click and space are the shared drivers. Every test does its Swing work inside
 * LafTestSupport.onEdt. When a test changes a read-only property, the next click or key press runs
 * in a later onEdt call.
 */
package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.buttons.PButton;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The look and feel's push buttons and radio buttons.
 */
public class NetButtonsTest {

    /**
     * Installing once per class makes the UIManager lookups that every assertion compares against
     * return the Net defaults.
     */
    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }


    /** Presses and releases the left mouse button in the middle of the button. */
    static void click(AbstractButton b) {
        // Press and release go straight to the component through dispatchEvent, with no shown
        // window. The point is the centre of the button, so callers must size the button first, or
        // the point collapses to 0,0.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
            b.dispatchEvent(new MouseEvent(b, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    b.getWidth() / 2, b.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
        }
    }

    /** Presses and releases Space on the button, as its key bindings see it when it has the focus. */
    static void space(AbstractButton b) {
        for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED }) {
            // processKeyBindings walks from the event's source to a JComponent and runs its
            // bindings there, so the button needs no real focus. Press arms the button and release
            // fires it, so both events are sent.
            SwingUtilities.processKeyBindings(new KeyEvent(b, id, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' '));
        }
    }

    @Test
    public void pushButtonPaintsGradientRolloverAndDefaultFrame() throws Exception {
        // The image is 80 by 24. Column 40 is the middle, row 3 is near the top edge and row 20 is
        // near the bottom.
        LafTestSupport.onEdt(() -> {
            JButton button = new JButton("OK");
            BufferedImage plain = LafTestSupport.paint(button, 80, 24);
            // The double gradient runs from white at the top to a darker grey at the bottom.
            assertTrue(new Color(plain.getRGB(40, 3)).getGreen() > 245);
            assertTrue(new Color(plain.getRGB(40, 20)).getGreen() < new Color(plain.getRGB(40, 3)).getGreen());
            // Checking that the rollover colour is absent first proves that the later match comes
            // from setting rollover.
            assertFalse(LafTestSupport.contains(plain, UIManager.getColor("Button.rolloverColor")));

            button.getModel().setRollover(true);
            assertTrue(LafTestSupport.contains(LafTestSupport.paint(button, 80, 24), UIManager.getColor("Button.rolloverColor")));
            // Rollover is turned off again so that the default-button check below can only match
            // because of the default frame.
            button.getModel().setRollover(false);

            JFrame frame = new JFrame();
            frame.getContentPane().add(button);
            // The button is added to the frame first because JButton.isDefaultButton looks up the
            // root pane of its own ancestors.
            frame.getRootPane().setDefaultButton(button);
            assertTrue(LafTestSupport.contains(LafTestSupport.paint(button, 80, 24), UIManager.getColor("Button.focus")));
        });
    }

    @Test
    public void toolButtonSwitchesBorderAndColours() throws Exception {
        LafTestSupport.onEdt(() -> {
            JButton button = new JButton("Tool");
            assertSame(UIManager.getBorder("Button.border"), button.getBorder());
            // The toolButton client property alone switches the border. The next check shows that
            // the background follows the tool bar colour.
            button.putClientProperty("toolButton", Boolean.TRUE);
            assertSame(UIManager.getBorder("Button.toolBorder"), button.getBorder());
            assertEquals(UIManager.getColor("ToolBar.background"), button.getBackground());
            // Setting the property back to FALSE restores the standard border instance itself, not
            // just an equal copy.
            button.putClientProperty("toolButton", Boolean.FALSE);
            assertSame(UIManager.getBorder("Button.border"), button.getBorder());
        });
    }

    @Test
    public void readOnlySetAfterConstructionBlocksTheMouse() throws Exception {
        final PButton button = new PButton();
        final AtomicInteger actions = new AtomicInteger();
        LafTestSupport.onEdt(() -> {
            button.setSize(60, 20);
            button.addActionListener(e -> actions.incrementAndGet());
            // This click happens before read-only is set, so it counts as the first action.
            click(button);
            button.setReadOnly(true);
        });
        // The UI is reinstalled by a posted event.
        LafTestSupport.onEdt(() -> click(button));
        // The click after setReadOnly(true) fires nothing, so the count stays at 1.
        assertEquals(1, actions.get());
        LafTestSupport.onEdt(() -> button.setReadOnly(false));
        LafTestSupport.onEdt(() -> click(button));
        // After read-only is cleared, clicks fire again: 1 becomes 2.
        assertEquals(2, actions.get());
        // Each reinstall leaves exactly one button listener behind.
        assertEquals(1, java.util.Arrays.stream(button.getChangeListeners())
                .filter(l -> l instanceof javax.swing.plaf.basic.BasicButtonListener).count());
    }

    @Test
    public void radioButtonsSelectOneAndHonourReadOnly() throws Exception {
        final JRadioButton first = new JRadioButton("First");
        final JRadioButton second = new JRadioButton("Second");
        LafTestSupport.onEdt(() -> {
            ButtonGroup group = new ButtonGroup();
            group.add(first);
            group.add(second);
            first.setSize(80, 20);
            second.setSize(80, 20);
            // The check confirms that a radio button gets the Net UI before its behaviour is
            // tested.
            assertTrue(first.getUI() instanceof NetRadioButtonUI);
            click(first);
            assertTrue(first.isSelected());
            click(second);
            assertTrue(second.isSelected());
            // The ButtonGroup clears first when second is selected, so only one of the two stays
            // selected.
            assertFalse(first.isSelected());
            // The read-only flag is set through the raw client property key, with no setter.
            first.putClientProperty("OrangeTouch.readOnly", Boolean.TRUE);
        });
        LafTestSupport.onEdt(() -> {
            // Both a mouse click and Space are tried. Either one would select first if it got
            // through.
            click(first);
            space(first);
        });
        assertFalse(first.isSelected());
    }

    @Test
    public void readOnlyCheckBoxIgnoresSpace() throws Exception {
        final JCheckBox box = new JCheckBox("Box");
        LafTestSupport.onEdt(() -> {
            // Space on an unselected box selects it, which is the baseline for the read-only
            // check.
            space(box);
            assertTrue(box.isSelected());
            box.putClientProperty("OrangeTouch.readOnly", Boolean.TRUE);
        });
        // The UI is reinstalled by a posted event.
        LafTestSupport.onEdt(() -> space(box));
        // A second Space that got through would toggle the box off, so staying selected shows it
        // was blocked.
        assertTrue(box.isSelected());
    }
}
