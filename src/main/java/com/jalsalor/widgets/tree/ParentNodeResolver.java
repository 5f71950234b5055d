package com.jalsalor.widgets.tree;

/**
 * Finds the parent of a tree node, for tree models whose nodes do not know their parent (the
 * search field can only build paths to the root through it).
 */
public interface ParentNodeResolver
{
    /**
     * Returns the parent of the node, or null for the root.
     */
    Object getParentNode(Object node);
}
