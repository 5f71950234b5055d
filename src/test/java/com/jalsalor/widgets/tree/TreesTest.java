/*
 * Tests PTree and the helpers around it, each case inside onEdt: expanding and collapsing rows,
 * highlight colours found in offscreen paints, settings kept through updateUI, the empty text of a
 * tree with no root, and the renderer's colours and tooltip. Colour checks only ask whether a
 * colour appears anywhere in an image from LafTestSupport.paint. Every test builds its tree from
 * createRoot except the empty-tree case.
 */
package com.jalsalor.widgets.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PTree, its highlights and empty text, PDefaultTreeCellRenderer and TreeUtils.
 */
public class TreesTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * Fully expanded this gives four rows: root, alpha folder, beta alpha, gamma; row 1 is "alpha
     * folder" and row 2 is "beta alpha".
     */
    private static DefaultMutableTreeNode createRoot() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode folder = new DefaultMutableTreeNode("alpha folder");
        folder.add(new DefaultMutableTreeNode("beta alpha"));
        root.add(folder);
        root.add(new DefaultMutableTreeNode("gamma"));
        return root;
    }

    @Test
    public void treesExpandAndCollapseAll() throws Exception {
        LafTestSupport.onEdt(() -> {
            PTree tree = new PTree(createRoot());
            tree.expandAll();
            assertEquals(4, tree.getRowCount());
            tree.collapseAll();
            // One row means collapseAll also collapses the root, leaving only the root row.
            assertEquals(1, tree.getRowCount());
            JTree plain = new JTree(createRoot());
            TreeUtils.expandAll(plain);
            assertEquals(4, plain.getRowCount());
        });
    }

    @Test
    public void highlightShowsTheMatchesInTheRows() throws Exception {
        LafTestSupport.onEdt(() -> {
            PTree tree = new PTree(createRoot());
            tree.expandAll();
            // No orange before any highlight, so the orange found after highlight("ALP") comes
            // from it, although the node text is lower case.
            assertFalse(LafTestSupport.contains(LafTestSupport.paint(tree, 200, 100), NSNColors.getOrange()));
            tree.highlight("ALP");
            assertTrue(LafTestSupport.contains(LafTestSupport.paint(tree, 200, 100), NSNColors.getOrange()));
            TreePath path = tree.getPathForRow(2);
            // In "beta alpha" the match starts at index 5: b0 e1 t2 a3, space 4, a5; emphasising
            // it adds purple to the paint.
            tree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", new TreeHighlight(path, "alp", 5));
            assertTrue(LafTestSupport.contains(LafTestSupport.paint(tree, 200, 100), NSNColors.getPurple()));
        });
    }

    @Test
    public void rowHeightAndRootHandlesSetByTheProgramSurviveUpdateUI() throws Exception {
        LafTestSupport.onEdt(() -> {
            PTree tree = new PTree(createRoot());
            tree.setRowHeight(31);
            tree.setShowsRootHandles(false);
            // The row height and root handles set before updateUI must keep their values after it.
            tree.updateUI();
            assertEquals(31, tree.getRowHeight());
            assertFalse(tree.getShowsRootHandles());
        });
    }

    @Test
    public void emptyTreeShowsItsEmptyText() throws Exception {
        LafTestSupport.onEdt(() -> {
            // A model with a null root gives no rows, so the paint can only show the empty text,
            // checked by its grey.
            PTree tree = new PTree(new DefaultTreeModel(null));
            tree.setEmptyText("No nodes");
            assertTrue(LafTestSupport.contains(LafTestSupport.paint(tree, 150, 40), NetTheme.COLOR_GRAY_6));
        });
    }

    @Test
    public void rendererShowsSelectionRolloverAndTooltipOnlyWhenClipped() throws Exception {
        LafTestSupport.onEdt(() -> {
            PTree tree = new PTree(createRoot());
            PDefaultTreeCellRenderer renderer = (PDefaultTreeCellRenderer) tree.getCellRenderer();
            // The tree is not expanded here, so its rows are root, alpha folder, gamma, and row 1
            // is still "alpha folder".
            Object node = tree.getPathForRow(1).getLastPathComponent();
            // The last argument is hasFocus: true gives the selection background, false the
            // non-focus one.
            assertEquals(UIManager.getColor("Tree.selectionBackground"),
                    renderer.getTreeCellRendererComponent(tree, node, true, false, false, 1, true).getBackground());
            assertEquals(UIManager.getColor("Tree.selectedNonFocusBackground"),
                    renderer.getTreeCellRendererComponent(tree, node, true, false, false, 1, false).getBackground());
            ((Point) tree.getClientProperty("BlueTouch.rolloveredCell")).move(1, -1);
            // After the tree's rolloveredCell point is moved in place to (1, -1), a non-selected
            // row 1 gets the rollover foreground; the cast fails if PTree stores no Point under
            // that key.
            assertEquals(UIManager.getColor("Tree.rolloverForeground"),
                    renderer.getTreeCellRendererComponent(tree, node, false, false, false, 1, false).getForeground());
            // At 300 pixels wide the labels fit and no tooltip is set; at 40 the tooltip holds the
            // clipped "alpha folder".
            LafTestSupport.paint(tree, 300, 100);
            assertNull(renderer.getToolTipText());
            LafTestSupport.paint(tree, 40, 100);
            assertEquals("alpha folder", renderer.getToolTipText());
        });
    }

}
