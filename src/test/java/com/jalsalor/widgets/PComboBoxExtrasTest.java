/*
 * Exercises the combo boxes in real frames on the event thread. The first test covers PComboBox's
 * button UI, right-aligned numbers, the mandatory-entry stripe, the empty item, the popup width
 * rules, the unmodified-value decoration, the popup selection reset, the hidden button and the
 * read-only state. The other tests cover a plain JComboBox at its preferred size, listener counts
 * across updateUI, and a PComboBox as a table cell editor. The first test keeps its frame, combo
 * and decoration in fields so two event-thread runs can share them, and disposes the frame in a
 * finally block.
 */
package com.jalsalor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.NetComboBoxButtonUI;
import com.jalsalor.laf.NetComboBoxUI;
import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.IconDecoration;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The combo boxes of the look and feel and PComboBox.
 */
public class PComboBoxExtrasTest {

    /**
     * Much wider than the prototype "short", so a packed popup can be told apart from one sized to
     * the combo.
     */
    private static final String LONG_ITEM = "an item far wider than the combo box itself";

    private JFrame myFrame;

    private PComboBox myCombo;

    /**
     * Found in the first event-thread run and checked in the second.
     */
    private IconDecoration myPen;

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Paints the combo 10 pixels in from the left of a wider image, with the clip widened to the
     * left, so anything drawn at negative x lands in columns 0-9. A non-transparent pixel in
     * column 6 at mid height means a stripe was painted beside the combo.
     */
    private static boolean stripePainted(PComboBox combo) {
        BufferedImage img = new BufferedImage(combo.getWidth() + 10, combo.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.translate(10, 0);
        g.setClip(-10, 0, img.getWidth(), img.getHeight());
        combo.paint(g);
        g.dispose();
        return img.getRGB(6, combo.getHeight() / 2) != 0;
    }

    /**
     * Shows the popup so its size is worked out, reads the preferred width, then hides it so the
     * next call starts closed.
     */
    private int popupWidth() {
        myCombo.showPopup();
        int width = ((NetComboBoxUI) myCombo.getUI()).getComboPopup().getPreferredSize().width;
        myCombo.hidePopup();
        return width;
    }

    @Test
    public void comboBoxShowsItsStatesAndSizesItsPopup() throws Exception {
        try {
            LafTestSupport.onEdt(() -> {
                myFrame = new JFrame();
                JPanel panel = new JPanel(new MigLayout());
                // The empty string is first and so is selected at the start, which is what makes
                // the mandatory check below report missing.
                myCombo = new PComboBox(new Object[] {"", "short", 5, LONG_ITEM});
                // The prototype keeps the combo as narrow as "short", whatever the width of
                // LONG_ITEM.
                myCombo.setPrototypeDisplayValue("short");
                panel.add(myCombo);
                myFrame.add(panel);
                myFrame.pack();
                myFrame.setVisible(true);

                NetComboBoxButton button = (NetComboBoxButton) myCombo.getComponent(0);
                assertTrue(button.getUI() instanceof NetComboBoxButtonUI);
                // Renders the Integer 5 as list row 2 to check how numbers are aligned.
                JLabel number = (JLabel) myCombo.getRenderer().getListCellRendererComponent(new JList<Object>(), 5, 2, false, false);
                assertEquals(SwingConstants.RIGHT, number.getHorizontalAlignment());

                myCombo.setMandatoryEntry(true);
                assertTrue(myCombo.isRequiredButMissing());
                assertTrue(stripePainted(myCombo));
                myCombo.setSelectedItem("short");
                assertFalse(stripePainted(myCombo));
                // Declaring "short" the empty item makes the current selection count as missing
                // again.
                myCombo.setEmptyItem("short");
                assertTrue(myCombo.isRequiredButMissing());

                // The default popup stays within 10 of the combo's width. setPopupWidth forces
                // 300, within 5. Then -1 with packing lets the popup grow more than 50 past the
                // combo to fit LONG_ITEM.
                assertTrue(popupWidth() < myCombo.getWidth() + 10);
                myCombo.setPopupWidth(300);
                assertEquals(300, popupWidth(), 5);
                myCombo.setPopupWidth(-1);
                myCombo.setPackPopupWidth(true);
                assertTrue(popupWidth() > myCombo.getWidth() + 50);

                myCombo.setUnmodifiedValue("short");
                // Setting the unmodified value puts a decoration in the panel as its second child.
                // Moving the selection away from that value must give it a compound icon, checked
                // in the next run.
                myPen = (IconDecoration) panel.getComponent(1);
                myCombo.setSelectedItem(LONG_ITEM);
            });
            LafTestSupport.onEdt(() -> {
                assertTrue(myPen.getIcon() instanceof CompoundIcon);
                JList<?> list = ((NetComboBoxUI) myCombo.getUI()).getComboPopup().getList();
                myCombo.showPopup();
                // Row 1 is highlighted and the popup closed without choosing; on reopening, the
                // list must show the combo's own selection, index 3 (LONG_ITEM).
                list.setSelectedIndex(1);
                myCombo.hidePopup();
                myCombo.showPopup();
                assertEquals(3, list.getSelectedIndex());
                myCombo.hidePopup();

                // Once editable, the editor's text is what counts, and "short" is still the empty
                // item.
                myCombo.setEditable(true);
                PTextField editor = (PTextField) myCombo.getEditor().getEditorComponent();
                editor.setText("short");
                assertTrue(myCombo.isRequiredButMissing());
                // A hidden button must be laid out with zero width, and the popup must refuse to
                // open.
                myCombo.putClientProperty("OrangeTouch.comboBoxButtonHidden", Boolean.TRUE);
                myCombo.doLayout();
                assertEquals(0, myCombo.getComponent(0).getWidth());
                myCombo.showPopup();
                assertFalse(myCombo.isPopupVisible());

                myCombo.putClientProperty("OrangeTouch.comboBoxButtonHidden", null);
                // With the button back, read-only must still refuse the popup and take the combo
                // out of focus traversal.
                myCombo.setReadOnly(true);
                myCombo.showPopup();
                assertFalse(myCombo.isPopupVisible());
                assertFalse(myCombo.isFocusable());
            });
        } finally {
            // Runs even when an assertion fails; the null check covers a failure before the frame
            // was created.
            SwingUtilities.invokeAndWait(() -> {
                if (myFrame != null) {
                    myFrame.dispose();
                }
            });
        }
    }

    @Test
    public void comboBoxShowsItsLongestItemWholeAtPreferredSize() throws Exception {
        LafTestSupport.onEdt(() -> {
            // One-slot array so the anonymous renderer can record whether it was painted narrower
            // than it wants. A null left in it, meaning it was never painted, also fails the
            // assertion.
            final Boolean[] cut = new Boolean[1];
            JComboBox<String> combo = new JComboBox<String>(new String[] {"January", "February"});
            combo.setSelectedItem("February");
            combo.setRenderer(new DefaultListCellRenderer() {
                @Override
                public void paint(Graphics g) {
                    cut[0] = getWidth() < getPreferredSize().width;
                    super.paint(g);
                }
            });
            // Painted at exactly its preferred size, the combo must show "February" whole.
            LafTestSupport.paint(combo, combo.getPreferredSize().width, combo.getPreferredSize().height);
            assertEquals(Boolean.FALSE, cut[0]);
        });
    }

    @Test
    public void updateUIKeepsThePropertyListenerCount() throws Exception {
        LafTestSupport.onEdt(() -> {
            PComboBox combo = new PComboBox(new Object[] {"a"});
            // Two updateUI calls must leave the count unchanged, so each UI install has to remove
            // what the one before it added.
            int listeners = combo.getPropertyChangeListeners().length;
            combo.updateUI();
            combo.updateUI();
            assertEquals(listeners, combo.getPropertyChangeListeners().length);
        });
    }

    @Test
    public void comboBoxEditsATableCell() throws Exception {
        LafTestSupport.onEdt(() -> {
            JFrame frame = new JFrame();
            try {
                PComboBox combo = new PComboBox(new Object[] {"x", "y"});
                JTable table = new JTable(new Object[][] {{"x"}}, new Object[] {"A"});
                table.setDefaultEditor(Object.class, new DefaultCellEditor(combo));
                frame.add(new JScrollPane(table));
                frame.pack();
                frame.setVisible(true);
                table.editCellAt(0, 0);
                assertTrue(((NetComboBoxUI) combo.getUI()).isInTableCellEditor());
                // A space key pressed while editing opens the popup; cancelling that popup must
                // then end the table's edit.
                combo.dispatchEvent(new KeyEvent(combo, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
                assertTrue(combo.isPopupVisible());
                combo.firePopupMenuCanceled();
                assertFalse(table.isEditing());
            } finally {
                frame.dispose();
            }
        });
    }
}
