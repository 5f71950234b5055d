/*
 * Checks the look and feel's text components on the event thread, after the look and feel is
 * installed once for the class. Each standard text component gets the cut/copy/paste popup. A
 * prompt client property paints only while the field is empty, a read-only property set after
 * construction stops typing, and the invalid-entry property swaps in the invalid colours for the
 * component's kind and back. A focus gain on the caret selects the whole text. Paintings are
 * compared as raw ARGB pixel arrays.
 */
package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.text.NetCaret;
import com.jalsalor.laf.text.TextComponentPopupMenu;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The look and feel's text field, password field, formatted field, text pane and editor pane.
 */
public class NetTextUITest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Reads every pixel row by row into one ARGB array, with the scan width equal to the image
     * width, so two paintings of the same size can be compared with Arrays.equals.
     */
    private static int[] pixels(BufferedImage img) {
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    /** A field that takes typed keys as its key bindings do, without needing the focus. */
    private static class TypingField extends JTextField {
        void type(char ch) {
            // A KEY_TYPED event carrying VK_UNDEFINED and the character is how a typed character
            // arrives; processKeyEvent hands it straight to the field's key handling, so no window
            // or focus is needed.
            processKeyEvent(new KeyEvent(this, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
        }
    }

    @Test
    public void textComponentsGetTheCutCopyPastePopup() throws Exception {
        LafTestSupport.onEdt(() -> {
            // One of each text component family; the class name is the assertion message, so a
            // failure names the kind.
            for (JTextComponent c : new JTextComponent[] { new JTextField(), new JTextArea(), new JTextPane() }) {
                assertTrue(c.getClass().getName(), c.getComponentPopupMenu() instanceof TextComponentPopupMenu);
            }
        });
    }

    @Test
    public void promptIsPaintedOnlyWhileEmpty() throws Exception {
        LafTestSupport.onEdt(() -> {
            JTextField field = new JTextField(10);
            // Baseline painting with no prompt, at the same 120x22 size as every later painting so
            // the arrays line up.
            int[] empty = pixels(LafTestSupport.paint(field, 120, 22));
            field.putClientProperty("OrangeTouch.prompt", "Name");
            int[] prompted = pixels(LafTestSupport.paint(field, 120, 22));
            assertFalse(Arrays.equals(empty, prompted));
            // Typing and clearing twice, once with a blank and once with a visible character,
            // checks that the prompt comes back after each edit and not only on a field never
            // typed into; the last painting must match the prompted one pixel for pixel.
            field.setText(" ");
            field.setText("");
            field.setText("x");
            field.setText("");
            assertTrue(Arrays.equals(prompted, pixels(LafTestSupport.paint(field, 120, 22))));
        });
    }

    @Test
    public void readOnlySetAfterConstructionRefusesTyping() throws Exception {
        final TypingField field = new TypingField();
        LafTestSupport.onEdt(() -> {
            field.type('a');
            assertEquals("a", field.getText());
            // Set only after the field has already accepted a key, so the property must take
            // effect on a live component, not just at construction.
            field.putClientProperty("OrangeTouch.readOnly", Boolean.TRUE);
        });
        // A separate event-thread run, so the property change is in place before the next key
        // arrives.
        LafTestSupport.onEdt(() -> {
            field.type('b');
            assertEquals("a", field.getText());
        });
    }

    @Test
    public void invalidEntryTakesTheInvalidColoursOfItsKind() throws Exception {
        LafTestSupport.onEdt(() -> {
            JTextField field = new JTextField();
            JPasswordField password = new JPasswordField();
            field.putClientProperty("invalidEntry", Boolean.TRUE);
            password.putClientProperty("invalidEntry", Boolean.TRUE);
            // Text fields and password fields read different UIManager keys, so the background of
            // one and the foreground of the other are checked.
            assertEquals(UIManager.getColor("TextField.invalidBackground"), field.getBackground());
            assertEquals(UIManager.getColor("PasswordField.invalidForeground"), password.getForeground());
            // Turning the property off must bring back the normal background rather than leave the
            // invalid one.
            field.putClientProperty("invalidEntry", Boolean.FALSE);
            assertEquals(UIManager.getColor("TextField.background"), field.getBackground());
        });
    }

    @Test
    public void keyboardFocusSelectsAllText() throws Exception {
        final JTextField field = new JTextField("selected text");
        LafTestSupport.onEdt(() -> {
            // Nested in two panels but never shown, so no real focus arrives; focusGained is
            // called on the caret directly instead.
            JPanel outer = new JPanel();
            JPanel inner = new JPanel();
            outer.add(inner);
            inner.add(field);
            assertTrue(field.getCaret() instanceof NetCaret);
            ((NetCaret) field.getCaret()).focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
        });
        LafTestSupport.onEdt(() -> {
            // For "selected text" the whole range, 0 to 13, must be selected.
            assertEquals(0, field.getSelectionStart());
            assertEquals(field.getText().length(), field.getSelectionEnd());
        });
    }
}
