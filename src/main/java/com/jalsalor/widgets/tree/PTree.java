package com.jalsalor.widgets.tree;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PTree extends JTree
{
    public PTree()
    {
        super();
    }

    public PTree(Object[] value)
    {
        super(value);
    }

    public PTree(Vector<?> value)
    {
        super(value);
    }

    public PTree(Hashtable<?, ?> value)
    {
        super(value);
    }

    public PTree(TreeNode root)
    {
        super(root);
    }

    public PTree(TreeNode root, boolean asksAllowsChildren)
    {
        super(root, asksAllowsChildren);
    }

    public PTree(TreeModel newModel)
    {
        super(newModel);
    }
    
    /**
     * Does nothing when there is no model or the model has no root.
     */
    public void expandAll()
    {
        TreeModel model = getModel();

        if (model != null && model.getRoot() != null)
        {
            expand(new TreePath(model.getRoot()), true);
        }
    }

    public void collapseAll()
    {
        TreeUtils.collapseAll(this);
    }

    private void expand(TreePath parent, boolean expand)
    {
        TreeUtils.expand(this, parent, expand);
    }
    
    /**
     * Sets the client property that asks for the tree layout to be refreshed when the tree is painted.
     */
    public void setRefreshTreeLayoutOnPaint(boolean refresh)
    {
        // The boolean is autoboxed into the client property; it is read by the painting code, not
        // by this class.
        putClientProperty("OrangeTouch.refreshTreeLayoutOnPaint", refresh);
    }
    
    /**
     * Sets the text to highlight in the tree and repaints the tree.
     * 
     * @param text The text to highlight
     */
    public void highlight(String text)
    {
        // The text is only stored and a repaint requested; matching and highlighting happen where
        // the property is read.
        putClientProperty("OrangeTouch.highlightText", text);
        repaint();
    }
    
    /**
     * Any object may be stored; repaint makes the new empty-state text appear at once.
     */
    public void setEmptyText(Object emptyText)
    {
        putClientProperty("OrangeTouch.emptyText", emptyText);
        repaint();
    }
}
