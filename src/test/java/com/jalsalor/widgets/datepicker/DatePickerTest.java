/*
 * Drives a DatePicker in a visible frame on the event thread. Synthetic mouse events and direct
 * calls check typed-date validation, the popup's month navigation, its placement and cell styling,
 * picking a day, the Today button, and the calendar's month after updateUI. find() collects
 * descendants, mouse() delivers button-1 events straight to a component, and cell() renders one
 * table cell so its border and background can be read. cellOf() locates a day's cell, and title()
 * formats the month heading the popup is expected to show.
 */
package com.jalsalor.widgets.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The date picker: typed dates, the month calendar and picking a day or today.
 */
public class DatePickerTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Unlike a pre-order search from the root, root itself is never included. Matches come in
     * depth-first tree order, which callers depend on when they take element 0 or the last
     * element.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    private static void mouse(Component c, int id, int x, int y) {
        // dispatchEvent hands the event straight to the component, so its listeners have run when
        // this returns. The coordinates are relative to c.
        c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private static JComponent cell(JTable table, int row, int column) {
        // prepareRenderer returns the renderer configured for that cell, so its border and
        // background reflect the cell's state without any painting.
        return (JComponent) table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    }

    private static Rectangle cellOf(JTable table, String day) {
        // Only rows 1 to 4 are searched, and the method returns null when none of their cells
        // shows the text.
        for (int row = 1; row < 5; row++) {
            for (int column = 0; column < 7; column++) {
                if (day.equals(table.getValueAt(row, column).toString())) {
                    return table.getCellRect(row, column, false);
                }
            }
        }
        return null;
    }

    /** The calendar's title for a month of 2020. */
    private static String title(int month) {
        // clear() resets every field first, so only year, month and day 1 are set. Five M's format
        // the full month name in the default locale.
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(2020, month, 1);
        return new SimpleDateFormat("MMMMM yyyy").format(first.getTime());
    }

    @Test
    public void datePickerValidatesAndPicksFromTheMonthCalendar() throws Exception {
        LafTestSupport.onEdt(() -> {
            Calendar today = Calendar.getInstance(Locale.US);
            today.set(2020, Calendar.MARCH, 15);
            DateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            // Non-lenient parsing rejects day 31 of February instead of rolling it into March.
            format.setLenient(false);
            DatePicker picker = new DatePicker(format, today);
            JFrame frame = new JFrame();
            try {
                // Kept off the screen's left edge, where the popup would be pushed right.
                frame.add(Box.createHorizontalStrut(300), BorderLayout.WEST);
                frame.add(picker);
                frame.pack();
                frame.setVisible(true);
                PTextField editor = (PTextField) picker.getEditor().getEditorComponent();
                editor.setText("31.02.2020");
                assertTrue(editor.isInvalidEntry());
                editor.setText("10.04.2020");
                assertFalse(editor.isInvalidEntry());

                // Pressing the picker's first child opens the popup on the month of the valid
                // typed date. The first arrow then steps back two months and the second forward
                // one.
                mouse(picker.getComponent(0), MouseEvent.MOUSE_PRESSED, 3, 3);
                assertTrue(picker.isPopupVisible());
                DatePickerPopup popup = ((DatePickerUI) picker.getUI()).getPopup();
                PLabel title = find(popup, PLabel.class).get(0);
                assertEquals(title(Calendar.APRIL), title.getText());
                List<PToolButton> arrows = find(popup, PToolButton.class);
                mouse(arrows.get(0), MouseEvent.MOUSE_RELEASED, 1, 1);
                mouse(arrows.get(0), MouseEvent.MOUSE_RELEASED, 1, 1);
                assertEquals(title(Calendar.FEBRUARY), title.getText());
                mouse(arrows.get(1), MouseEvent.MOUSE_RELEASED, 1, 1);
                assertEquals(title(Calendar.MARCH), title.getText());

                JTable table = find(popup, JTable.class).get(0);
                // The popup is about as wide as its table, its right edge by the picker's.
                assertEquals(table.getPreferredSize().width, popup.getWidth(), 4);
                assertTrue(Math.abs(picker.getLocationOnScreen().x + picker.getWidth()
                        - popup.getLocationOnScreen().x - popup.getWidth()) <= 4);
                Rectangle fifteenth = cellOf(table, "15");
                int row = table.rowAtPoint(fifteenth.getLocation());
                int column = table.columnAtPoint(fifteenth.getLocation());
                // The cell of the day passed to the constructor as today has a border in this
                // color.
                assertEquals(new Color(187, 214, 252), ((LineBorder) cell(table, row, column).getBorder()).getLineColor());
                assertEquals(UIManager.getColor("Label.titleForeground"), table.getTableHeader().getDefaultRenderer()
                        .getTableCellRendererComponent(table, "Su", false, false, -1, 0).getForeground());
                // The first column, headed Su in the check above, has a gray background, unlike
                // the weekday columns.
                assertEquals(new Color(242, 242, 242), cell(table, 1, 0).getBackground());
                assertEquals(Color.WHITE, cell(table, 1, 1).getBackground());
                // Moving the mouse over the top-left cell gives it a 2-pixel border.
                mouse(table, MouseEvent.MOUSE_MOVED, 1, 1);
                assertEquals(2, ((LineBorder) cell(table, 0, 0).getBorder()).getThickness());

                Rectangle twentieth = cellOf(table, "20");
                // A press and release on the cell writes the date through the picker's format and
                // closes the popup.
                mouse(table, MouseEvent.MOUSE_PRESSED, twentieth.x + 2, twentieth.y + 2);
                mouse(table, MouseEvent.MOUSE_RELEASED, twentieth.x + 2, twentieth.y + 2);
                assertEquals("20.03.2020", editor.getText());
                assertFalse(picker.isPopupVisible());

                picker.showPopup();
                List<JButton> buttons = find(popup, JButton.class);
                JButton todayButton = buttons.get(buttons.size() - 1);
                // Entering and leaving Today without a click picks nothing. The popup is then
                // closed through hidePopup.
                mouse(todayButton, MouseEvent.MOUSE_ENTERED, 1, 1);
                mouse(todayButton, MouseEvent.MOUSE_EXITED, 1, 1);
                picker.hidePopup();
                assertFalse(picker.isPopupVisible());
                picker.showPopup();
                // doClick picks the today given to the constructor.
                todayButton.doClick();
                assertEquals("15.03.2020", editor.getText());
                // A mouse click on Today closes the popup, and the next opening closes again.
                picker.showPopup();
                mouse(todayButton, MouseEvent.MOUSE_PRESSED, 1, 1);
                mouse(todayButton, MouseEvent.MOUSE_RELEASED, 1, 1);
                assertFalse(picker.isPopupVisible());
                picker.showPopup();
                picker.hidePopup();
                assertFalse(picker.isPopupVisible());

                editor.setText("28.02.2023");
                // updateUI builds a new popup, so the buttons and labels are looked up again from
                // the new UI.
                picker.updateUI();
                buttons = find(((DatePickerUI) picker.getUI()).getPopup(), JButton.class);
                todayButton = buttons.get(buttons.size() - 1);
                assertNotNull(todayButton.getToolTipText());
                // After updateUI the calendar opens on the date in the field.
                picker.showPopup();
                assertEquals(new SimpleDateFormat("MMMMM yyyy").format(picker.getSelectedDate()),
                             find(((DatePickerUI) picker.getUI()).getPopup(), PLabel.class).get(0).getText());
            } finally {
                frame.dispose();
            }
        });
    }
}
