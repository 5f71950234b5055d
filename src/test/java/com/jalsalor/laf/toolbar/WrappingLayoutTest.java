/*
 * Checks the two row-breaking modes of WrappingLayout on the same panel: four 40x20 buttons, a
 * 10x10 separator, then two more buttons. The wrap width comes from a client property rather than
 * the panel's own size. Expected positions and preferred sizes follow from adding widths until the
 * next one would pass 140.
 */
package com.jalsalor.laf.toolbar;

import static org.junit.Assert.assertEquals;

import com.jalsalor.LafTestSupport;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * WrappingLayout's row rules: component wrapping breaks before any component, separator wrapping
 * only before a separator, which is then hidden; the row width comes from "WrappingLayout.width".
 */
public class WrappingLayoutTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Children end up as buttons at indexes 0-3, the separator at index 4 and buttons at 5-6; the
     * border is removed so no insets shift the expected coordinates.
     */
    private static JPanel panel(WrappingLayout layout) {
        JPanel panel = new JPanel(layout);
        panel.setBorder(null);
        for (int i = 0; i < 6; i++) {
            if (i == 4) {
                JToolBar.Separator separator = new JToolBar.Separator(new Dimension(10, 10));
                panel.add(separator);
            }
            JButton button = new JButton();
            button.setPreferredSize(new Dimension(40, 20));
            panel.add(button);
        }
        // Room for three buttons and a half.
        panel.putClientProperty("WrappingLayout.width", Integer.valueOf(140));
        // The panel itself is 400 wide, so only the 140 from the property can limit a row.
        panel.setSize(400, 100);
        panel.doLayout();
        return panel;
    }

    @Test
    public void componentWrappingBreaksAnywhere() {
        JPanel panel = panel(WrappingLayout.createComponentWrappingLayout());
        // Buttons 0-2 fill 120; the fourth would reach 160, past 140, so it opens row two at x=0,
        // y=20. Row two is 40+10+40+40=130, the widest row, giving 130x40.
        assertEquals(new Dimension(130, 40), panel.getPreferredSize());
        assertEquals(0, panel.getComponent(3).getX());
        assertEquals(20, panel.getComponent(3).getY());
    }

    @Test
    public void separatorWrappingKeepsGroupsAndHidesTheLeadingSeparator() {
        JPanel panel = panel(WrappingLayout.createSeparatorWrappingLayout());
        // Breaking only before the separator keeps buttons 0-3 together in row one, 160 wide with
        // button 3 at x=120. The separator gets zero width, and index 5 opens row two.
        assertEquals(new Dimension(160, 40), panel.getPreferredSize());
        assertEquals(120, panel.getComponent(3).getX());
        assertEquals(0, panel.getComponent(4).getWidth());
        assertEquals(0, panel.getComponent(5).getX());
        assertEquals(20, panel.getComponent(5).getY());
    }
}
