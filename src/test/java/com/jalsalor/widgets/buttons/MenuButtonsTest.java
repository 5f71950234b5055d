/*
 * Puts a plain tool button, a menu button and a drop-down tool button in one frame, all counting
 * into one shared counter. The menu button adds 1 and the drop-down adds 10, so the total shows
 * which listener fired. The whole test runs in one EDT runnable, and the frame is disposed in the
 * finally block. Mouse input is made of synthetic press and release events at a chosen x, which
 * decides whether the body or the arrow part is hit.
 */
package com.jalsalor.widgets.buttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tool buttons, menu buttons (menu, split mode, Down key) and drop-down tool
 * buttons (the arrow opens the popup, the body fires the action).
 */
public class MenuButtonsTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /** Presses and releases the left mouse button at x, in the middle of the height. */
    private static void click(JComponent c, int x) {
        // Both events use the same point at half the height. The press carries BUTTON1_DOWN_MASK
        // and the release does not, as in a real click.
        int y = c.getHeight() / 2;
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1,
                false, MouseEvent.BUTTON1));
    }

    @Test
    public void menuAndDropDownButtonsOpenTheirPopupsOrFire() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                AtomicInteger fired = new AtomicInteger();
                PToolButton tool = new PToolButton("Cut");
                MenuButton menu = new MenuButton("Export");
                JMenuItem pdf = menu.add(new JMenuItem("PDF"));
                menu.addActionListener(e -> fired.incrementAndGet());
                DropDownToolButton dropDown = new DropDownToolButton("Print");
                JMenuItem preview = new JMenuItem("Preview");
                dropDown.add(preview);
                dropDown.addActionListener(e -> fired.addAndGet(10));
                JFrame frame = new JFrame();
                frame.setLayout(new FlowLayout());
                frame.add(tool);
                frame.add(menu);
                frame.add(dropDown);
                frame.pack();
                frame.setVisible(true);
                try {
                    // A tool button must not take focus and must use the look and feel's tool
                    // button border.
                    assertFalse(tool.isFocusable());
                    assertEquals(UIManager.getBorder("Button.toolBorder"), tool.getBorder());

                    // Without split mode, a click only toggles the popup: the first shows the PDF
                    // item and the second hides it. The Down key, passed through the button's key
                    // bindings, opens the popup again. No action fires, so the counter stays 0.
                    menu.doClick();
                    assertTrue(pdf.isShowing());
                    menu.doClick();
                    assertFalse(menu.isPopupMenuVisible());
                    SwingUtilities.processKeyBindings(new KeyEvent(menu, KeyEvent.KEY_PRESSED,
                            System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
                    assertTrue(menu.isPopupMenuVisible());
                    menu.closePopupMenu();
                    assertEquals(0, fired.get());

                    // In split mode, x 5 lies on the body and fires the action, bringing the
                    // counter to 1. Width minus 5 lies on the arrow and opens the popup instead.
                    menu.setSplitButton(true);
                    click(menu, 5);
                    assertEquals(1, fired.get());
                    click(menu, menu.getWidth() - 5);
                    assertTrue(menu.isPopupMenuVisible());
                    menu.closePopupMenu();

                    // The drop-down button splits the same way. Its body adds 10, for 11, and its
                    // arrow opens the popup without firing, so the counter stays 11.
                    click(dropDown, 5);
                    assertEquals(11, fired.get());
                    click(dropDown, dropDown.getWidth() - 5);
                    assertTrue(preview.isShowing());
                    assertEquals(11, fired.get());
                    dropDown.closePopupMenu();
                    // after the arrow click, a click by code still fires
                    dropDown.doClick();
                    // 21 is the earlier 11 plus 10, so doClick fired the action exactly once.
                    assertEquals(21, fired.get());
                } finally {
                    frame.dispose();
                }
            }
        });
    }
}
