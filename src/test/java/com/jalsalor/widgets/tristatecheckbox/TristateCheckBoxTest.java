package com.jalsalor.widgets.tristatecheckbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tri-state check box keeps the selected argument, draws its pending state and its
 * popup arrow, and a click ends the pending state.
 */
public class TristateCheckBoxTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void pendingStateArrowAndSelectedArgument() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                TristateCheckBox box = new TristateCheckBox("x", true);
                assertTrue(box.isSelected());
                // A solid 13x13 red icon, so any exact red pixel in the paint must come from it.
                BufferedImage red = new BufferedImage(13, 13, BufferedImage.TYPE_INT_ARGB);
                Graphics g = red.getGraphics();
                g.setColor(Color.RED);
                g.fillRect(0, 0, 13, 13);
                g.dispose();
                box.setPendingIcon(new ImageIcon(red));
                // Setting the pending icon alone does not draw it; it is drawn only in the pending
                // state.
                assertFalse(has(LafTestSupport.paint(box, 100, 20), Color.RED, 0, 100));
                box.setPending(true);
                assertTrue(has(LafTestSupport.paint(box, 100, 20), Color.RED, 0, 100));
                box.doClick();
                assertFalse(box.isPending());

                // The arrow that opens the popup menu sits right of the centre.
                assertFalse(has(LafTestSupport.paint(box, 100, 20), Color.BLACK, 60, 66));
                box.setPopupMenu(new JPopupMenu());
                assertTrue(has(LafTestSupport.paint(box, 100, 20), Color.BLACK, 60, 66));
            }
        });
    }

    @Test
    public void pendingBoxPaintsWithoutPendingIconsAndClicksToChecked() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                // Pending from checked: a click checks, as it does from unchecked.
                TristateCheckBox box = new TristateCheckBox("x", true);
                box.setPending(true);
                box.doClick();
                // A click from pending always ends checked, even if the box was checked before.
                assertTrue(box.isSelected());
                assertFalse(box.isPending());

                // With no pending icons and no icon, the default check box icon is painted.
                box.setPendingIcon(null);
                box.setRolloverPendingIcon(null);
                box.setPending(true);
                LafTestSupport.paint(box, 100, 20);
            }
        });
    }

    /**
     * Scans columns fromX inclusive to toX exclusive over the full height. Only exact ARGB matches
     * count, so blended edge pixels do not.
     */
    private static boolean has(BufferedImage image, Color color, int fromX, int toX) {
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == color.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }
}
