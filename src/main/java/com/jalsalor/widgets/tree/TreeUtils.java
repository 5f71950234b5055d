/*
 * Expands or collapses every node of a JTree by walking its model depth first from a given path.
 * The whole-tree helpers start at the root and do nothing when the model or root is null.
 */
package com.jalsalor.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeUtils
{
    public static void expandAll(JTree tree)
    {
        TreeModel model = tree.getModel();

        if (model != null && model.getRoot() != null)
        {
            expand(tree, new TreePath(model.getRoot()), true);
        }
    }

    public static void collapseAll(JTree tree)
    {
        TreeModel model = tree.getModel();

        if (model != null && model.getRoot() != null)
        {
            expand(tree, new TreePath(model.getRoot()), false);
        }
    }

    /**
     * Children are handled before their parent, so collapsing closes the deepest nodes first and
     * then the parent. expandPath on a leaf has no effect.
     */
    public static void expand(JTree tree,TreePath parent, boolean expand)
    {
        // Traverse children
        Object node = parent.getLastPathComponent();
        TreeModel model = tree.getModel();
        int childCount = model.getChildCount(node);

        if (childCount >= 0)
        {
            for(int idx = 0;idx < childCount;idx++)
            {
                Object nextChild = model.getChild(node,idx);
                TreePath path = parent.pathByAddingChild(nextChild);
                expand(tree, path, expand);
            }
        }

        if (expand)
        {
            tree.expandPath(parent);
        }
        else
        {
            tree.collapsePath(parent);
        }
    }
}
