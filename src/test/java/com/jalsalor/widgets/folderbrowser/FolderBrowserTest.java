/*
 * Exercises the folder browser dialog against real folders created in a JUnit temporary folder,
 * driving it the way a user would: keys sent through Swing key bindings, buttons clicked by their
 * localized text, and confirmation or error dialogs answered as they appear. Each test builds the
 * dialog on the event thread with create, opens it without blocking through show, and disposes it
 * in a finally block. Because the dialog is modal, anything that opens it or one of its child
 * dialogs is queued with invokeLater. The test thread then polls through waitFor, which reads
 * Swing state only on the event thread.
 */
package com.jalsalor.widgets.folderbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The folder browser on real folders in a temporary folder.
 */
public class FolderBrowserTest {

    /**
     * Gives each test a fresh folder on disk that is removed afterwards, so folders created,
     * renamed or deleted by one test never reach another.
     */
    @Rule
    public TemporaryFolder myTemp = new TemporaryFolder();

    /**
     * Runs once per class, before any dialog or resource text is built.
     */
    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void browserSelectsTheFolderAndOnlyOkReturnsIt() throws Exception {
        // Creates base and then base/child, so the browser starts on a folder that has a parent.
        final File child = myTemp.newFolder("base", "child");
        final FolderBrowser fb = create(child);
        try {
            final AtomicInteger helpClicks = new AtomicInteger();
            // The state checks and the help-button setup run on the event thread, before the
            // dialog is first shown.
            LafTestSupport.onEdt(new Runnable() {
                public void run() {
                    FolderBrowserTree tree = fb.getFolderBrowserTree();
                    assertEquals(child, fb.getSelectedDirectory());
                    // JTree returns -1 for a path that is not shown, so a row of 0 or more means
                    // the selected folder's ancestors were expanded to reveal it.
                    assertTrue(tree.getRowForPath(tree.getSelectionPath()) >= 0);
                    // The help button starts hidden; it is made visible and given a counting
                    // listener so that F1 can be checked at the end.
                    assertFalse(fb.getHelpButton().isVisible());
                    fb.getHelpButton().setVisible(true);
                    fb.getHelpButton().addActionListener(e -> helpClicks.incrementAndGet());
                }
            });
            show(fb);
            // F1 must click the help button once; Escape then closes the dialog, which is awaited
            // before it is opened again.
            key(fb, KeyEvent.VK_F1, 0);
            key(fb, KeyEvent.VK_ESCAPE, 0);
            waitFor(() -> !fb.isVisible());
            show(fb);
            LafTestSupport.onEdt(() -> {
                // The Cancel button is found by its resource text and must carry the matching
                // resource mnemonic.
                AbstractButton cancel = button(fb, WidgetResources.getString("CancelAction_Text"));
                assertEquals(WidgetResources.getMnemonic("CancelAction_Mnemonic"), cancel.getMnemonic());
                cancel.doClick();
            });
            waitFor(() -> !fb.isVisible());
            // Closing through Cancel, like Escape, must not report OK.
            assertFalse(fb.isOKClicked());
            assertEquals(1, helpClicks.get());
            show(fb);
            // The root pane's default button is the one that reports OK and keeps the chosen
            // folder.
            LafTestSupport.onEdt(() -> fb.getRootPane().getDefaultButton().doClick());
            waitFor(() -> !fb.isVisible());
            assertTrue(fb.isOKClicked());
            assertEquals(child, fb.getSelectedDirectory());
            // Used again and left with Escape, it no longer reports OK.
            show(fb);
            key(fb, KeyEvent.VK_ESCAPE, 0);
            waitFor(() -> !fb.isVisible());
            assertFalse(fb.isOKClicked());
        } finally {
            // Disposed in finally, on the event thread, so a failed assert leaves no window open
            // for later tests.
            LafTestSupport.onEdt(() -> fb.dispose());
        }
    }

    @Test
    public void newRenameAndConfirmedDeleteActOnRealFolders() throws Exception {
        final File base = myTemp.newFolder("base");
        final FolderBrowser fb = create(base);
        try {
            // The new, rename and delete shortcuts used below only work once the extended actions
            // are shown.
            LafTestSupport.onEdt(() -> fb.setVisibleExtendedActions(true));
            show(fb);
            // Ctrl+N creates a folder on disk straight away under the default name from the
            // resources and opens the tree's name editor. Both facts are checked next.
            key(fb, KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK);
            assertTrue(new File(base, WidgetResources.getString("FolderBrowser.Create.Action")).isDirectory());
            // Committing "Reports" renames that folder, so no folder with the default name is left
            // behind.
            typeName(fb, "Reports");
            assertTrue(new File(base, "Reports").isDirectory());
            assertFalse(new File(base, WidgetResources.getString("FolderBrowser.Create.Action")).exists());

            // F3 edits the name of the selected folder, which is still the one just created; after
            // the edit it exists only as Archive.
            key(fb, KeyEvent.VK_F3, 0);
            typeName(fb, "Archive");
            final File archive = new File(base, "Archive");
            assertTrue(archive.isDirectory() && !new File(base, "Reports").exists());
            // Gives Archive a subfolder so that the delete below acts on a folder that is not
            // empty.
            assertTrue(new File(archive, "content").mkdir());

            // Answering Cancel in the confirmation dialog must leave the folder in place;
            // answering with the delete text removes it, contents included.
            answerDelete(fb, WidgetResources.getString("CancelAction_Text"));
            assertTrue(archive.exists());
            answerDelete(fb, WidgetResources.getString("FolderBrowser.Delete.Action"));
            waitFor(() -> !archive.exists());
            // After the delete, the selection falls back to the parent folder.
            assertEquals(base, fb.getSelectedDirectory());
        } finally {
            LafTestSupport.onEdt(() -> fb.dispose());
        }
    }

    @Test
    public void failedNewEnablesTheActionsAgain() throws Exception {
        final File gone = myTemp.newFolder("base", "gone");
        final FolderBrowser fb = create(gone);
        try {
            LafTestSupport.onEdt(() -> fb.setVisibleExtendedActions(true));
            show(fb);
            // The selected folder is removed behind the dialog's back, so Ctrl+N then fails and
            // shows an error dialog, which is answered with the look and feel's OK text.
            assertTrue(gone.delete());
            answer(fb, KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK, UIManager.getString("OptionPane.okButtonText"));
            // Once the error is dismissed, the default button must become enabled again.
            waitFor(() -> fb.getRootPane().getDefaultButton().isEnabled());
        } finally {
            LafTestSupport.onEdt(() -> fb.dispose());
        }
    }

    /**
     * A one-element array carries the dialog out of the lambda, since a lambda cannot assign a
     * local. Reading fb[0] relies on onEdt having run the block by the time it returns.
     */
    private static FolderBrowser create(final File dir) throws Exception {
        final FolderBrowser[] fb = new FolderBrowser[1];
        LafTestSupport.onEdt(() -> {
            // The dialog has no owner window and the title "Pick".
            fb[0] = new FolderBrowser(null, "Pick");
            fb[0].setSelectedDirectory(dir);
        });
        return fb[0];
    }

    /** Opens the modal dialog without waiting for it to close. */
    private static void show(final FolderBrowser fb) throws Exception {
        // On a modal dialog, setVisible(true) does not return until the dialog closes, so the call
        // is queued rather than waited on, and the test thread polls until the dialog is on
        // screen.
        SwingUtilities.invokeLater(() -> fb.setVisible(true));
        waitFor(() -> fb.isShowing());
    }

    private static void key(final FolderBrowser fb, final int code, final int modifiers) throws Exception {
        // Sends a synthetic key press through Swing's key bindings, starting at the content pane,
        // so the dialog's shortcuts fire without needing real keyboard focus.
        LafTestSupport.onEdt(() -> SwingUtilities.processKeyBindings(new KeyEvent(fb.getContentPane(),
                KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Types a name into the tree's name editor and ends the edit. */
    private static void typeName(final FolderBrowser fb, final String name) throws Exception {
        LafTestSupport.onEdt(() -> {
            FolderBrowserTree tree = fb.getFolderBrowserTree();
            // Precondition: the step before must have started a name edit, or this assert fails.
            assertTrue(tree.isEditing());
            // The first text field found under the tree is its name editor; stopEditing then
            // commits the typed text.
            find(tree, JTextField.class, null).setText(name);
            tree.stopEditing();
        });
    }

    /** Presses Delete, then the confirmation's button with the given text. */
    private static void answerDelete(final FolderBrowser fb, final String answer) throws Exception {
        answer(fb, KeyEvent.VK_DELETE, 0, answer);
    }

    /** Presses the key, then the button with the given text in the dialog it opens. */
    private static void answer(final FolderBrowser fb, final int code, final int modifiers, final String answer)
            throws Exception {
        // Queued instead of waited on, because the key opens a modal dialog that would block the
        // event thread until it is answered.
        SwingUtilities.invokeLater(() -> SwingUtilities.processKeyBindings(new KeyEvent(fb.getContentPane(),
                KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
        final JDialog[] confirm = new JDialog[1];
        // Every poll scans all windows and keeps the last showing JDialog that is not the browser
        // itself, which is the dialog the key just opened.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && w != fb) {
                    confirm[0] = (JDialog) w;
                }
            }
            return confirm[0] != null;
        });
        LafTestSupport.onEdt(() -> button(confirm[0], answer).doClick());
        // Waits until the clicked answer has actually closed the child dialog before the caller
        // checks the disk.
        waitFor(() -> !confirm[0].isShowing());
    }

    private static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, text);
    }

    /**
     * Depth-first search that returns the first component of the given type. A non-null text is
     * only valid when that type is an AbstractButton, because the text check casts to one.
     */
    private static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks the condition up to 250 times, 20 ms apart, which is about five seconds before the
     * test fails. Each check runs on the event thread, and a checked exception from the condition
     * is rethrown unchecked.
     */
    private static void waitFor(final Callable<Boolean> condition) throws Exception {
        final AtomicBoolean met = new AtomicBoolean();
        for (int i = 0; i < 250 && !met.get(); i++) {
            Thread.sleep(20);
            LafTestSupport.onEdt(() -> {
                try {
                    met.set(condition.call());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        if (!met.get()) {
            fail("condition not met in time");
        }
    }
}
