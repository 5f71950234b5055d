/*
 * Checks icon sizes and painted pixels, the colours and insets of the stock borders, and the
 * window resize grip. Each icon is painted with a small helper onto a transparent image, and the
 * borders and the grip are painted through LafTestSupport, so the asserts read exact pixels. The
 * resize test first shows a real frame, because the drag needs screen coordinates; the grip is
 * then painted after the frame is disposed.
 */
package com.jalsalor.widgets.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.ResizeCorner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The icons, the stock borders and the window resize grip.
 */
public class IconsTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Paints the icon at the origin of a transparent ARGB image exactly as large as the icon, so
     * any pixel it does not draw reads 0.
     */
    private static BufferedImage paint(Icon icon, JLabel c) {
        BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        icon.paintIcon(c, g, 0, 0);
        g.dispose();
        return img;
    }

    @Test
    public void iconsAndBordersHaveTheirSizesAndColours() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                // Two calls return the same instance, so the folder icon is shared rather than
                // built on each call.
                assertSame(CommonIcons.getFolderOpenIcon(), CommonIcons.getFolderOpenIcon());
                PEmptyIcon empty = new PEmptyIcon(10, 30);
                // The first argument is the height and the second the width: (10, 30) gives an
                // icon 30 wide and 10 high.
                assertEquals(new Dimension(30, 10), new Dimension(empty.getIconWidth(), empty.getIconHeight()));

                // A red arrow at the right of a 20x16 compound icon.
                CompoundIcon compound = new CompoundIcon(20, 16, new PArrowIcon(8, 5, Color.RED, SwingConstants.SOUTH),
                        SwingConstants.RIGHT);
                BufferedImage img = paint(compound, new JLabel());
                assertEquals(new Dimension(20, 16), new Dimension(img.getWidth(), img.getHeight()));
                // At the right of the 20-wide icon, (16, 10) lies on the red arrow, while (3, 10)
                // on the left stays fully transparent.
                assertEquals(Color.RED.getRGB(), img.getRGB(16, 10));
                assertEquals(0, img.getRGB(3, 10));

                Icon scaled = ScaledIcon.create(new ImageIcon(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB)));
                // A 40x20 image comes back as a 20x10 icon, half its size in each direction.
                assertEquals(new Dimension(20, 10), new Dimension(scaled.getIconWidth(), scaled.getIconHeight()));

                // Without a fixed height the stripe fills the component's height.
                JLabel field = new JLabel();
                // The stripe is painted into a 30-pixel-high image for a 30-pixel-high label; a
                // drawn pixel near the bottom, at y 25, shows that it spans the label's height.
                field.setSize(100, 30);
                BufferedImage stripe = new BufferedImage(8, 30, BufferedImage.TYPE_INT_ARGB);
                MandatoryStripeIcon.ICON_8.paintIcon(field, stripe.getGraphics(), 0, 0);
                assertTrue(stripe.getRGB(3, 25) != 0);

                JPanel panel = new JPanel();
                panel.setBorder(PBorderFactory.getBlueBorder());
                // The middle pixel of the top row carries the blue border colour, and the theme's
                // secondaryShadow colour once the panel is disabled.
                assertEquals(NetTheme.COLOR_BLUE_5.getRGB(), LafTestSupport.paint(panel, 40, 20).getRGB(20, 0));
                panel.setEnabled(false);
                assertEquals(UIManager.getColor("secondaryShadow").getRGB(), LafTestSupport.paint(panel, 40, 20).getRGB(20, 0));
                panel.setBorder(PBorderFactory.getButtonBarBorder());
                BufferedImage bar = LafTestSupport.paint(panel, 40, 20);
                // The button bar border draws two lines, the MenuBar shadow colour in row 0 and
                // the MenuBar normal colour in row 1.
                assertEquals(UIManager.getColor("MenuBar.borderShadow").getRGB(), bar.getRGB(20, 0));
                assertEquals(UIManager.getColor("MenuBar.borderNormal").getRGB(), bar.getRGB(20, 1));
                // Passing true adds 12 pixels to the titled border's left inset.
                assertEquals(12, PBorderFactory.getTitledBorder("Group", true).getBorderInsets(panel).left
                        - PBorderFactory.getTitledBorder("Group").getBorderInsets(panel).left);
            }
        });
    }

    @Test
    public void resizeCornerResizesTheWindowByTheDistanceDraggedAndDrawsItsGripWhereItIs() throws Exception {
        final JFrame frame = new JFrame();
        final ResizeCorner[] corner = new ResizeCorner[1];
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                corner[0] = new ResizeCorner(frame);
                frame.add(corner[0], BorderLayout.SOUTH);
                frame.setSize(300, 200);
                frame.setVisible(true);
            }
        });
        // Lets the shown frame settle, since getLocationOnScreen only works once the corner is
        // showing on screen.
        LafTestSupport.settle();
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                try {
                    frame.validate();
                    java.awt.Point at = corner[0].getLocationOnScreen();
                    // A press at (5, 5) and a drag to (15, 25) move 10 right and 20 down, so the
                    // 300x200 frame must grow to 310x220.
                    corner[0].dispatchEvent(new MouseEvent(corner[0], MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            MouseEvent.BUTTON1_DOWN_MASK, 5, 5, at.x + 5, at.y + 5, 1, false, MouseEvent.BUTTON1));
                    corner[0].dispatchEvent(new MouseEvent(corner[0], MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
                            MouseEvent.BUTTON1_DOWN_MASK, 15, 25, at.x + 15, at.y + 25, 1, false, MouseEvent.BUTTON1));
                    assertEquals(new Dimension(310, 220), frame.getSize());
                } finally {
                    // The frame is disposed even if the size check fails; the grip can still be
                    // painted on its own afterwards.
                    frame.dispose();
                }
                // In a label higher than the icon, the grip is drawn at the icon's place (y 13).
                corner[0].setBorder(null);
                // Without its border, painted 40 high, the grip pixel expected at (11, 24) is the
                // icon's (11, 11) shifted down by 13.
                BufferedImage img = LafTestSupport.paint(corner[0], 14, 40);
                assertEquals(new Color(173, 173, 173).getRGB(), img.getRGB(11, 13 + 11));
            }
        });
    }
}
