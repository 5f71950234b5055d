/*
 * Tests TreeSearchBar on a PTree: each test builds a tree with three folders inside onEdt, puts
 * the bar above the tree in a visible frame, types into the bar's search field and then checks the
 * matches, the count label, the visible rows and the colours painted into the tree. The first two
 * tests set the field's auto delay to 0 and check right after setText; the third sets a 10 ms
 * delay and waits off the EDT before it checks. Colour checks count exact ARGB values in an
 * offscreen paint of the tree, and closeFrame disposes each test's frame.
 */
package com.jalsalor.widgets.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class TreeSearchBarTest {

    /**
     * Set by createBar, which every test calls inside onEdt; closeFrame disposes myFrame, so each
     * test must have called createBar.
     */
    private PTree myTree;
    private TreeSearchBar myBar;
    private JFrame myFrame;

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Builds a node whose children are leaves added in the order given; with no children it
     * returns a leaf.
     */
    private static DefaultMutableTreeNode node(String name, String... children) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
        for (String child : children) {
            node.add(new DefaultMutableTreeNode(child));
        }
        return node;
    }

    /**
     * Must run on the EDT: it builds root > docs (a.txt, b.txt), src (Main.java, Util.java), misc
     * (notes) and shows it in a 200x300 frame with the bar at the top.
     */
    private void createBar() {
        DefaultMutableTreeNode root = node("root");
        root.add(node("docs", "a.txt", "b.txt"));
        root.add(node("src", "Main.java", "Util.java"));
        root.add(node("misc", "notes"));
        myTree = new PTree(root);
        // All nine rows show before any search, so the later count of six rows can only come from
        // the search.
        myTree.expandAll();
        myBar = new TreeSearchBar(myTree);
        myFrame = new JFrame();
        myFrame.add(myBar, BorderLayout.NORTH);
        // The tree is the view of the scroll pane, so myTree.getParent().getParent() is the
        // viewport's JScrollPane.
        myFrame.add(new JScrollPane(myTree));
        myFrame.setSize(200, 300);
        myFrame.setVisible(true);
    }

    @After
    public void closeFrame() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                myFrame.dispose();
            }
        });
    }

    /**
     * Returns the first direct child of the bar of the given type, or null; the tests use the
     * first JLabel as the count label and the first JButton as the Next button.
     */
    private <T> T child(Class<T> type) {
        for (Component c : myBar.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        return null;
    }

    /**
     * Paints the tree at its current size and counts pixels whose ARGB value equals rgb exactly,
     * so a colour blended with another is not counted.
     */
    private int countPixels(int rgb) {
        BufferedImage image = LafTestSupport.paint(myTree, myTree.getWidth(), myTree.getHeight());
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                count += image.getRGB(x, y) == rgb ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Fails with a NullPointerException rather than an assertion if nothing is selected.
     */
    private TreePath selectedName(String expected) {
        TreePath path = myTree.getSelectionPath();
        assertEquals(expected, path.getLastPathComponent().toString());
        return path;
    }

    @Test
    public void typingHighlightsMatchesAndNavigationMovesTheEmphasis() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                createBar();
                JScrollPane scrollPane = (JScrollPane) myTree.getParent().getParent();
                TreeSearchTextField field = myBar.getSearchField();
                // With no delay setText runs the search before it returns, so the assertions can
                // follow it directly.
                field.setAutoDelay(0);
                // The upper-case text still expects two matches, a.txt and b.txt.
                field.setText(".TXT");

                assertEquals(2, field.getMatches().size());
                assertEquals("2 matches", child(JLabel.class).getText());
                assertTrue(child(JLabel.class).isVisible());
                // Collapsed to the paths of the matches: root, docs, a.txt, b.txt, src, misc.
                assertEquals(6, myTree.getRowCount());
                assertTrue(countPixels(NSNColors.getOrange().getRGB()) > 0);

                // Next (button), F3, Shift+F3: the emphasis and the selection follow.
                child(JButton.class).doClick();
                selectedName("a.txt");
                // The emphasised match is read back from the tree's client property under this
                // key.
                TreeHighlight emphasised = (TreeHighlight) myTree.getClientProperty("OrangeTouch.treeEmphasizedHighlight");
                assertEquals(".txt".length(), emphasised.getText().length());
                assertTrue(countPixels(NSNColors.getPurple().getRGB()) > 0);
                // A bare KEY_PRESSED with no modifiers moves to the next match; the same event
                // with SHIFT_DOWN_MASK moves back to a.txt.
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED));
                selectedName("b.txt");
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F3,
                        KeyEvent.CHAR_UNDEFINED));
                TreePath path = selectedName("a.txt");

                // The match is scrolled into a small view.
                myFrame.setSize(200, 110);
                myFrame.validate();
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED));
                path = selectedName("b.txt");
                // The view rectangle and the path bounds are both in the tree's coordinates, so
                // they can be compared directly.
                assertTrue(scrollPane.getViewport().getViewRect().intersects(myTree.getPathBounds(path)));

                // Clearing the text must hide the label, remove the emphasis property and leave no
                // orange pixels.
                field.setText("");
                assertFalse(child(JLabel.class).isVisible());
                assertNull(myTree.getClientProperty("OrangeTouch.treeEmphasizedHighlight"));
                assertEquals(0, countPixels(NSNColors.getOrange().getRGB()));
            }
        });
    }

    @Test
    public void hiddenMatchCountStaysHiddenAfterAnEmptySearch() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                createBar();
                TreeSearchTextField field = myBar.getSearchField();
                field.setAutoDelay(0);
                // A search that is then cleared runs before the count is hidden, and the label
                // must stay hidden for the later search with two matches.
                field.setText("x");
                field.setText("");
                myBar.setMatchCountVisible(false);
                field.setText("txt");
                assertFalse(child(JLabel.class).isVisible());
            }
        });
    }

    @Test
    public void changedAutoDelayIsUsed() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                createBar();
                myBar.getSearchField().setAutoDelay(10);
                myBar.getSearchField().setText("txt");
            }
        });
        // Sleeps on the test thread, not the EDT, well past the 10 ms delay, so the search can run
        // before the check.
        Thread.sleep(250);
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                assertEquals(2, myBar.getSearchField().getMatches().size());
            }
        });
    }
}
