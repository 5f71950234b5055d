/*
 * Lays out a two-part panel: a scrollable selection component with an optional title and button
 * panel, and a titled view panel. The constructor creates its children through the overridable
 * createViewTitle and the abstract createSelectionList, then calls buildUI. Because these run
 * inside this constructor, subclass field initializers and constructor bodies have not run yet.
 * buildUI clears and re-adds every child, so setButtonPanel and setListTitleVisible call it again
 * after changing state. setViewComponent only swaps the view panel's single child and leaves the
 * rest of the layout alone.
 */
package com.jalsalor.widgets.viewselection;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class ViewSelectionBase extends JPanel
{
	/**
	 * Property name passed to firePropertyChange when the selected item changes.
	 */
	public final static String SELECTION_CHANGED = "ViewSelectionList.selectionChanged";
	
	/* Selection List-related components */
	private JLabel myListTitle;
	protected JScrollPane myItemListScroll;
	protected JComponent myViewSelectionComponent;
	
	/* View-related components */
	private JComponent myViewTitle;
	/**
	 * BorderLayout holds one view component at a time, which setViewComponent replaces.
	 */
	private JPanel myViewPanel = new JPanel (new BorderLayout());
	
	/**
	 * Last selected item; subclasses update it and pass the previous value to selectionChanged.
	 */
	protected Object myCurrentSelection = null;
	private JComponent myButtonPanel;

	public ViewSelectionBase()
	{
		this ("", "");
	}
	
	public ViewSelectionBase (String listTitle, String viewTitle)
	{
		setBorder(javax.swing.BorderFactory.createEmptyBorder(9, 0, 9, 13));
		setLayout (new java.awt.GridBagLayout());
		
		myListTitle = PLabel.createTitle(listTitle);
		
		// Created before setViewTitle so that the title text has a component to land on.
		myViewTitle = createViewTitle();
		setViewTitle (viewTitle);
		
		// Runs the subclass factory during this constructor, before any subclass field initializer
		// or constructor body.
		myViewSelectionComponent = createSelectionList();
		
		myItemListScroll = new JScrollPane(myViewSelectionComponent);
		
		buildUI(new ExtendedGridBagConstraints());
	}
	
	public JLabel getListTitle()
	{
		return myListTitle;
	}
	
	public JScrollPane getScrollPane ()
	{
		return myItemListScroll;
	}
	
	public void setButtonPanel (JComponent buttonPanel)
	{
		myButtonPanel = buttonPanel;
		buildUI(new ExtendedGridBagConstraints());
	}
	
	public void setListTitle (String listTitle)
	{
		myListTitle.setText(listTitle);
	}
	
	public void setListTitleDisplayedMnemonic (int mnemonic)
	{
		myListTitle.setDisplayedMnemonic(mnemonic);
		// Linking the label to the selection component makes the mnemonic move focus there.
		myListTitle.setLabelFor(myViewSelectionComponent);
	}
	
	public void setListTitleDisplayedMnemonicIndex (int index)
	{
		myListTitle.setDisplayedMnemonicIndex(index);
		myListTitle.setLabelFor(myViewSelectionComponent);
	}
	
	public void setListTitleVisible (boolean visible)
	{
		// Already set?
		if (myListTitle.isVisible()==visible)
		{
			return;
		}
		
		myListTitle.setVisible(visible);
		buildUI(new ExtendedGridBagConstraints());
	}
	
	/**
	 * Sets the view component and replaces the currently set view component
	 */
	public void setViewComponent (java.awt.Component component)
	{
		// Is component already set?
		if ((myViewPanel.getComponentCount()>0) && (myViewPanel.getComponent(0)==component))
		{
			return;
		}
		
		// Remove old component
		myViewPanel.removeAll();
		
		// Add new component
		myViewPanel.add(component);
		
		// Redraw ui
		revalidate();
		repaint();
	}
	
	public void setViewTitle (String viewTitle)
	{
		// Only a JLabel title can take text; a title of another type from createViewTitle ignores
		// the call.
		if ((myViewTitle != null) && (myViewTitle instanceof JLabel))
		{
			((JLabel)myViewTitle).setText(viewTitle);
		}
	}
	
	protected void buildUI (ExtendedGridBagConstraints constraints)
	{
		removeAll();
		
		boolean listTitleVisible = myListTitle.isVisible();
		// With the list title hidden, the view title gets a 3-pixel top inset instead of none.
		myViewTitle.setBorder(((listTitleVisible) ? javax.swing.BorderFactory.createEmptyBorder() : javax.swing.BorderFactory.createEmptyBorder (3, 0, 0, 0)));
		
		constraints.setAnchor(java.awt.GridBagConstraints.NORTHWEST);
		constraints.fillBoth();
		
		// List Title and List Scroll area
		if (listTitleVisible)
		{
			add (myListTitle, constraints);
			constraints.nextRowSameColumn();
		}
		else
		{
			// Without a title row, the scroll area is given a column height of 2; it is reset to 1
			// after the scroll area is added.
			constraints.setColumnHeight(2);
		}
		
		// The list grows in height; the view panel, added below, grows in both directions.
		constraints.setColumnVerticalWeigth(1);
		add (myItemListScroll, constraints);
		constraints.setColumnHeight(1);
		constraints.setColumnVerticalWeigth(0);
		
		// Optional buttons
		if (myButtonPanel != null)
		{
			constraints.jumpTo(10, 0);
			add (myButtonPanel, constraints);
		}
		
		// View Title, view panel
		constraints.jumpTo(0, 10);
		add (myViewTitle, constraints);
		constraints.nextRowSameColumn();
		constraints.setColumnHorizontalWeigth(1);
		constraints.setColumnVerticalWeigth(1);
		add (myViewPanel, constraints);
		constraints.nextRowSameColumn();
		
		// Redraw ui
		revalidate();
		repaint();
	}
	
	protected JComponent createViewTitle()
	{
		return PLabel.createTitle();
	}
	
	/**
	 * Called once from the base constructor; the returned component is wrapped in the scroll pane
	 * and linked to title mnemonics.
	 */
	protected abstract JComponent createSelectionList();
	
	/**
	 * Implement this method to do things when the selection changes.
	 */
	protected abstract void selectionChanged (Object oldselectedListItem, Object newSelectedListItem);
}
