/*
 * Serves as a base tree model for tree tables: it keeps the root and a listener list, and it works
 * out leaf status and child indexes from the subclass's getChildCount and getChild. The protected
 * treeNode* helpers take TreeNode parents and look up the affected children by index. They then
 * build a root-to-node path with getPathToRoot and pass it to the fire* methods, which send one
 * TreeModelEvent to each listener. Subclasses must supply child access, column and value methods.
 */
package com.jalsalor.widgets.treetable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeTableModel implements TreeTableModel {
    /**
     * Compared by identity (==) in getPathToRoot and treeNodeChanged, so it must be the very node
     * instance held in the tree, not an equal copy.
     */
    protected Object myRoot;

    /**
     * Kept free of null and duplicate entries by addTreeModelListener; the fire* methods notify
     * listeners in registration order.
     */
    protected List<TreeModelListener> myListeners = new ArrayList<TreeModelListener>();


    public AbstractTreeTableModel(Object root) {
        myRoot = root;
    }

    /**
     * Linear scan using equals, so the first equal child wins; null arguments or no match give -1.
     */
    public int getIndexOfChild(Object parent, Object child) {
        if (parent == null || child == null) {
            return -1;
        }
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }

    public Object getRoot() {
        return myRoot;
    }

    /**
     * A node with no children at all counts as a leaf, so an empty container is shown as a leaf.
     */
    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    /**
     * With this default, isCellEditable returns false for every column until a subclass reports
     * TreeTableModel.class for its tree column.
     */
    public Class getColumnClass(int column) {
        return Object.class;
    }

    public void addTreeModelListener(TreeModelListener listener) {
        if (listener != null && !myListeners.contains(listener)) {
            myListeners.add(listener);
        }
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        myListeners.remove(listener);
    }

    /**
     * Edits made through a tree path are dropped unless a subclass overrides this.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    /**
     * Only the tree column, identified by its TreeTableModel.class column class, is reported as
     * editable.
     */
    public boolean isCellEditable(Object node, int column) {
        return getColumnClass(column) == TreeTableModel.class;
    }

    /**
     * Example: with root R, child A and grandchild B, a call with (B,0) recurses with (A,1) and
     * then (R,2), and creates an array of length 3 at R. On the way back R goes to index 3-3=0, A
     * to 3-2=1 and B to 3-1=2, giving [R,A,B].
     */
    protected TreeNode[] getPathToRoot(TreeNode aNode, int depth) {
        TreeNode[] retNodes=null;

        // This method recurses, traversing towards the root in order
        // size the array. On the way back, it fills in the nodes,
        // starting from the root and working back to the original node.

        /* Check for null, in case someone passed in a null node, or
           they passed in an element that isn't rooted at root. */
        if(aNode==null) {
            // A chain that ends without reaching myRoot is sized from the nodes walked, so the
            // path starts at the topmost ancestor. A null node at depth 0 gives null.
            if(depth==0)
                return null;
            else
                retNodes=new TreeNode[depth];
        }
        else {
            depth++;

            if(aNode==myRoot)
                retNodes=new TreeNode[depth];
            else
                retNodes=getPathToRoot(aNode.getParent(), depth);

            // depth here counts the nodes from aNode down to the original node, so this index
            // places ancestors before descendants.
            retNodes[retNodes.length-depth]=aNode;
        }
        return retNodes;
    }

    /**
     * Each listener gets its own new event; path is the route to the parent, and children lines up
     * with childIndices.
     */
    protected void fireTreeNodesChanged(Object source,Object[] path,
                                        int[] childIndices,
                                        Object[] children) {
        for (TreeModelListener listener : myListeners) {
            final TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
            listener.treeNodesChanged(event);
        }
    }


    protected void fireTreeNodesInserted(Object source, Object[] path,
                                         int[] childIndices,
                                         Object[] children) {
        for (TreeModelListener listener : myListeners) {
            final TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
            listener.treeNodesInserted(event);
        }
    }

    protected void fireTreeNodesRemoved(Object source, Object[] path,
                                        int[] childIndices,
                                        Object[] children) {
        for (TreeModelListener listener : myListeners) {
            final TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
            listener.treeNodesRemoved(event);
        }
    }

    protected void fireTreeStructureChanged(Object source, Object[] path,
                                            int[] childIndices,
                                            Object[] children) {
        for (TreeModelListener listener : myListeners) {
            final TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
            listener.treeStructureChanged(event);
        }
    }

    /**
     * Children are read with getChildAt at each index, so the indices must be valid for the node's
     * current children. A root passed with null indices is reported as a whole-tree structure
     * change with the model as source.
     */
    protected void treeNodesChanged(TreeNode node, int[] childIndices){
        if (node!=null && childIndices!=null){
            List<Object> children = new ArrayList();
            for (Integer index : childIndices){
                children.add(node.getChildAt(index));
            }
            fireTreeNodesChanged(node, getPathToRoot(node, 0), childIndices, children.toArray());
        }
        else if (node==getRoot()) {
            fireTreeStructureChanged(this, getPathToRoot(node, 0), null, null);
        }
    }

    /**
     * A root node is sent on as a structure change. Any other node is reported as a change to the
     * single child at its index in its parent. If the parent's getIndex gives -1, nothing is
     * fired.
     */
    protected void treeNodeChanged(TreeNode node){
        if (node==null) return;

        TreeNode parent = node.getParent();

        //Node is root
        if (parent==null){
      if (node==getRoot()) {
        treeNodesChanged(node,null);
      }

        }
        else{
            if (parent.getIndex(node)!=-1){
                int[] childIndices={parent.getIndex(node)};
                treeNodesChanged(parent,childIndices);
            }
        }
    }

    /**
     * The children are looked up by index, so this must run while they are still attached to the
     * parent.
     */
    protected void treeNodesRemoved(TreeNode parent, int[] childIndices){
        if (parent!=null && childIndices!=null){
            List<Object> children = new ArrayList();
            for (Integer index : childIndices){
                children.add(parent.getChildAt(index));
            }
            fireTreeNodesRemoved(parent, getPathToRoot(parent, 0), childIndices, children.toArray());
        }
    }

    /**
     * Needs the node still attached, because getIndex and getParent supply the index and path. A
     * node without a parent fires nothing.
     */
    protected void treeNodeRemoved(TreeNode node){
        if (node.getParent()!=null){
            TreeNode parent=node.getParent();
            int[] childIndices={parent.getIndex(node)};
            final Object[] children = {node};
            fireTreeNodesRemoved(parent, getPathToRoot(parent,0),childIndices,children);
        }
    }

    /**
     * Call after the insertion, so the indices resolve to the newly added children.
     */
    protected void treeNodesInserted(TreeNode node, int[] childIndices){
        if (node!=null && childIndices!=null){
            List<Object> children = new ArrayList();
            for (Integer index : childIndices){
                children.add(node.getChildAt(index));
            }
            fireTreeNodesInserted(node, getPathToRoot(node, 0), childIndices, children.toArray());
        }
    }

    protected void treeNodeInserted(TreeNode parent, TreeNode child){
        if (parent!=null && child!=null){
            fireTreeNodesInserted(parent, getPathToRoot(parent,0), new int[]{parent.getIndex(child)}, new Object[]{child});
        }
    }

    /**
     * Signals that the whole subtree below node changed; a null node gives a null path.
     */
    protected void treeNodeStructureChanged(TreeNode node){
        fireTreeStructureChanged(this, getPathToRoot(node, 0), null, null);
    }
}
