/*
 * Supplies a single-selection JList as the selection component and reacts to its selection events.
 * On each final selection it records the new value, fires SELECTION_CHANGED with the old and new
 * values, then calls selectionChanged. selectionChanged shows the view component and title of a
 * selected ViewItem.
 */
package com.jalsalor.widgets.viewselection;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The ViewSelectionList is a component with a pane displaying a list, a pane displaying a title and a pane the user can configure.
 * Selecting a list item that is a ViewItem shows its view component and view title.
 */
public class ViewSelectionList extends ViewSelectionBase implements ListSelectionListener
{
	/* List-related components */
	private JList myList;
	
	/**
	 * The base no-argument constructor still runs, creating an empty list backed by a
	 * DefaultListModel, with empty titles.
	 */
	public ViewSelectionList()
	{
		
	}
	
	public ViewSelectionList (String listTitle, ListModel listModel)
	{
		this (listTitle, "", listModel, null);
	}
	
	public ViewSelectionList (String listTitle, String viewTitle, ListModel listModel, JComponent viewComponent)
	{
		super (listTitle, viewTitle);
		
		setListModel (listModel);
		
		// Selecting index 0 fires valueChanged, so a ViewItem there is shown; a non-null
		// viewComponent set below then replaces it.
		if (listModel.getSize() > 0)
		{
			myList.setSelectedIndex(0);
		}
		
		if (viewComponent != null)
		{
			setViewComponent(viewComponent);
		}
	}
	
	public JList getList()
	{
		return myList;
	}
	
	public void setListModel (ListModel listModel)
	{
		myList.setModel (listModel);
	}
	
	public void setSelectedIndex (int index)
	{
		myList.setSelectedIndex(index);
	}
	
	public void valueChanged (ListSelectionEvent e)
	{
		// Events fired while the selection is still adjusting are skipped, so listeners see one
		// change per final selection.
		if (!e.getValueIsAdjusting())
		{
			Object oldValue = myCurrentSelection;
			myCurrentSelection = myList.getSelectedValue();
			
			// Property listeners hear first, before selectionChanged swaps the view; equal
			// non-null old and new values fire nothing.
			firePropertyChange (SELECTION_CHANGED, oldValue, myCurrentSelection);
			selectionChanged (oldValue, myCurrentSelection);
		}
	}
	
	protected JComponent createSelectionList ()
	{
		if (myList != null)
		{
			// Detaches this component from any earlier list so that list no longer drives it.
			myList.removeListSelectionListener(this);
		}
		
		// myList has no initializer, so this assignment, made during the base constructor, is
		// kept; an initializer would run afterwards and replace it.
		myList = new JList(new javax.swing.DefaultListModel());
		myList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		myList.addListSelectionListener(this);

		return myList;
	}
	
	protected void selectionChanged (Object oldselectedListItem, Object newSelectedListItem)
	{
		if (newSelectedListItem instanceof ViewItem)
		{
			ViewItem item = (ViewItem) newSelectedListItem;
			setViewComponent(item.getViewComponent());
			setViewTitle(item.getViewTitle());
		}
	}
}
