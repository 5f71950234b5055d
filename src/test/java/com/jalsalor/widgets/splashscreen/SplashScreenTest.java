/*
 * Tests that a splash screen stays visible for its display time even when hidden at once, then
 * hides itself, and that hiding one never shown leaves it hidden.
 */
package com.jalsalor.widgets.splashscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The splash screen stays for its time, then hides; hiding one never shown does not fail.
 */
public class SplashScreenTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    private SplashScreen mySplash;

    @Test
    public void splashStaysForItsTimeThenHides() throws Exception {
        LafTestSupport.onEdt(() -> {
            // Shown and at once hidden on the event thread, yet the test expects it to stay
            // visible until the 300 time has run out.
            mySplash = new SplashScreen(new JLabel("Loading"), 300);
            mySplash.setVisible(true);
            mySplash.setVisible(false);
        });
        assertTrue(mySplash.isVisible());
        Thread.sleep(700);
        // An empty invokeAndWait lets the delayed hide, queued on the event thread, run before the
        // check.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(mySplash.isVisible());
        mySplash.dispose();
    }

    @Test
    public void hidingASplashNeverShownDoesNotFail() throws Exception {
        LafTestSupport.onEdt(() -> {
            mySplash = new SplashScreen(new JLabel("Loading"));
            mySplash.setVisible(false);
        });
        assertFalse(mySplash.isVisible());
    }
}
