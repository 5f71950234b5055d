/*
 * Builds a PMenuBar in a 500x300 frame with a 48x48 icon, an 80x30 logo, a one-button tool bar and
 * eight long-named menus. It checks where each part lands and that the menus wrap into more than
 * one row. It also checks that switching tool bar overflow on and off wraps and unwraps the tool
 * bar, while menu indexes still give the menus. A second test checks that, right to left, every
 * menu sits before the icon and clear of the logo. The frame and parts are kept in fields so the
 * helper and the disposal after each test can reach them.
 */
package com.jalsalor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.ComponentOrientation;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JToolBar;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PMenuBar: icon at the leading and logo at the trailing side, menus wrapping into rows, the tool
 * bar along the bottom, menu access past the three other children, tool bar overflow on and off.
 */
public class PMenuBarTest {

    private JFrame myFrame;
    private JToolBar myToolBar;
    /**
     * Filled from bar.add's return values, so the tests can compare identities with what getMenu
     * answers.
     */
    private JMenu[] myMenus = new JMenu[8];

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @After
    public void disposeFrame() throws Exception {
        LafTestSupport.onEdt(() -> {
            myFrame.dispose();
        });
    }

    private PMenuBar showMenuBar() {
        myToolBar = new JToolBar();
        myToolBar.add(new JButton("Tool"));
        PMenuBar bar = new PMenuBar(new ImageIcon(new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB)),
                new ImageIcon(new BufferedImage(80, 30, BufferedImage.TYPE_INT_ARGB)), myToolBar);
        for (int i = 0; i < myMenus.length; i++) {
            // The bar also holds the icon, logo and tool bar, so getMenu's indexes must count
            // menus only.
            myMenus[i] = bar.add(new JMenu("Menu number " + i));
        }
        myFrame = new JFrame();
        myFrame.setJMenuBar(bar);
        myFrame.setSize(500, 300);
        myFrame.setVisible(true);
        myFrame.validate();
        return bar;
    }

    @Test
    public void bannerLayoutAndMenusAcrossOverflowSwitches() throws Exception {
        LafTestSupport.onEdt(() -> {
            PMenuBar bar = showMenuBar();
            // The icon sits flush against the leading inset.
            assertEquals(0, bar.getIconLabel().getX() - bar.getInsets().left);
            assertTrue(bar.getLogoLabel().getX() > myMenus[0].getX());
            // Eight long menus don't fit one row at 500 wide, so the last one is on a lower row.
            assertTrue(myMenus[7].getY() > myMenus[0].getY());
            // The tool bar's bottom edge meets the bar's bottom inset.
            assertEquals(bar.getHeight() - bar.getInsets().bottom, myToolBar.getY() + myToolBar.getHeight());
            assertTrue(myToolBar.getX() > bar.getIconLabel().getWidth());

            // Kept so that switching overflow off can be checked to restore the very same layout
            // object.
            LayoutManager toolBarLayout = myToolBar.getLayout();
            bar.setToolBarOverflowEnabled(true);
            assertTrue(myToolBar.getParent() instanceof OverflowToolBar);
            assertEquals(8, bar.getMenuCount());
            assertSame(myMenus[0], bar.getMenu(0));
            bar.setToolBarOverflowEnabled(false);
            assertSame(bar, myToolBar.getParent());
            assertSame(toolBarLayout, myToolBar.getLayout());
            assertSame(myMenus[7], bar.getMenu(7));
        });
    }

    @Test
    public void rightToLeftMenusWrapBesideTheIcon() throws Exception {
        LafTestSupport.onEdt(() -> {
            PMenuBar bar = showMenuBar();
            // Orientation is applied to the whole tree, and the frame is narrowed to 430 so the
            // menus have to wrap.
            bar.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            myFrame.setSize(430, 300);
            myFrame.validate();
            bar.doLayout();
            int iconX = bar.getIconLabel().getX();
            int rows = 1;
            for (int i = 0; i < myMenus.length; i++) {
                assertTrue(myMenus[i].getX() + myMenus[i].getWidth() <= iconX);
                assertFalse(myMenus[i].getBounds().intersects(bar.getLogoLabel().getBounds()));
                // Right to left, a new row starts when a menu lies to the right of the one before;
                // it must also be lower, while menus in one row share their y.
                if ((i > 0) && (myMenus[i].getX() > myMenus[i - 1].getX())) {
                    rows++;
                    assertTrue(myMenus[i].getY() > myMenus[i - 1].getY());
                } else if (i > 0) {
                    assertEquals(myMenus[i - 1].getY(), myMenus[i].getY());
                }
            }
            assertTrue(rows > 1);
        });
    }
}
