/*
 * Drives the about box end to end through its controller. A fully set model is shown, the box is
 * found by polling the open windows, and its labels, text areas and buttons are gathered by
 * walking the component tree. The first test checks the shown values, opens the licence, readme
 * and system information windows by their buttons, then closes the box with OK. The second checks
 * the tooltip for a missing readme, closes the box with Escape, and checks that the splash screen
 * disposes itself. Both tests depend on the look and feel installed once before them.
 */
package com.jalsalor.widgets.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.systeminfo.SystemInfoView;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The about box with its data, viewers and buttons; Escape; the about splash screen.
 */
public class AboutBoxTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Polls every 50 ms, at most 100 times (about five seconds), and returns the first showing
     * window of the given type among all windows of the process. The isInstance check covers the
     * unchecked cast. Disposed windows from earlier steps are not showing, so they are skipped. If
     * no window appears, fails with an AssertionError that names the type.
     */
    @SuppressWarnings("unchecked")
    static <T extends Window> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return (T) w;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** All label texts and buttons under c, found by text. */
    static void collect(Container c, StringBuilder texts, Map<String, AbstractButton> buttons) {
        // Walks the whole subtree depth first. Label and text area texts are joined with '|', so
        // one contains check can match any of them. Buttons are keyed by their text, so of two
        // buttons with the same text only the later one is kept.
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                texts.append(((JLabel) child).getText()).append('|');
            } else if (child instanceof AbstractButton) {
                buttons.put(((AbstractButton) child).getText(), (AbstractButton) child);
            } else if (child instanceof JTextArea) {
                texts.append(((JTextArea) child).getText()).append('|');
            }
            // Every Swing component, buttons and labels included, is a Container, so the recursion
            // runs for every such child and not only for panels.
            if (child instanceof Container) {
                collect((Container) child, texts, buttons);
            }
        }
    }

    /**
     * The click is queued with invokeLater rather than awaited, so the test thread returns at once
     * and polls for the window the click opens.
     */
    private static <T extends Window> T openByClick(AbstractButton b, Class<T> type) throws Exception {
        SwingUtilities.invokeLater(b::doClick);
        return waitFor(type);
    }

    private static AboutBoxController controller() throws Exception {
        AboutBoxModel m = new AboutBoxModel();
        m.setProperty(AboutBoxModel.APPLICATION_NAME, "Demo");
        m.setProperty(AboutBoxModel.VERSION, "1.2");
        m.setProperty(AboutBoxModel.BUILD_NUMBER, "42");
        m.setProperty(AboutBoxModel.COPYRIGHT_YEAR, "2024");
        m.setProperty(AboutBoxModel.COPYRIGHT_COMPANY, "Acme");
        m.setProperty(AboutBoxModel.COPYRIGHT_TEXT, "All rights reserved.");
        m.setProperty(AboutBoxModel.COMPANY_LOGO, new ImageIcon(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB)));
        Map<String, String> plugin = new HashMap<String, String>();
        plugin.put(AboutBoxModel.APPLICATION_NAME, "PlugOne");
        m.setProperty(AboutBoxModel.DEVELOPER_MODE, Boolean.TRUE);
        m.setProperty(AboutBoxModel.PLUGINS, Collections.singletonList(plugin));
        m.setProperty(AboutBoxModel.SHOW_SYSTEM_INFO, Boolean.TRUE);
        m.setProperty(AboutBoxModel.LICENSE_AGREEMENT, "Licence text");
        // deleteOnExit removes the file only when the JVM ends, so the readme stays readable for
        // the whole test.
        File readme = File.createTempFile("readme", ".html");
        readme.deleteOnExit();
        Files.write(readme.toPath(), "<html>Read me</html>".getBytes("UTF-8"));
        m.setProperty(AboutBoxModel.README, readme.toURI().toURL());
        return new AboutBoxController(null, m);
    }

    @Test
    public void aboutBoxShowsDataOpensViewersAndOkDisposesIt() throws Exception {
        AboutBoxController ctl = controller();
        // Queued rather than awaited, so the test thread can go on to poll for the box.
        SwingUtilities.invokeLater(ctl::showAboutBox);
        AboutBoxView box = waitFor(AboutBoxView.class);
        StringBuilder texts = new StringBuilder();
        Map<String, AbstractButton> buttons = new HashMap<String, AbstractButton>();
        collect(box, texts, buttons);
        for (String shown : Arrays.asList("Demo", "1.2 (42)", "2024 Acme", "All rights reserved.", "PlugOne")) {
            assertTrue(shown + " in " + texts, texts.toString().contains(shown));
        }
        assertTrue(box.getTitle().contains("Demo"));
        // The readme button is enabled because the readme URL points at a file that exists. The
        // second test checks the opposite case.
        assertTrue(buttons.get(WidgetResources.getString("AboutBox.Readme_Text")).isEnabled());

        // Each viewer is disposed on the EDT before the next button is clicked. The three window
        // types differ, so waitFor finds the one just opened.
        Window licence = openByClick(buttons.get(WidgetResources.getString("AboutBox.LicenseAgreement_Text")),
                AboutBoxView.LicenseDialog.class);
        StringBuilder licenceText = new StringBuilder();
        collect(licence, licenceText, new HashMap<String, AbstractButton>());
        assertTrue(licenceText.toString().contains("Licence text"));
        LafTestSupport.onEdt(licence::dispose);
        Window readme = openByClick(buttons.get(WidgetResources.getString("AboutBox.Readme_Text")),
                AboutBoxView.ReadmeDialog.class);
        LafTestSupport.onEdt(readme::dispose);
        Window info = openByClick(buttons.get(WidgetResources.getString("AboutBox.SystemInfo_Text")),
                SystemInfoView.class);
        LafTestSupport.onEdt(info::dispose);

        // OK must dispose the box, not just hide it, since isDisplayable turns false only after
        // dispose. The loop then checks that the box is not left among the toolkit's global AWT
        // event listeners.
        LafTestSupport.onEdt(buttons.get(WidgetResources.getString("OkAction_Text"))::doClick);
        assertFalse(box.isDisplayable());
        for (AWTEventListener l : Toolkit.getDefaultToolkit().getAWTEventListeners()) {
            assertFalse(l == box);
        }
    }

    @Test
    public void escapeClosesAboutBoxAndSplashHidesItself() throws Exception {
        AboutBoxController ctl = controller();
        // Points the readme at a file that does not exist, so the readme button's tooltip must say
        // it was not found.
        ctl.getModel().setProperty(AboutBoxModel.README, new File("no-such-readme.html").toURI().toURL());
        SwingUtilities.invokeLater(ctl::showAboutBox);
        AboutBoxView box = waitFor(AboutBoxView.class);
        Map<String, AbstractButton> buttons = new HashMap<String, AbstractButton>();
        collect(box, new StringBuilder(), buttons);
        assertTrue(buttons.get(WidgetResources.getString("AboutBox.Readme_Text")).getToolTipText().contains("not found"));
        // Waits up to about two seconds for the box to take focus, but goes on even if it never
        // does.
        for (int i = 0; i < 40 && !box.isFocused(); i++) {
            Thread.sleep(50);
        }
        // Escape is sent straight to the box as a key press, and the box must already be disposed
        // when the dispatch returns.
        LafTestSupport.onEdt(() -> box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertFalse(box.isDisplayable());

        // The splash must hold the same controller and show an about view inside it.
        LafTestSupport.onEdt(ctl::showSplashScreen);
        AboutSplashScreenView splash = waitFor(AboutSplashScreenView.class);
        assertEquals(ctl, splash.getController());
        assertTrue(splash.getMyAboutView().isShowing());
        // After 2.5 seconds, the empty invokeAndWait flushes the event queue so that any dispose
        // already posted has run before the check. The splash is expected to close itself within
        // that time.
        Thread.sleep(2500);
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(splash.isDisplayable());
    }
}
