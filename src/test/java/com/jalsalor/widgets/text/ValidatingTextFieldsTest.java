/*
 * Tests PTextField, PPasswordField, PFormattedTextField, their validators, IntegerDocument and
 * HistoryTextField. Before each test a window with a MigLayout panel is opened on the event
 * dispatch thread, and show adds a field to it, since key events only reach a showing component.
 * The helpers send synthetic key and mouse events, and paint draws a field 10 px into an image so
 * that the stripe left of it can be read at one pixel. Fields that a later onEdt call must reach
 * are kept in instance fields, since each call is a separate lambda.
 */
package com.jalsalor.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.util.IconDecoration;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.text.MaskFormatter;

import net.miginfocom.swing.MigLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The validating text fields, the validators and the history field.
 */
public class ValidatingTextFieldsTest {

    /**
     * Made and disposed around each test; the lambdas read these fields because they cannot assign
     * local variables.
     */
    private JFrame myFrame;

    private JPanel myPanel;

    private PTextField myField;

    private IconDecoration myPen;

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /** Key events only reach a showing component, so each test's fields sit in a window. */
    @Before
    public void openWindow() throws Exception {
        LafTestSupport.onEdt(() -> {
            myFrame = new JFrame();
            myPanel = new JPanel(new MigLayout());
            myFrame.setContentPane(myPanel);
            myFrame.setVisible(true);
        });
    }

    @After
    public void closeWindow() throws Exception {
        LafTestSupport.onEdt(() -> myFrame.dispose());
    }

    /**
     * Packing after the add gives the component its size inside the showing window.
     */
    private void show(Component c) {
        myPanel.add(c);
        myFrame.pack();
    }

    /** Paints the component 10 px right of the image's left edge, where the stripe goes. */
    private static BufferedImage paint(Component c) {
        // A fixed 120 by 24 px size makes the pixel positions used by the tests stable.
        c.setSize(120, 24);
        c.doLayout();
        BufferedImage img = new BufferedImage(130, 24, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.translate(10, 0);
        // The translate moves the field 10 px right, and the clip starts at -10, so painting left
        // of the field's own bounds is kept in the image.
        g.setClip(-10, 0, 130, 24);
        c.paint(g);
        g.dispose();
        return img;
    }

    private static boolean stripePainted(Component c) {
        // Pixel (6, 12) is 4 px left of the field at mid-height; the ARGB image starts fully
        // transparent (0), so any other value means something was painted there.
        return paint(c).getRGB(6, 12) != 0;
    }

    private static void type(Component c, char ch) {
        // A KEY_TYPED carries the character itself, which is what inserts text.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
    }

    private static void press(Component c, int keyCode) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    private static void release(Component c, int x) {
        // Releases mouse button 1 at the given x, 12 px down, which is mid-height for a 24 px
        // field.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, 12, 1, false,
                                       MouseEvent.BUTTON1));
    }

    @Test
    public void textFieldValidatesMarksPromptsClearsAndTurnsReadOnly() throws Exception {
        LafTestSupport.onEdt(() -> {
            PTextField field = new PTextField(10);
            show(field);
            field.setValidateOnFocusLost(true);
            // The validator accepts only 1 and 2, so "3" is invalid and "2" is valid.
            field.addValidationListener(new IntegerListValidator(new int[] {1, 2}));
            field.setText("3");
            assertTrue(field.isInvalidEntry());
            assertEquals(UIManager.getColor("TextField.invalidBackground"), field.getBackground());
            // While the user edits, the normal colours are back; losing the focus shows the fault.
            LookAndFeel.installColors(field, "TextField.background", "TextField.foreground");
            for (FocusListener l : field.getFocusListeners()) {
                // focusLost is called on each listener directly instead of moving the real focus.
                l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
            }
            assertEquals(UIManager.getColor("TextField.invalidBackground"), field.getBackground());
            field.setText("2");
            assertFalse(field.isInvalidOrMissing());
            assertEquals(UIManager.getColor("TextField.background"), field.getBackground());

            field.setText("");
            field.setMandatoryEntry(true);
            // An empty mandatory field counts as required but missing, and the stripe is painted.
            assertTrue(field.isRequiredButMissing());
            assertTrue(stripePainted(field));
            BufferedImage plain = paint(field);
            field.setPrompt("Number");
            // Compares only the field's own 120 px wide area, starting at x 10 of the image, with
            // and without the prompt.
            assertFalse(Arrays.equals(plain.getRGB(10, 0, 120, 24, null, 0, 120),
                                      paint(field).getRGB(10, 0, 120, 24, null, 0, 120)));
            type(field, '1');
            assertEquals("1", field.getText());
            // Once the field is no longer empty, the stripe goes away.
            assertFalse(stripePainted(field));

            field.setClearable(true);
            int iconX = field.getWidth() - field.getInsets().right + 19 - 2
                    - CommonIcons.getCancelIcon().getIconWidth();
            // 8 px left of iconX the release keeps the text, while 4 px right of iconX, on the
            // cancel icon, it clears the field.
            release(field, iconX - 8);
            assertEquals("1", field.getText());
            release(field, iconX + 4);
            assertEquals("", field.getText());

            // Kept in an instance field so the next onEdt call can type into the read-only field.
            myField = field;
            field.setReadOnly(true);
        });
        LafTestSupport.onEdt(() -> {
            type(myField, '2');
            assertEquals("", myField.getText());
        });
    }

    @Test
    public void textFieldFlashesOnRefusedKeyAndShowsPen() throws Exception {
        LafTestSupport.onEdt(() -> {
            // The document holds integers from 0 to 99 and starts with "5"; the letter x is
            // refused, so the text stays "5" and the background flashes.
            myField = new PTextField(new IntegerDocument(0, 99), "5", 3);
            show(myField);
            type(myField, 'x');
            assertEquals("5", myField.getText());
            assertEquals(UIManager.getColor("TextField.invalidBackground"), myField.getBackground());
            myField.setUnmodifiedValue("5");
            // The pen decoration is the panel's second component, added after the field at index
            // 0.
            myPen = (IconDecoration) myPanel.getComponent(1);
            myField.setText("7");
        });
        // The test expects the flash to be over and the pen to have changed after 200 ms.
        Thread.sleep(200);
        LafTestSupport.onEdt(() -> {
            assertEquals(UIManager.getColor("TextField.background"), myField.getBackground());
            // A CompoundIcon marks the text as different from the unmodified value "5"; setting
            // "5" again takes that away.
            assertTrue(myPen.getIcon() instanceof CompoundIcon);
            myField.setText("5");
        });
        LafTestSupport.onEdt(() -> assertFalse(myPen.getIcon() instanceof CompoundIcon));
    }

    @Test
    public void passwordAndFormattedFieldsValidate() throws Exception {
        // MaskFormatter throws the checked ParseException, which a Runnable lambda cannot throw,
        // so it is built outside.
        MaskFormatter mask = new MaskFormatter("##-##");
        LafTestSupport.onEdt(() -> {
            PPasswordField password = new PPasswordField(8);
            // The range is 0 to 9, so "12" is invalid.
            password.addValidationListener(new NumberRangeValidator(0, 9));
            password.setText("12");
            assertTrue(password.isInvalidEntry());
            assertEquals(UIManager.getColor("PasswordField.invalidBackground"), password.getBackground());
            password.setMandatoryEntry(true);
            password.setText("");
            assertTrue(password.isRequiredButMissing());
            // Missing and invalid are separate states: an empty mandatory field is missing but not
            // invalid.
            assertFalse(password.isInvalidEntry());
            password.setValidateOnFocusLost(true);
            // updateUI must keep the validate-on-focus-lost setting.
            password.updateUI();
            assertTrue(password.isValidateOnFocusLost());

            PFormattedTextField formatted = new PFormattedTextField();
            formatted.addValidationListener(new LongListValidator(new long[] {5L}));
            formatted.setText("6");
            assertTrue(formatted.isInvalidEntry());
            assertEquals(UIManager.getColor("FormattedTextField.invalidBackground"),
                         formatted.getBackground());
            formatted.setMandatoryEntry(true);
            formatted.setText("");
            assertTrue(formatted.isRequiredButMissing());
            assertFalse(formatted.isInvalidEntry());

            // A key the formatter refuses flashes the field.
            PFormattedTextField masked = new PFormattedTextField(mask);
            show(masked);
            type(masked, 'z');
            assertEquals(UIManager.getColor("TextField.invalidBackground"), masked.getBackground());
        });
    }

    @Test
    public void integerDocumentAndRangeValidatorKeepTheRange() throws Exception {
        LafTestSupport.onEdt(() -> {
            IntegerDocument doc = new IntegerDocument(10, 99);
            PTextField field = new PTextField(doc, null, 3);
            NumberRangeValidator range = new NumberRangeValidator(10, 99);
            // The validator also listens to the document, so a change of the document's range
            // reaches it.
            doc.addPropertyChangeListener(range);
            field.addValidationListener(range);
            for (String refused : new String[] {"a", "-", "0", "100", "1.5"}) {
                field.setText(refused);
                // Each refused text leaves the field empty; the refused string is the assertion
                // message.
                assertEquals(refused, "", field.getText());
            }
            field.setText("5");
            // The document keeps "5", but it is below the validator's minimum of 10, so the field
            // is invalid.
            assertTrue(field.isInvalidEntry());
            field.setText("50");
            assertFalse(field.isInvalidEntry());
            // After the minimum is raised to 60, fireValidation checks "50" again and finds it
            // invalid.
            doc.setMinValue(60);
            field.fireValidation();
            assertTrue(field.isInvalidEntry());
        });
    }

    @Test
    public void historyFieldOpensMatchesAndRestoresTypedText() throws Exception {
        LafTestSupport.onEdt(() -> {
            HistoryTextField field = new HistoryTextField(Arrays.asList("banana", "apricot", "apple"));
            show(field);
            type(field, 'a');
            // popup and list are read directly as fields of the field.
            assertTrue(field.popup.isVisible());
            // "apricot" and "apple" start with "a" and match, while "banana" only contains an "a"
            // and does not.
            assertEquals(2, field.list.getModel().getSize());
            press(field, KeyEvent.VK_DOWN);
            assertEquals("apple", field.getText());
            press(field, KeyEvent.VK_ESCAPE);
            // Escape restores the typed "a" and closes the popup.
            assertEquals("a", field.getText());
            assertFalse(field.popup.isVisible());
        });
    }
}
