package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>
 * Clearable text field that searches the nodes of a tree for its text and collects the matches.
 * </p>
 */
public class TreeSearchTextField extends PTextField
{
    private JTree myTree;
    private List<TreeHighlight> myMatches = new LinkedList<TreeHighlight>();
    private Set<SearchListener> myTreeSearchListeners = new HashSet<SearchListener>();
    private SearchEvent mySearchEvent;
    private Timer myTimer = null;
    /**
     * Milliseconds; zero searches on every edit and a negative value disables the timer so only
     * Return searches.
     */
    private int myAutoDelay = 400;
    private ParentNodeResolver myParentNodeResolver = new TreeNodeParentResolver();
    
    public TreeSearchTextField(JTree tree)
    {
        super(15);
        
        if (tree == null)
        {
            throw new IllegalArgumentException("Tree parameter cannot be null");
        }
        
        myTree = tree;
        mySearchEvent = new SearchEvent(myTree);
        
        setClearable(true);
        setAutoDelay(400);
        setPrompt(WidgetResources.getString("Search_Text"));
        addActionListener(createSearchAction());
        // All three document events share one path: empty text or zero delay searches at once,
        // otherwise the timer restarts so typing keeps postponing the search.
        addDocumentListener(new DocumentListener()
        {
            @Override
            public void removeUpdate(DocumentEvent e)
            {
                // Fire instantly if autoDelay is zero or text is empty
                if (getText() == null || getText().length() == 0 || myAutoDelay == 0)
                {
                    createSearchAction().actionPerformed(new ActionEvent(this, 1, ""));
                }
                else if (myTimer != null)
                {
                    // Do the search when the timer runs to zero
                    myTimer.restart();
                }
            }

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                removeUpdate(e);
            }
            
            @Override
            public void changedUpdate(DocumentEvent e)
            {
                removeUpdate(e);
            }
        });
    }
    
    public JTree getTree()
    {
        return myTree;
    }
    
    public void addSearchListener(SearchListener listener)
    {
        if (listener != null)
        {
            myTreeSearchListeners.add(listener);
        }
    }
    
    public void removeSearchListener(SearchListener listener)
    {
        myTreeSearchListeners.remove(listener);
    }
    
    /**
     * <p>
     * This property indicates how many milliseconds the search should lapse before triggering 
     * the search. This is to make sure the user is finished writing the search criteria. You 
     * can set this property to 0 if you do not want any delay, or to a negative value if you 
     * want to disable auto search and only do the search if the user presses the Return button.
     * </p>
     * <p>
     * The default value for the delay is 400 ms.
     * </p>
     * 
     * @param delay The delay, in milliseconds.
     */
    public void setAutoDelay(int delay)
    {
        myAutoDelay = delay;
        
        if (delay < 0)
        {
            if (myTimer != null)
            {
                myTimer.stop();
            }
            myTimer = null;
        }
        else if (myTimer == null)
        {
            // Non-repeating so each restart fires exactly one search after the pause.
            myTimer = new Timer(delay, createSearchAction());
            myTimer.setRepeats(false);
        }
        else
        {
            myTimer.setDelay(delay);
            myTimer.setInitialDelay(delay);
        }
    }
    
    /**
     * Sets how the parent of a node is found. The default only knows TreeNode parents, so a tree
     * whose model has other nodes needs a resolver, or the search finds only the root.
     */
    public void setParentNodeResolver(ParentNodeResolver parentNodeResolver)
    {
        Object oldValue = myParentNodeResolver;
        myParentNodeResolver = parentNodeResolver;
        firePropertyChange("parentNodeResolver", oldValue, myParentNodeResolver);
    }
        
    public List<TreeHighlight> getMatches()
    {
        // The live list is returned; the search clears and refills it in place, so callers see
        // later searches too.
        return myMatches;
    }
    
    protected ActionListener createSearchAction()
    {
        return new SearchAction();
    }
    
    protected void fireSearchStarted()
    {
        for (SearchListener listener : myTreeSearchListeners)
        {
            listener.searchStarted(mySearchEvent);
        }   
    }
    
    protected void fireSearchFinished()
    {
        for (SearchListener listener : myTreeSearchListeners)
        {
            listener.searchFinished(mySearchEvent);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getToolTipText(MouseEvent event)
    {
        if (isOnClearIcon(event.getPoint()))
        {
            return WidgetResources.getString("ClearSearchButton_TooltipText");
        }
        else
        {
            return super.getToolTipText(event);
        }
    }
    
    protected void collectMatches(Iterator<?> nodes, Pattern pattern)
    {
        boolean isFirstMatchInTree = true;
        
        while (nodes.hasNext())
        {   
            Object nextNode = nodes.next();
            
            // With a hidden root, nodes without a parent (the root) are skipped.
            if (myTree.isRootVisible() || null != getParentNode(nextNode))
            {
                TreePath path = getPathToRoot(nextNode);
                int row = myTree.getRowForPath(path);
                String text = myTree.convertValueToText(nextNode, myTree.isRowSelected(row), myTree.isExpanded(row), true, row, false);
                boolean isFirstMatchInNode = true;
                // The node text is upper-cased because the pattern was compiled from upper-cased
                // search text, making the match case-insensitive.
                Matcher matcher = pattern.matcher(text.toUpperCase()); 
                // The selection is captured before expansion and collapse so it can be restored
                // after each node.
                TreePath selectionPath = myTree.getSelectionPath();
                
                while(matcher.find())
                {
                    // One highlight per occurrence, so a node containing the text twice
                    // contributes two matches.
                    getMatches().add(new TreeHighlight(path, matcher.group(), matcher.start()));
                    
                    if (isFirstMatchInTree)
                    {
                        // On the first hit in the whole search the tree is collapsed once, so only
                        // paths to matches end up expanded.
                        TreeUtils.collapseAll(myTree);
                        myTree.scrollPathToVisible(path);
                        isFirstMatchInTree = false;
                    }
                    
                    if (isFirstMatchInNode)
                    {
                        myTree.expandPath(path.getParentPath());
                        isFirstMatchInNode = false;
                    }
                }
                
                if (selectionPath != null)
                {
                    myTree.setSelectionPath(selectionPath);
                }
            }
        }
    }
    
   protected Object getParentNode(Object node)
    {
       return myParentNodeResolver.getParentNode(node); 
    }
    
    protected Iterator<?> createNodeIterator()
    {
        return new PreorderNodeIterator(myTree.getModel().getRoot());
    }
    
    protected TreePath getPathToRoot(Object node)
    {
        return new TreePath(getPathToRoot(node, 0));
    }
    
    /**
     * Recurses up to the root counting depth, allocates the array at the top and fills it on the
     * way back, root first; for a node two levels below the root the array has length 3.
     */
    private Object[] getPathToRoot( Object node, int depth) {
        Object[] result;
        
        if( node == null) {
            // A null node at depth zero yields null, and the TreePath constructor then rejects it.
            if( depth == 0) {
                return null;
            } else {
                result = new Object[depth];
            }
        } else {
            depth++;
            result = getPathToRoot(getParentNode(node), depth);
            result[result.length - depth] = node;
        }
        
        return result;
    }
    
    /**
     * Action performed when the enter key in the search field is hit or the auto delay timer fires. It will do
     * a full tree search starting from the tree root. It will first delete any previous search and then do a new search
     * for any occurrence of the search text in the tree.
     * 
     */
    private final class SearchAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {     
            fireSearchStarted();
            myMatches.clear();
            
            String searchText = getText();
            // The raw unescaped text is posted, even when empty, so painting clears the highlight.
            myTree.putClientProperty("OrangeTouch.highlightText", searchText);
            
            if (searchText == null || searchText.length() == 0)
            {
                myTree.repaint();
                fireSearchFinished();
            }
            else
            {
                // Every punctuation character is escaped so the text is matched literally; e.g.
                // "a.b" becomes the pattern a\.b.
                searchText = searchText.replaceAll("(\\p{Punct})", "\\\\$1");
                Pattern pattern = Pattern.compile(searchText.toUpperCase());
                Iterator<?> nodes = createNodeIterator(); 
    
                try
                {
                    // A NullPointerException ends the search early, keeping whatever matches were
                    // found; listeners are still told it finished.
                    collectMatches(nodes, pattern);
                }
                catch (NullPointerException exception)
                {
                    // The search ends silently on a NullPointerException
                }
                
                fireSearchFinished();
            }
        }   
    }
    
    /**
     * Iterates over all nodes in a tree
     *
     */
    private final class PreorderNodeIterator implements Iterator<Object>
    {
        /**
         * Stack of sibling iterators; the top always yields the next node in preorder.
         */
        private Stack<Iterator<Object>> myStack;
        
        public PreorderNodeIterator(Object rootNode)
        {
            List<Object> roots = new ArrayList<Object>(1);
            roots.add(rootNode);
            myStack = new Stack<Iterator<Object>>();
            myStack.push(roots.iterator());
        }
        
        public boolean hasNext()
        {
            return !myStack.empty() && myStack.peek().hasNext();
        }

        public Object next()
        {
            Iterator<Object> iter = myStack.peek();
            Object node = iter.next();
            Iterator<Object> children = new ChildIterator(node);

            // An exhausted sibling iterator is popped before the children are pushed, so an empty
            // iterator never stays on the stack and hasNext only checks the top.
            if (!iter.hasNext())
            {
                myStack.pop();
            }

            if (children.hasNext())
            {
                myStack.push(children);
            }
            
            return node;
        }

        public void remove()
        {
            throw new UnsupportedOperationException("PreorderNodeIterator does not support remove()");
        }
    }
    
    private class ChildIterator implements Iterator<Object>
    {
        private Object myNode;
        private int myCurrentChild = 0;
        
        public ChildIterator(Object node)
        {
            myNode = node;
        }

        public boolean hasNext()
        {
            // The child count is read from the model on every call, so changes to the model during
            // iteration are seen.
            return myCurrentChild < myTree.getModel().getChildCount(myNode);
        }

        public Object next()
        {
            return myTree.getModel().getChild(myNode, myCurrentChild++);
        }

        public void remove()
        {
            throw new UnsupportedOperationException("ChildIterator does not support remove()");
        }
    }
    
    private static class TreeNodeParentResolver implements ParentNodeResolver
    {
        public TreeNode getParentNode(Object node)
        {
            return node instanceof TreeNode ? ((TreeNode) node).getParent() : null;
        }
    }
}
