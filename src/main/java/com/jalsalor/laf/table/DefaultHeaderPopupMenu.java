package com.jalsalor.laf.table;

import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * Custom popup menu with 3 levels of sorting. Level 1, 2, and 3 respectively.
 */
public class DefaultHeaderPopupMenu extends JPopupMenu implements UIResource,
	PopupMenuListener {

    // Hidden items that are selected when the column is not sorted at the
    // corresponding level.
    private JRadioButtonMenuItem myHiddenPrimary = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem myPrimaryAscending;
    private JRadioButtonMenuItem myPrimaryDescending;
    private JRadioButtonMenuItem myHiddenSecondary = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem mySecondaryAscending;
    private JRadioButtonMenuItem mySecondaryDescending;
    private JRadioButtonMenuItem myHiddenTertiary = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem myTertiaryAscending;
    private JRadioButtonMenuItem myTertiaryDescending;
    private JMenu myPrimarySortMenu;
    private JMenu mySecondarySortMenu;
    private JMenu myTertiarySortMenu;
    /**
     * Header view column under the last mouse press or popup location, or -1 (from columnAtPoint)
     * when it missed every column; all sort actions and menu states read it.
     */
    private int myMouseOverColumn = -1;
    private static final int PRIMARY = 1;
    private static final int SECONDARY = 2;
    private static final int TERTIARY = 3;

    private MouseListener myMouseHandler;

    public DefaultHeaderPopupMenu(JTableHeader header) {
	super();

	// Update the enabled/disabled state of the menu items as well as the
	// selected menu items.

	addPopupMenuListener(this);

	// The header is the invoker, and every later cast of getInvoker to JTableHeader relies on it.
	setInvoker(header);

	myMouseHandler = new MouseHandler();
	// Press events record the column under the mouse; uninstallUI removes this listener again.
	header.addMouseListener(myMouseHandler);

	// Primary Level Sorting.
	myPrimarySortMenu = new JMenu(WidgetResources
		.getString("Table.sortAsPrimary"));

	// Direction 1 means ascending and 2 descending, matching the values returned by
	// getSortDirection.
	myPrimaryAscending = new JRadioButtonMenuItem(new PopupSortAction(
		1, PRIMARY));
	myPrimaryDescending = new JRadioButtonMenuItem(new PopupSortAction(
		2, PRIMARY));

	// Grouping each level with a hidden item lets updateMenuSelection show "not sorted at this
	// level" by selecting that hidden item.
	new MenuHelper(myPrimaryAscending, myPrimaryDescending,
		myHiddenPrimary);

	myPrimarySortMenu.add(myPrimaryAscending);
	myPrimarySortMenu.add(myPrimaryDescending);

	// Secondary Level Sorting.
	mySecondarySortMenu = new JMenu(WidgetResources
		.getString("Table.sortAsSecondary"));

	mySecondaryAscending = new JRadioButtonMenuItem(new PopupSortAction(
		1, SECONDARY));
	mySecondaryDescending = new JRadioButtonMenuItem(new PopupSortAction(
		2, SECONDARY));

	new MenuHelper(mySecondaryAscending, mySecondaryDescending,
		myHiddenSecondary);

	mySecondarySortMenu.add(mySecondaryAscending);
	mySecondarySortMenu.add(mySecondaryDescending);

	// Tertiary Level Sorting.
	myTertiarySortMenu = new JMenu(WidgetResources
		.getString("Table.sortAsTertiary"));

	myTertiaryAscending = new JRadioButtonMenuItem(new PopupSortAction(
		1, TERTIARY));
	myTertiaryDescending = new JRadioButtonMenuItem(new PopupSortAction(
		2, TERTIARY));

	new MenuHelper(myTertiaryAscending, myTertiaryDescending,
		myHiddenTertiary);

	myTertiarySortMenu.add(myTertiaryAscending);
	myTertiarySortMenu.add(myTertiaryDescending);

	// Show the three levels in the order primary, secondary, tertiary.
	add(myPrimarySortMenu);
	add(mySecondarySortMenu);
	add(myTertiarySortMenu);
    }

    /**
     * Shows the menu for the column at the given header point. Where a press is the popup trigger
     * the menu is shown before the header's mouse listeners see that press.
     */
    public void show(Component invoker, int x, int y) {
	myMouseOverColumn = ((JTableHeader) invoker).columnAtPoint(new Point(x, y));
	super.show(invoker, x, y);
    }

    public void uninstallUI() {
	getInvoker().removeMouseListener(myMouseHandler);
    }

    private PSortableTableModel getSortableModel() {
	JTableHeader header = (JTableHeader) (getInvoker());

	if (header != null && header.getTable() != null
		&& header.getTable().getModel() instanceof PSortableTableModel) {
	    return (PSortableTableModel) (header.getTable().getModel());
	} else {
	    return null;
	}
    }

    /**
     * PopupMenuListener.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
	return;
    }

    /**
     * PopupMenuListener.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	return;
    }

    /**
     * PopupMenuListener.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	// Selections are refreshed first, then enabled states; an unsortable column disables the menus
	// after selections are set.
	updateMenuSelections();
	updateMenuEnabledState();
    }

    private void updateMenuEnabledState() {

	PSortableTableModel sortModel = getSortableModel();

	// Always enable the primary sort menu.
	myPrimarySortMenu.setEnabled(true);

	if (sortModel != null) {
	    JTableHeader header = (JTableHeader) getInvoker();

	    // Checking for the sortable model again here is redundant, since the outer block already
	    // requires it.
	    if (header != null && sortModel != null && myMouseOverColumn >= 0) {
		JTable table = header.getTable();

		if (table != null) {
		    int modelColumn = table
			    .convertColumnIndexToModel(myMouseOverColumn);

		    // Handle columns that does not support sorting.
		    if (modelColumn >= 0
			    && !sortModel.isColumnSortable(modelColumn)) {
			myPrimarySortMenu.setSelected(false);
			myPrimarySortMenu.setEnabled(false);
			mySecondarySortMenu.setEnabled(false);
			myTertiarySortMenu.setEnabled(false);

			return;
		    }
		}
	    }

	    int primarySort = sortModel.getSortedColumnIndex();
	    int secondarySort = sortModel.getSecondarySortedColumnIndex();
	    int modelColumn = header.getTable().convertColumnIndexToModel(myMouseOverColumn);

	    // Enable the secondary sort menu if SOME column is sorted for
	    // primary sort and the column is not the one currently sorted.
	    mySecondarySortMenu.setEnabled(primarySort >= 0
		    && modelColumn != primarySort);

	    // Enable the tertiary sort menu if SOME column is sorted for
	    // primary sort and SOME column is sorted for secondary sort and
	    // the column is not the one currently sorted as either primary or
	    // secondary.
	    myTertiarySortMenu.setEnabled(primarySort >= 0
		    && secondarySort >= 0 && modelColumn != primarySort
		    && modelColumn != secondarySort);
	}
    }

    private void updateMenuSelections() {
	PSortableTableModel sortModel = getSortableModel();

	if (sortModel != null) {
	    // Primary sort menu.
	    updateMenuSelection(sortModel, sortModel.getSortedColumnIndex(),
		    myPrimaryAscending, myPrimaryDescending, myHiddenPrimary);

	    // Secondary sort menu.
	    updateMenuSelection(sortModel, sortModel
		    .getSecondarySortedColumnIndex(), mySecondaryAscending,
		    mySecondaryDescending, myHiddenSecondary);

	    // Tertiary sort menu.
	    updateMenuSelection(sortModel, sortModel
		    .getTertiarySortedColumnIndex(), myTertiaryAscending,
		    myTertiaryDescending, myHiddenTertiary);
	}
    }

    private void updateMenuSelection(PSortableTableModel sortModel,
	    int sortColumn, JMenuItem ascending, JMenuItem descending,
	    JMenuItem hidden) {
	JTableHeader header = (JTableHeader) getInvoker();
	JTable table = header.getTable();
	// Unlike updateMenuEnabledState, this path needs a non-null header and table, and it converts
	// -1 like any other index.
	int modelColumn = table.convertColumnIndexToModel(myMouseOverColumn);

	if (sortColumn >= 0 && modelColumn == sortColumn) {
	    int direction = sortModel.getSortDirection(sortColumn);
	    // Any direction other than 1 or 2 selects nothing here, so the previous radio choice stays
	    // shown.
	    if (direction == 1) {
		ascending.setSelected(true);
	    } else if (direction == 2) {
		descending.setSelected(true);
	    }
	} else {
	    // Selecting the hidden item, which the group shares, clears both visible items, since a
	    // ButtonGroup has no "none selected" state of its own.
	    hidden.setSelected(true);
	}
    }

    /**
     * Helper class to group the RadioButtonMenuItem similar to grouping regular
     * JRadioButton in ButtonGroup.
     * 
     */
    private static class MenuHelper extends ButtonGroup {
	/**
	 * Each call builds its own group, so the three sort levels never deselect each other.
	 */
	public MenuHelper(JMenuItem... menuItems) {
	    for (JMenuItem abstractButton : menuItems) {
		add(abstractButton);
	    }
	}
    }

    /**
     * Represents menu item for "Ascending" and "Descending" popup menu.
     */
    private class PopupSortAction extends AbstractAction {

	/** The direction to perform sort. 1 ascending, 2 descending. */
	private int myDirection;
	/** The level to perform sort. Primary, secondary, or tertiary. */
	private int myLevel;

	/**
	 * Constructor.
	 * 
	 * @param direction
	 *            Direction of the sort, ascending or descending.
	 * @param level
	 *            Level of the sort, primary, secondary or tertiary.
	 */
	public PopupSortAction(int direction, int level) {
	    super();

	    myDirection = direction;
	    myLevel = level;

	    putValue(Action.NAME,
		    direction == 1 ? WidgetResources
			    .getString("Table.ascending") : WidgetResources
			    .getString("Table.descending"));
	}

	/**
	 * Perform the sort.
	 */
	public void actionPerformed(ActionEvent e) {
	    PSortableTableModel sortModel = getSortableModel();

	    if (myMouseOverColumn < 0 || sortModel == null) {
		return;
	    }

	    JTableHeader header = (JTableHeader) getInvoker();
	    JTable table = header.getTable();

	    int modelColumn = table.convertColumnIndexToModel(myMouseOverColumn);

	    if (myLevel == PRIMARY) {
		// Choosing a new primary column clears all earlier sort levels, while re-sorting the
		// current primary column keeps the secondary and tertiary sorts.
		if (modelColumn != sortModel.getSortedColumnIndex()) {
		    sortModel.resetSortColumns();
		}

		sortModel.sort(myDirection, modelColumn);
	    } else if (myLevel == SECONDARY) {
		sortModel.secondarySort(myDirection, modelColumn);
	    } else if (myLevel == TERTIARY) {
		sortModel.tertiarySort(myDirection, modelColumn);
	    }

	    // The header repaints so its sort indicators match the model's new state.
	    getInvoker().repaint();
	}
    }

    /**
     * Handles mouse click events.
     */
    private class MouseHandler extends MouseAdapter {

	/**
	 * Take note of the column over which the right-click is invoked so that
	 * sort can be perform if the ascending or descending action listener is
	 * invoked.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
	    JTableHeader header = (JTableHeader) getInvoker();
	    // Left presses also update this index, so it always reflects the latest press on the
	    // header.
	    myMouseOverColumn = header.columnAtPoint(e.getPoint());
	}
    }
}
