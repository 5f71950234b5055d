/*
 * Checks that CommandBar.add turns each action into a Hyperlink at the left or right end of the
 * bar, showing the action's name and running it when clicked, and that a null action still gives a
 * button. All checks run on the EDT.
 */
package com.jalsalor.widgets.commandbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.hyperlink.Hyperlink;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A command bar shows its actions as links on the left and on the right.
 */
public class CommandBarTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    private static Action action(String name, final List<String> log) {
        return new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                // Logs the action's own NAME value, so the log shows which action ran.
                log.add((String) getValue(NAME));
            }
        };
    }

    @Test
    public void actionsBecomeLinksOnTheLeftAndRight() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                List<String> log = new ArrayList<String>();
                CommandBar bar = new CommandBar();
                JButton back = bar.add(action("Back", log), CommandBar.LEFT);
                JButton print = bar.add(action("Print", log), CommandBar.RIGHT);
                assertTrue(back instanceof Hyperlink && print instanceof Hyperlink);
                assertEquals("Print", print.getText());
                // After painting at 400 pixels wide, the left link must start within 20 pixels of
                // the left edge, and the right link must end within 20 pixels of the right edge.
                LafTestSupport.paint(bar, 400, bar.getPreferredSize().height);
                assertTrue(back.getX() < 20);
                assertTrue(print.getX() + print.getWidth() > 380);
                // Clicking Print alone must log only Print. Back must not run.
                print.doClick();
                assertEquals("[Print]", log.toString());
            }
        });
    }

    @Test
    public void nullActionGivesAPlainButton() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                // Adding a null action must return a non-null button rather than failing.
                assertNotNull(new CommandBar().add((Action) null, CommandBar.LEFT));
            }
        });
    }
}
