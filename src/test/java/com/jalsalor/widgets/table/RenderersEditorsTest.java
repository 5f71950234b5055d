/*
 * Tests the table cell renderers and PDefaultCellEditor. The first test sends a mouse move so the
 * table records a rollover cell, then asks each renderer for that cell and for another one and
 * reads the client properties they set or the insets they use. The second test hands text, radio
 * button, spinner and tri-state values to editors built on each kind of component, and checks the
 * component state and getCellEditorValue. The table serves only as an argument; the editors are
 * not installed in it.
 */
package com.jalsalor.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.tristatecheckbox.TristateCheckBox;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The cell renderers follow the table's rollover cell, and PDefaultCellEditor edits text,
 * radio button, spinner and tri-state values (check box and combo are the JDK editor's own).
 */
public class RenderersEditorsTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void renderersFollowTheRolloverCell() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                PTable table = new PTable(new Object[][] {{"a", "b"}, {"c", "d"}}, new Object[] {"X", "Y"});
                JFrame frame = new JFrame();
                frame.add(new JScrollPane(table));
                frame.pack();
                try {
                    Rectangle cell = table.getCellRect(1, 1, false);
                    // A MOUSE_MOVED near the top right of cell (1, 1) makes that cell the table's
                    // rollover cell; the later renderer calls ask for this cell or for (0, 0).
                    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0L, 0,
                            cell.x + cell.width - 2, cell.y + 2, 0, false));
                    PTableCellRenderer text = new PTableCellRenderer(SwingConstants.RIGHT);
                    text.getTableCellRendererComponent(table, "d", false, false, 1, 1);
                    // The same renderer instance is reused for another cell, so the property must
                    // be reset on each call: TRUE for the rollover cell, FALSE for (0, 0).
                    assertEquals(Boolean.TRUE, text.getClientProperty("OrangeTouch.automaticTooltipEnabled"));
                    text.getTableCellRendererComponent(table, "a", false, false, 0, 0);
                    assertEquals(Boolean.FALSE, text.getClientProperty("OrangeTouch.automaticTooltipEnabled"));

                    PComboBoxRenderer combo = new PComboBoxRenderer();
                    combo.getTableCellRendererComponent(table, "d", false, false, 1, 1);
                    // The property is expected to be set while painting, so the paint has to come
                    // before the assertion.
                    LafTestSupport.paint(combo, cell.width, cell.height);
                    assertEquals(Boolean.TRUE, combo.getClientProperty("OrangeTouch.RolloverFrameDrawn"));

                    ButtonImageRenderer image = new ButtonImageRenderer(new JComboBox());
                    image.getTableCellRendererComponent(table, "d", false, false, 1, 1);
                    // The renderer is built from a JComboBox, and its right inset leaves room for
                    // the image of the combo's arrow button.
                    assertTrue(image.getInsets().right > 10); // room for the captured arrow button
                    // This paint has no assertion; it only has to finish without throwing.
                    LafTestSupport.paint(image, cell.width, cell.height);
                } finally {
                    frame.dispose();
                }
            }
        });
    }

    @Test
    public void editorsTakeAndGiveCellValues() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                PTable table = new PTable(2, 2);
                JTextField field = new JTextField();
                PDefaultCellEditor textEditor = new PDefaultCellEditor(field);
                // With isSelected true, the field takes the value as text and a LineBorder in the
                // Table.selectedHighlight colour; the cast fails if the border is of another type.
                textEditor.getTableCellEditorComponent(table, "abc", true, 0, 0);
                assertEquals("abc", field.getText());
                assertEquals(UIManager.getColor("Table.selectedHighlight"), ((LineBorder) field.getBorder()).getLineColor());

                JRadioButton radio = new JRadioButton();
                PDefaultCellEditor radioEditor = new PDefaultCellEditor(radio);
                // The value is the String "true", yet the radio is selected and the editor gives
                // back Boolean.TRUE, so string values are turned into booleans.
                radioEditor.getTableCellEditorComponent(table, "true", true, 0, 0);
                assertTrue(radio.isSelected());
                assertEquals(Boolean.TRUE, radioEditor.getCellEditorValue());

                JSpinner spinner = new JSpinner();
                PDefaultCellEditor spinnerEditor = new PDefaultCellEditor(spinner);
                // The editor starts at 3; the 7 typed into the spinner's text field only becomes
                // the value after stopCellEditing.
                spinnerEditor.getTableCellEditorComponent(table, 3, true, 0, 0);
                ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setText("7");
                spinnerEditor.stopCellEditing(); // commits the typed text
                // assertEquals boxes 7 to an Integer, so an editor value of another number type
                // such as Long would fail.
                assertEquals(7, spinnerEditor.getCellEditorValue());

                TristateCheckBox box = new TristateCheckBox();
                PDefaultCellEditor tristateEditor = new PDefaultCellEditor(box);
                // Each of the three states must round-trip: the value handed in is the value read
                // back.
                for (TristateValue value : new TristateValue[] {TristateValue.PARTIAL, TristateValue.ALL, TristateValue.NONE}) {
                    tristateEditor.getTableCellEditorComponent(table, value, true, 0, 0);
                    assertEquals(value, tristateEditor.getCellEditorValue());
                }
                // A click on a PARTIAL cell gives ALL, also when the box showed ALL before.
                tristateEditor.getTableCellEditorComponent(table, TristateValue.ALL, true, 0, 0);
                tristateEditor.getTableCellEditorComponent(table, TristateValue.PARTIAL, true, 0, 0);
                box.doClick();
                assertEquals(TristateValue.ALL, tristateEditor.getCellEditorValue());
            }
        });
    }
}
