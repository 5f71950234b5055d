/*
 * Tests the navigation bar and view switcher inside a shown frame, then a font change made while a
 * view is hidden. Button clicks go through actions from createActionFor, which swap the switcher's
 * panel child and fire ActiveView property changes. Swing work runs on the event dispatch thread,
 * while the test thread waits for the scroll animation. The frame is disposed in a finally block,
 * so it is also released when the polling times out.
 */
package com.jalsalor.widgets.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.icons.PEmptyIcon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JViewport;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The navigation bar and the view switcher, and the font refresh of hidden views.
 */
public class NavigationTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void navigationPanelSwitchesViewsHidesTextsScrollsAndShowsItsMenu() throws Exception {
        final NavigationPanel np = new NavigationPanel();
        final ViewSwitcher vs = new ViewSwitcher();
        // Records each property change as "name=value" in the order it was fired.
        final List<Object> active = new ArrayList<Object>();
        final JLabel[] views = new JLabel[5];
        final JFrame frame = new JFrame();
        final JMenuItem menuItem = new JMenuItem("Options");
        // A one-element array, so the lambda on the event thread can set the flag and the test
        // thread can read it.
        final boolean[] scrolled = new boolean[1];
        try {
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    vs.addPropertyChangeListener(evt -> active.add(evt.getPropertyName() + "=" + evt.getNewValue()));
                    for (int i = 0; i < views.length; i++) {
                        views[i] = new JLabel("view " + i);
                        // The action's name, "Item i", is the value that the ActiveView change
                        // reports when the view is shown.
                        Action a = vs.createActionFor(views[i], "Item " + i);
                        a.putValue(Action.SMALL_ICON, new PEmptyIcon(32, 32));
                        np.add(a);
                    }
                    np.addPopUpMenuItem(menuItem);
                    frame.add(np, BorderLayout.WEST);
                    frame.add(vs.getPanel(), BorderLayout.CENTER);
                    frame.setSize(300, 150);
                    frame.setVisible(true);
                    frame.validate();

                    // Button 1 and then button 3 are clicked, so the switcher must deselect 1,
                    // hold views[3] as its first child and report both changes in order.
                    np.getButton(1).doClick();
                    np.getButton(3).doClick();
                    assertFalse(np.getButton(1).isSelected());
                    assertTrue(np.getButton(3).isSelected());
                    assertSame(views[3], vs.getPanel().getComponent(0));
                    assertEquals("[ActiveView=Item 1, ActiveView=Item 3]", active.toString());
                    // Four parents up from a button is the panel, whose width sets the button's.
                    assertEquals(np.getPreferredWidth() - 4, np.getButton(0).getPreferredSize().width);
                    // A button with fewer parents has a size too.
                    NavigationButton loose = new NavigationButton(vs.createActionFor(new JLabel(), "Loose"));
                    // The button is placed in a plain panel, so it has fewer parents than the four
                    // that lead to the navigation panel.
                    new JPanel().add(loose);
                    assertTrue(loose.getPreferredSize().width > 0);

                    np.showNaviButtonTexts(false);
                    assertEquals("", np.getButton(0).getText());
                    // With the texts hidden, the width is the 32-pixel icon plus 5.
                    assertEquals(5 + 32, np.getButton(0).getPreferredSize().width);
                    np.showNaviButtonTexts(true);
                    frame.validate();

                    AbstractButton button = np.getButton(0);
                    // The last constructor argument marks the press as a popup trigger, so
                    // pressing a button opens the panel's menu.
                    button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED,
                            System.currentTimeMillis(), 0, 5, 5, 1, true));
                    assertTrue(menuItem.isShowing());
                    // The menu is hidden here, so the second isShowing check can only pass if the
                    // press on the scroll panel opened it again.
                    menuItem.getParent().setVisible(false);
                    // Between the buttons the scroll panel, which listens to the wheel, gets the click.
                    Component scroll = button.getParent().getParent().getParent();
                    scroll.dispatchEvent(new MouseEvent(scroll, MouseEvent.MOUSE_PRESSED,
                            System.currentTimeMillis(), 0, 5, 5, 1, true));
                    assertTrue(menuItem.isShowing());
                    menuItem.getParent().setVisible(false);
                }
            });
            // The viewport is two parents up from a button, and the animated scroll panel holds
            // the viewport.
            final JViewport viewport = (JViewport) np.getButton(0).getParent().getParent();
            final AnimatedScrollPanel scroll = (AnimatedScrollPanel) viewport.getParent();
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    // The scroll panel's down button is the component in the SOUTH slot of its
                    // BorderLayout.
                    AbstractButton down = (AbstractButton) ((BorderLayout) scroll.getLayout())
                            .getLayoutComponent(BorderLayout.SOUTH);
                    assertTrue(down.isVisible());
                    down.doClick();
                }
            });
            // The animation ends one step (40 pixels) down.
            for (int i = 0; i < 500 && !scrolled[0]; i++) {
                // Polls up to 500 times at 20 ms, about 10 seconds, reading the view position on
                // the event thread, and stops as soon as y is 40.
                Thread.sleep(20);
                LafTestSupport.onEdt(() -> scrolled[0] = viewport.getViewPosition().y == 40);
            }
        } finally {
            LafTestSupport.onEdt(() -> frame.dispose());
        }
        // Checked after the finally block, so the frame is disposed even when the animation never
        // reached 40.
        assertTrue(scrolled[0]);
    }

    @Test
    public void viewHiddenDuringFontSizeChangeGetsTheNewFontWhenShownAgain() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                ViewSwitcher vs = new ViewSwitcher();
                JLabel first = new JLabel("first");
                Action showFirst = vs.createActionFor(first, "first");
                // The second action is shown after the first, so "first" is hidden when the font
                // size increment changes.
                showFirst.actionPerformed(null);
                vs.createActionFor(new JLabel("second"), "second").actionPerformed(null);
                float size = first.getFont().getSize2D();
                // The increment is global, so it is reset to 0 in finally to keep other tests at
                // the default font size.
                NetLookAndFeel.setFontSizeIncrement(2);
                try {
                    showFirst.actionPerformed(null);
                    assertEquals(size + 2, first.getFont().getSize2D(), 0.01);
                } finally {
                    NetLookAndFeel.setFontSizeIncrement(0);
                }
            }
        });
    }
}
