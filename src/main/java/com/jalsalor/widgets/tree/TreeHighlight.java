package com.jalsalor.widgets.tree;

import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * One search match in a tree: the path of the node, the matched text and where the match starts
 * in the node's text. Put under the tree's client property "OrangeTouch.treeEmphasizedHighlight",
 * it is painted as the emphasised hit.
 */
public class TreeHighlight
{
    /**
     * Null only when the match is not tied to a row; scrollToVisible then does nothing.
     */
    private final TreePath myPath;

    private final String myText;

    /**
     * An offset into the text the tree shows for the node, not into the whole tree.
     */
    private final int myIndex;

    /**
     * Creates the match of text at index in the text of the node at path.
     */
    public TreeHighlight(TreePath path, String text, int index)
    {
        myPath = path;
        myText = text;
        myIndex = index;
    }

    /** @return the path of the matching node. */
    public TreePath getPath()
    {
        return myPath;
    }

    /** @return the matched text. */
    public String getText()
    {
        return myText;
    }

    /** @return the start of the match in the node's text. */
    public int getIndex()
    {
        return myIndex;
    }

    /**
     * Scrolls the tree so that the matching row is visible.
     */
    public void scrollToVisible(JTree tree)
    {
        // Null while the row is not shown, e.g. under a collapsed ancestor; nothing scrolls then.
        Rectangle bounds = tree.getPathBounds(myPath);
        if (bounds != null)
        {
            tree.scrollRectToVisible(bounds);
        }
    }
}
