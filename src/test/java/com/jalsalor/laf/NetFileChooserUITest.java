/*
 * Tests the Net file chooser in save mode over a temporary folder. It finds the chooser's inner
 * components with a recursive search by type and, for buttons, by text. Through them it checks
 * insets, the button-row layout, and that the approve button needs a file name. It also checks
 * that Escape cancels, and the details-view table's empty text and right-aligned size header. A
 * second test drives BackupFileSystemView directly, creating folders in an empty folder and
 * counting them.
 */
package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.table.PTableHeaderRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File chooser under the Net look and feel, and the backup file system view it falls back to.
 */
public class NetFileChooserUITest {

    /**
     * TemporaryFolder gives each test a new empty folder and deletes it afterwards, so the counts
     * in the backup test start from zero.
     */
    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * The search is depth-first in component order and returns the first match, or null. When text
     * is given, the match is cast to JButton, so text is only usable when searching for buttons.
     */
    private static <T> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && ((text == null) || text.equals(((JButton) child).getText()))) {
                return type.cast(child);
            }
            T found = (child instanceof Container) ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void netLayoutMandatoryNameEscapeCancelsAndDetailsView() throws Exception {
        LafTestSupport.onEdt(() -> {
            JFileChooser chooser = new JFileChooser(myFolder.getRoot());
            chooser.setDialogType(JFileChooser.SAVE_DIALOG);
            assertEquals(12, chooser.getInsets().top);
            // The approve button is found by the text the UI gives it in save mode.
            JButton approve = find(chooser, JButton.class, chooser.getUI().getApproveButtonText(chooser));
            assertTrue(approve.getParent().getLayout() instanceof PButtonRowLayout);

            // The first text field in tree order is taken to be the file-name field.
            JTextField name = find(chooser, JTextField.class, null);
            name.setText("file.txt");
            // The approve button is enabled while the name is non-empty and disabled once it is
            // cleared.
            assertTrue(approve.isEnabled());
            name.setText("");
            assertFalse(approve.isEnabled());

            final List<String> commands = new ArrayList<String>();
            chooser.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    commands.add(e.getActionCommand());
                }
            });
            // The Escape binding is read from the chooser's WHEN_IN_FOCUSED_WINDOW map and its
            // action is invoked directly.
            Object key = chooser.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            chooser.getActionMap().get(key).actionPerformed(new ActionEvent(chooser, ActionEvent.ACTION_PERFORMED, null));
            // Exactly one CANCEL_SELECTION command reaches the listener.
            assertEquals(Arrays.asList(JFileChooser.CANCEL_SELECTION), commands);

            // The viewTypeDetails action switches to the details view. That builds the JTable the
            // next search finds.
            chooser.getActionMap().get("viewTypeDetails").actionPerformed(new ActionEvent(chooser, ActionEvent.ACTION_PERFORMED, null));
            JTable table = find(chooser, JTable.class, null);
            assertNotNull(table.getClientProperty("OrangeTouch.emptyText"));
            // Column 1 is the size column. Its header renderer is cast to PTableHeaderRenderer to
            // read the alignment.
            PTableHeaderRenderer sizeHeader = (PTableHeaderRenderer) table.getColumnModel().getColumn(1).getHeaderRenderer();
            assertEquals(SwingConstants.RIGHT, sizeHeader.getHorizontalAlignment());
        });
    }

    @Test
    public void backupViewCreatesNumberedFoldersAndListsThem() throws Exception {
        BackupFileSystemView view = new BackupFileSystemView();
        File first = view.createNewFolder(myFolder.getRoot());
        File second = view.createNewFolder(myFolder.getRoot());
        assertTrue(first.isDirectory() && second.isDirectory() && !first.equals(second));
        // Two new folders in the empty temporary folder give exactly two entries. The second
        // argument is file hiding.
        assertEquals(2, view.getFiles(myFolder.getRoot(), true).length);
    }
}
