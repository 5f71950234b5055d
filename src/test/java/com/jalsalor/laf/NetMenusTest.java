/*
 * Tests the Net menus. It installs a ProbeUI subclass of NetMenuItemUI on menu items so the check
 * icon and accelerator delimiter it loaded can be read. It then builds a menu bar with a menu,
 * items and a separator, paints it, and checks the popup and separator UIs, the selection gradient
 * and the item layout. A disabled submenu with an icon is painted and passes if painting throws
 * nothing.
 */
package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The look and feel's menus, menu items (check and radio too), popup menus and separators.
 */
public class NetMenusTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /** Exposes what NetMenuItemUI installed from the defaults. */
    private static class ProbeUI extends NetMenuItemUI {
        /**
         * checkIcon and acceleratorDelimiter are protected fields of BasicMenuItemUI that are
         * filled when the UI is installed.
         */
        Icon check() {
            return checkIcon;
        }

        String delimiter() {
            return acceleratorDelimiter;
        }
    }

    private static ProbeUI install(JMenuItem item) {
        ProbeUI ui = new ProbeUI();
        // setUI installs the UI on the item, which loads the defaults these probes read.
        item.setUI(ui);
        return ui;
    }

    @Test
    public void itemsOfEachKindGetTheirOwnCheckIcon() throws Exception {
        LafTestSupport.onEdt(() -> {
            // A plain item takes the MenuItem.checkIcon default. Check and radio items get their
            // own icons from NetIconFactory.
            assertSame(UIManager.getIcon("MenuItem.checkIcon"), install(new JMenuItem("Plain")).check());
            assertSame(NetIconFactory.getCheckBoxMenuItemIcon(), install(new JCheckBoxMenuItem("Check")).check());
            assertSame(NetIconFactory.getRadioButtonMenuItemIcon(),
                    install(new JRadioButtonMenuItem("Radio")).check());
        });
    }

    @Test
    public void acceleratorTextUsesTheDelimiter() throws Exception {
        LafTestSupport.onEdt(() -> {
            JMenuItem item = new JMenuItem("Cut");
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK));
            // The delimiter placed between modifier and key in the accelerator text is "+".
            assertEquals("+", install(item).delimiter());
        });
    }

    @Test
    public void menuBarMenuAndPopupWithSeparatorPaint() throws Exception {
        LafTestSupport.onEdt(() -> {
            JMenuBar bar = new JMenuBar();
            JMenu menu = new JMenu("File");
            menu.add(new JMenuItem("Open"));
            menu.addSeparator();
            menu.add(new JCheckBoxMenuItem("Check", true));
            bar.add(menu);
            JPopupMenu popup = menu.getPopupMenu();
            assertTrue(popup.getUI() instanceof NetPopupMenuUI);
            // Index 1 is the separator that addSeparator placed between Open and Check.
            assertTrue(((JPopupMenu.Separator) popup.getComponent(1)).getUI() instanceof NetPopupMenuSeparatorUI);

            menu.setSelected(true);
            BufferedImage img = LafTestSupport.paint(bar, 200, bar.getPreferredSize().height);
            // The selected top-level menu is painted with the selection gradient.
            Object[] gradient = (Object[]) UIManager.get("MenuItem.selectionGradient");
            // Either the entry at 0 or the one at 3 in the selection gradient may show in the
            // painted bar for the check to pass.
            assertTrue(LafTestSupport.contains(img, (java.awt.Color) gradient[0])
                    || LafTestSupport.contains(img, (java.awt.Color) gradient[3]));
            // The popup is sized to its preferred size and laid out, so its items get real bounds.
            // Index 2 is the check item.
            popup.setSize(popup.getPreferredSize());
            popup.doLayout();
            assertTrue(popup.getComponent(2).getHeight() > 0);
        });
    }

    @Test
    public void disabledSubmenuWithAnIconPaints() throws Exception {
        LafTestSupport.onEdt(() -> {
            JMenu submenu = new JMenu("Recent");
            submenu.setIcon(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
            // updateUI runs after the icon is set, so the UI is installed with the icon already in
            // place.
            submenu.updateUI();
            submenu.setEnabled(false);
            // Adding it to another JMenu makes it a submenu rather than a top-level menu.
            new JMenu("File").add(submenu);
            LafTestSupport.paint(submenu, 100, submenu.getPreferredSize().height);
        });
    }
}
