/*
 * Tests the check box that a CheckBoxHeaderRenderer draws in the header of a Boolean column of a
 * PTable. The table has a header group row, so the box sits below that row, and mouse coordinates
 * are offset by the group height. The box state is read after each header paint, which runs the
 * renderer for the current values. A click at the box centre must then set every editable cell.
 */
package com.jalsalor.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The header check box of a Boolean column shows all / none / mixed of the editable cells,
 * and a click on it sets every editable cell.
 */
public class CheckBoxHeaderTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void headerCheckBoxShowsAndSetsTheEditableCells() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                // Three rows with a Boolean column 1; only rows 0 and 1 are editable, so row 2's
                // false value must neither count toward the box state nor change.
                final DefaultTableModel model = new DefaultTableModel(new Object[][] {
                    {"a", true}, {"b", false}, {"c", false}}, new Object[] {"Name", "On"}) {
                    public Class<?> getColumnClass(int column) {
                        return column == 1 ? Boolean.class : String.class;
                    }

                    public boolean isCellEditable(int row, int column) {
                        return row < 2;
                    }
                };
                PTable table = new PTable(model);
                CheckBoxHeaderRenderer renderer = new CheckBoxHeaderRenderer(table);
                table.getColumnModel().getColumn(1).setHeaderRenderer(renderer);
                JFrame frame = new JFrame();
                frame.add(new JScrollPane(table));
                frame.pack();
                try {
                    JTableHeader header = table.getTableHeader();
                    // The group height is the extra header height after adding the group, and
                    // painting at plain + group covers both rows.
                    int plain = header.getPreferredSize().height;
                    table.addHeaderGroup(0, "Group"); // the box is drawn below the group row
                    int group = header.getPreferredSize().height - plain;
                    model.setValueAt(true, 1, 1); // all on first: the click below must still select all
                    LafTestSupport.paint(header, header.getWidth(), plain + group);
                    model.setValueAt(false, 1, 1);
                    LafTestSupport.paint(header, header.getWidth(), plain + group);
                    // The box is pending here because row 0 is on and row 1 is off; row 2 is
                    // ignored.
                    assertTrue(renderer.getCheckBox().isPending()); // one of two editable cells is on

                    // Move onto the box (it lies inside the cell) and click it.
                    Rectangle box = renderer.getCheckBox().getBounds();
                    // The box bounds are relative to the column cell, so the check places its left
                    // edge and width inside the cell's width.
                    Rectangle cell = header.getHeaderRect(1);
                    assertTrue(box.width > 0 && cell.contains(cell.x + box.x, box.y) && box.x + box.width <= cell.width);
                    // The box centre in header coordinates: x from the cell's left edge plus the
                    // box offset, y shifted down by the group row.
                    int x = cell.x + box.x + box.width / 2;
                    int y = group + box.y + box.height / 2;
                    // The click comes after a move to the same point, with a header paint in
                    // between.
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0L, 0, x, y, 0, false));
                    LafTestSupport.paint(header, header.getWidth(), plain + group);
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0L, 0, x, y, 1, false,
                            MouseEvent.BUTTON1));
                    assertEquals(Boolean.TRUE, model.getValueAt(0, 1));
                    assertEquals(Boolean.TRUE, model.getValueAt(1, 1));
                    assertEquals(Boolean.FALSE, model.getValueAt(2, 1)); // not editable, left alone

                    LafTestSupport.paint(header, header.getWidth(), plain + group);
                    // After the click both editable cells are on, so the box is selected and no
                    // longer pending.
                    assertFalse(renderer.getCheckBox().isPending());
                    assertTrue(renderer.getCheckBox().isSelected());
                } finally {
                    // Disposed in finally, on the event thread where the frame was built.
                    frame.dispose();
                }
            }
        });
    }
}
