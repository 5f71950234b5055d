/*
 * Tests the system information dialog opened for a shown 800 by 600 frame. Show is posted to the
 * event thread, and the test thread polls the open windows for the dialog. It then checks that the
 * text lists the runtime version, locale, architecture, OS name and working directory, that the
 * dialog is centred on the frame, and that Copy, Close and the Escape key behave.
 */
package com.jalsalor.widgets.systeminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The system info dialog: its facts, Copy, Close and Escape, centred on its parent.
 */
public class SystemInfoTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Polls all open windows every 50 ms, up to 100 times (about 5 seconds), for a showing
     * SystemInfoView, and fails otherwise.
     */
    static SystemInfoView open(JFrame parent) throws Exception {
        SwingUtilities.invokeLater(() -> new SystemInfoController(parent).show());
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof SystemInfoView && w.isShowing()) {
                    return (SystemInfoView) w;
                }
            }
        }
        throw new AssertionError("no system info dialog");
    }

    /**
     * Searches depth-first in component order and returns the first JButton whose text is exactly
     * equal, or null.
     */
    static JButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            JButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dialogListsFactsCopiesAndCloses() throws Exception {
        JFrame frame = new JFrame();
        LafTestSupport.onEdt(() -> { frame.setBounds(100, 100, 800, 600); frame.setVisible(true); });
        // The dialog is centred on where the frame stands on the screen.
        LafTestSupport.settle();
        SystemInfoView view = open(frame);
        LafTestSupport.settle();
        String info = view.getInfo();
        for (String fact : new String[] {System.getProperty("java.runtime.version"),
                Locale.getDefault().getDisplayName(), System.getProperty("os.arch"),
                System.getProperty("os.name"), System.getProperty("user.dir")}) {
            assertTrue(fact, info.contains(fact));
        }
        // For example, a 400-pixel-wide dialog is expected at x = 100 + (800 - 400) / 2 = 300.
        assertEquals(100 + (800 - view.getWidth()) / 2, view.getX());
        LafTestSupport.onEdt(button(view, WidgetResources.getString("CopyAction_Text"))::doClick);
        // Copy must put the exact dialog text on the system clipboard as a string.
        assertEquals(info, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        LafTestSupport.onEdt(button(view, WidgetResources.getString("CloseAction_Text"))::doClick);
        assertFalse(view.isVisible());

        // A second dialog for the same frame, closed this time by an Escape key press dispatched
        // straight to its Close button.
        SystemInfoView again = open(frame);
        JButton close = button(again, WidgetResources.getString("CloseAction_Text"));
        LafTestSupport.onEdt(() -> close.dispatchEvent(new KeyEvent(close, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertFalse(again.isVisible());
        frame.dispose();
    }
}
