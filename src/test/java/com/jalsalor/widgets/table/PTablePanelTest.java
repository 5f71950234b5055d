/*
 * Tests PTable inside PTablePanel with JUnit 4; each test does its Swing work in a runnable handed
 * to LafTestSupport.onEdt, after the look and feel is installed once for the class. The first test
 * clicks the info row button and adds a header group, then compares the header's preferred height
 * against the plain height. The second shows a real window and compares Robot screen captures of
 * the header taken before and after setInfoRow. The third paints tables off-screen and reads
 * single pixels or colours to check the read-only background, the highlight, packing and the
 * empty-table text. The helpers screen and same do the pixel comparisons.
 */
package com.jalsalor.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PTablePanel's info row button, header groups, the read-only look, the empty-table text,
 * highlighting, and packing columns and rows.
 */
public class PTablePanelTest {
    /**
     * Assigned inside the anonymous runnable in newInfoRowValuesShowAtOnce and read afterwards on
     * the test thread; a local variable could not be assigned from inside the runnable.
     */
    private PTable myTable;

    private PTablePanel myPanel;

    /**
     * Runs once before any test in the class, so every component is built under the look and feel
     * that LafTestSupport installs.
     */
    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void infoRowButtonAndHeaderGroupsGrowTheHeader() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                PTable table = new PTable(new Object[][] {{"apple", "x"}}, new Object[] {"Fruit", "Code"});
                // The second array holds the info row values, one per column; here the second
                // column gets null.
                PTablePanel panel = new PTablePanel(new JScrollPane(table), new Object[] {"1 fruit", null});
                JFrame frame = new JFrame();
                frame.add(panel);
                frame.pack();
                try {
                    JTableHeader header = table.getTableHeader();
                    // Height of the header with no info row and no groups; each later check is
                    // measured against this baseline.
                    int plain = header.getPreferredSize().height;
                    AbstractButton info = null;
                    for (Component c : panel.getComponents()) {
                        // Finds the button by its component name; if several components match, the
                        // last one wins, and if none matches, info stays null and the doClick
                        // below throws.
                        info = "PTablePanel.InfoButton".equals(c.getName()) ? (AbstractButton) c : info;
                    }
                    // The first click shows the info row and the second hides it again, so the
                    // header must return to exactly the baseline height.
                    info.doClick();
                    assertTrue(header.getPreferredSize().height > plain);
                    info.doClick();
                    assertEquals(plain, header.getPreferredSize().height);
                    // The group is added while the info row is hidden, so the extra height can
                    // only come from the header group over column 0.
                    table.addHeaderGroup(0, "Group");
                    assertTrue(header.getPreferredSize().height > plain);
                } finally {
                    // Disposed in finally so a failed assertion does not leave the frame open for
                    // the following tests.
                    frame.dispose();
                }
            }
        });
    }

    @Test
    public void newInfoRowValuesShowAtOnce() throws Exception {
        // Made on the test thread and final so that both the runnable and the finally block below
        // can reach it.
        final JFrame frame = new JFrame();
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                myTable = new PTable(new Object[][] {{"apple", "x"}}, new Object[] {"Fruit", "Code"});
                myPanel = new PTablePanel(new JScrollPane(myTable), new Object[] {"1 fruit", null});
                // The info row is switched on through this client property before the window
                // shows, so the first capture already contains the old values.
                myTable.putClientProperty("infoRowVisible", true);
                frame.add(myPanel);
                frame.pack();
                // The frame must be showing on screen because Robot captures real screen pixels
                // and getLocationOnScreen needs a showing component.
                frame.setVisible(true);
            }
        });
        try {
            Robot robot = new Robot();
            // The baseline capture is taken only once the header's pixels have settled.
            BufferedImage shown = screen(robot, myTable.getTableHeader());
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    // Nothing else touches the table after this call, so any change in the next
                    // capture must come from setInfoRow repainting the header on its own.
                    myPanel.setInfoRow(new Object[] {"42 fruits", "many"});
                }
            });
            // screen waits again for stable pixels, so a difference here means the new values were
            // painted rather than caught halfway through.
            assertFalse(same(shown, screen(robot, myTable.getTableHeader())));
        } finally {
            frame.dispose();
        }
    }

    /** Captures the component from the screen once the event queue is idle and its pixels stay put. */
    private static BufferedImage screen(Robot robot, JComponent c) throws Exception {
        BufferedImage last = null;
        // Up to 20 rounds of waitForIdle plus 100 ms, about two seconds at most; it returns as
        // soon as two captures in a row match, and otherwise returns the last capture.
        for (int i = 0; i < 20; i++) {
            robot.waitForIdle();
            Thread.sleep(100);
            // The capture rectangle is the component's own bounds on screen, taken fresh each
            // round in case the window moved.
            BufferedImage next = robot.createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
            if (last != null && same(last, next)) {
                return next;
            }
            last = next;
        }
        return last;
    }

    @Test
    public void readOnlyEmptyTextHighlightAndPacking() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                PTable table = new PTable(new Object[][] {{"apple", "x"}, {"grape", "y"}}, new Object[] {"Fruit", "Code"});
                // The point is 3 px inside the right edge of row 0, column 1, at half the row
                // height, where the short value "x" is not expected to reach, so the pixel shows
                // the cell background.
                Rectangle cell = table.getCellRect(0, 1, false);
                int x = cell.x + cell.width - 3;
                int y = cell.y + cell.height / 2;
                // getRGB returns ARGB, so 0xffffffff is opaque white; the image is 150 by 40 px.
                assertEquals(0xffffffff, LafTestSupport.paint(table, 150, 40).getRGB(x, y)); // editable: white
                table.setReadOnly(true);
                // A read-only table refuses to start an editor, so editCellAt returns false.
                assertFalse(table.editCellAt(0, 0));
                assertEquals(rgbOf("Table.UnEditableRowBackground1"), LafTestSupport.paint(table, 150, 40).getRGB(x, y));

                // The search text is upper case while "apple" holds "pp", so the orange mark
                // expects the match to ignore case; "grape" has no match.
                table.highlight("PP");
                BufferedImage marked = LafTestSupport.paint(table, 150, 40);
                assertTrue(LafTestSupport.contains(marked, new Color(0xff9900))); // orange behind "pp"

                DefaultTableCellRenderer tall = new DefaultTableCellRenderer();
                // A transparent 4 by 40 px icon gives this renderer a preferred height of at least
                // 40 px, which packRows must take over as the row height of row 0.
                tall.setIcon(new ImageIcon(new BufferedImage(4, 40, BufferedImage.TYPE_INT_ARGB)));
                table.getColumnModel().getColumn(1).setCellRenderer(tall);
                // The long text in row 1, column 0 is what pushes column 0 past 120 px when
                // packColumns measures the widest cell.
                table.setValueAt("a much longer name of a fruit", 1, 0);
                table.packColumns();
                table.packRows();
                assertTrue(table.getColumnModel().getColumn(0).getPreferredWidth() > 120);
                assertTrue(table.getRowHeight(0) >= 40);

                // A model with zero rows and two columns, so the empty-table text is what gets
                // painted.
                PTable empty = new PTable(new DefaultTableModel(0, 2));
                BufferedImage blank = LafTestSupport.paint(empty, 150, 30);
                empty.setEmptyText("No fruit");
                // Even with no rows, the table asks for at least one row height, so the empty text
                // has room to show.
                assertTrue(empty.getPreferredSize().height >= empty.getRowHeight());
                // blank was painted before the text was set, so differing pixels show that the
                // text is drawn.
                assertFalse(same(blank, LafTestSupport.paint(empty, 150, 30)));
            }
        });
    }

    private static int rgbOf(String key) {
        // UIManager.getColor returns null for an unknown key, which would make getRGB throw here.
        return javax.swing.UIManager.getColor(key).getRGB();
    }

    private static boolean same(BufferedImage a, BufferedImage b) {
        // Walks over a's width and height only, so b must be at least as large as a, or getRGB
        // throws.
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }
}
