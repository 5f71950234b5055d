package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ListIterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

/**
 * <p>
 * Provides a search bar for a JTree. It consists of a search field, buttons to move to the next and previous match
 * and a label showing the number of matches. F3 and Shift F3 in the search field move to the next and previous match.
 * </p>
 */
public class TreeSearchBar extends JComponent implements SearchListener
{
    private JTree myTree;
    private TreeSearchTextField mySearchTextField;
    private JButton myNextHitButton;
    private JButton myPreviousHitButton;
    private JLabel myMatchCountLabel;
    private boolean myMatchCountLabelShown = true;
    private boolean mySelectionFollowsMatch = true;
    
    /**
     * Cursor over the field's match list; null means it must be recreated from the current matches
     * on the next navigation.
     */
    ListIterator<TreeHighlight> mySearchHits;
    /**
     * Direction of the last navigation, or null after a new search; used to detect a reversal.
     */
    private Position.Bias myPreviousSearchDirection;

    public TreeSearchBar(JTree tree)
    {
        myTree = tree;

        mySearchTextField = createTreeSearchTextField(tree);
        myNextHitButton = new PToolButton(new SearchAction(Position.Bias.Forward));
        myPreviousHitButton = new PToolButton(new SearchAction(Position.Bias.Backward));
        myMatchCountLabel = PLabel.createValueText();
        mySearchTextField.addSearchListener(this);
        // Called before the components are added so the buttons start disabled when the field is
        // empty.
        updateComponents();
        
        buildUI();
        bindKeyboardActions();
    }
    
    /**
     * Subclasses may override this to provide custom implementations of {@link TreeSearchTextField}.
     * 
     * @param tree
     *            The tree this search bar is attached to.
     * @return The tree text field
     */
    protected TreeSearchTextField createTreeSearchTextField(JTree tree)
    {
        return new TreeSearchTextField(tree);
    }

    protected void buildUI()
    {
        setLayout(new PHorizontalLayout(2, 0, 0, 0));
        setBorder(BorderFactory.createEmptyBorder());

        add(mySearchTextField);
        add(Box.createHorizontalStrut(3));
        add(myNextHitButton);
        add(myPreviousHitButton);
        add(Box.createHorizontalStrut(3));
        add(myMatchCountLabel);
    }

    protected void bindKeyboardActions()
    {                    
        // Assign F3 to search forward
        mySearchTextField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "nextMatch");
        mySearchTextField.getActionMap().put("nextMatch", new SearchAction(Position.Bias.Forward));
        
        // Assign Shift F3 to search backward
        mySearchTextField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_MASK), "previousMatch");
        mySearchTextField.getActionMap().put("previousMatch", new SearchAction(Position.Bias.Backward));
    }
    
    public void setMatchCountVisible(boolean visible)
    {
        if (myMatchCountLabelShown != visible)
        {
            myMatchCountLabel.setVisible(visible);
            // Remembered separately because searchStarted hides the label and searchFinished must
            // know whether to show it again.
            myMatchCountLabelShown = visible;
            
            revalidate();
            repaint();
        }
    }
    
    public TreeSearchTextField getSearchField()
    {
        return mySearchTextField;
    }
    
    public void setSelectionFollowsMatch(boolean selectionFollowsMatch)
    {
        mySelectionFollowsMatch = selectionFollowsMatch;
    }

    private class SearchAction extends AbstractAction
    {
        Position.Bias myBias;
        
        public SearchAction(Position.Bias bias)
        {
            myBias = bias;
            
            if (isForward())
            {
                putValue(SMALL_ICON, CommonIcons.getMoveDownIcon());
                putValue(SHORT_DESCRIPTION, WidgetResources.getString("Search_Next_Tooltip"));
            }
            else
            {
                putValue(SMALL_ICON, CommonIcons.getMoveUpIcon());
                putValue(SHORT_DESCRIPTION, WidgetResources.getString("Search_Previous_Tooltip"));
            }
        }
        
        private boolean isForward()
        {
            return myBias == Position.Bias.Forward;
        }

        public void actionPerformed(ActionEvent e)
        {        
            // A ListIterator returns the same element when next and previous are alternated, so on
            // reversal one extra step is taken to avoid showing the current match again.
            boolean searchDirectionChanged = null != myPreviousSearchDirection && myPreviousSearchDirection != myBias;
            myPreviousSearchDirection = myBias;
            
            // Lazily created because updateComponents resets it to null whenever the search text
            // changes.
            if (mySearchHits == null)
            {
                mySearchHits = mySearchTextField.getMatches().listIterator();
            }

            TreeHighlight nextMatch = null;

            if (isForward())
            {
                nextMatch = nextForwardMatch();
                
                if (searchDirectionChanged)
                {
                    nextMatch = nextForwardMatch();
                }
            }
            else
            {
                nextMatch = nextBackwardMatch();
                
                if (searchDirectionChanged)
                {
                    nextMatch = nextBackwardMatch();
                }
            }
            
            // Post the current match to the tree
            myTree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", nextMatch);
            
            // Make sure we actually have a match
            if (null != nextMatch)
            {
                // Make sure this node and all its siblings are exposed
                TreePath pathToMatch = nextMatch.getPath();
                // Expanding the parent exposes the match and its siblings without expanding the
                // match node itself.
                myTree.expandPath(pathToMatch.getParentPath());

                // Make the tree select the path and scroll. Expansion should have happened in collectMatches() already
                if (mySelectionFollowsMatch)
                {
                    myTree.setSelectionPath(pathToMatch);
                }
                
                nextMatch.scrollToVisible(myTree);
            }

            myTree.repaint();
        }

        private TreeHighlight nextBackwardMatch()
        {
            if (mySearchHits.hasPrevious())
            {
                return mySearchHits.previous();
            }
            
            // if there are no more previous matches, wrap around to the end and return the last match
            mySearchHits = mySearchTextField.getMatches().listIterator(mySearchTextField.getMatches().size());

            if (mySearchHits.hasPrevious())
            {
                return mySearchHits.previous();
            }
            
            return null;
        }

        private TreeHighlight nextForwardMatch()
        {
            if (mySearchHits.hasNext())
            {
                return mySearchHits.next();
            }
            
            // if there are no more forward matches, wrap around to the start and return the first match
            mySearchHits = mySearchTextField.getMatches().listIterator();
            
            if (mySearchHits.hasNext())
            {
                return mySearchHits.next();
            }
            
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void searchFinished(SearchEvent event)
    {
        updateComponents();
        int matchCount = mySearchTextField.getMatches().size();
        // The count is shown only when the label is enabled and the field holds text.
        myMatchCountLabel.setVisible(myMatchCountLabelShown && mySearchTextField.getText().length() > 0);
        String text = MessageFormat.format(WidgetResources.getString("MatchLabel_Text"), Integer.valueOf(matchCount));
        myMatchCountLabel.setText(text);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void searchStarted(SearchEvent event)
    {
        updateComponents();
        myMatchCountLabel.setVisible(false);
    }
    
    private void updateComponents()
    {
        boolean isEmpty = mySearchTextField.getText().length() == 0;
        boolean hasMatches = mySearchTextField.getMatches().size() > 0;
        
        myPreviousHitButton.setEnabled(!isEmpty && hasMatches);
        myNextHitButton.setEnabled(!isEmpty && hasMatches);
        // Dropping the iterator and direction keeps navigation from walking a match list that was
        // just replaced.
        mySearchHits = null;

        // Post no highlight to tree on any change to the search field text
        myTree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", null);

        // nuke the highlighting text if the search field is empty
        if (isEmpty)
        {
            // This clears the property on the search bar itself, not on the tree.
            putClientProperty("OrangeTouch.highlightText", null);
        }
        
        myPreviousSearchDirection = null;
        myTree.repaint();
    }
}
