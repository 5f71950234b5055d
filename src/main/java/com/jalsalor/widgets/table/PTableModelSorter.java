package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ComponentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that wraps another table model and presents its rows
 * sorted by one or more columns and optionally filtered.
 */
public class PTableModelSorter extends AbstractTableModel implements PSortableTableModel, PDisabledTableModel,
    PCellStatusTableModel, PValidatableTableModel, PDeletableTableModel, TableModelListener {
    /**
     * Filter that determines which rows from the model to include. If no
     * filter is set, then ALL rows from the model are included.
     */
    private TableRowFilter myFilter;
    
    /**
     * Actual model containing the data table values.
     */
    private TableModel myModel;
    /**
     * Comparator that knows which columns to compare for sorting.
     */
    private PTableModelComparator myComparator;
    /**
     * The order in which to display the data.
     */
    private List<Integer> mySortedRows;
    /**
     * Mnemonic information for various columns. Outer map is
     * <Column Index, Mnemonic Data>
     */
    private Map<Integer, MnemonicData> myMnemonicData = new HashMap<Integer, MnemonicData>();
    /**
     * Which columns are sortable.
     */
    private Map<Integer, Boolean> mySortableColumnMap = new HashMap<Integer, Boolean>();
    /**
     * Which column is sorted.
     */
    private int mySortedColumn = -1;
    /**
     * Cache for getting the original row for a certain row.
     */
    private Map<Integer, Integer> myOriginalRowIndexCache = new HashMap<Integer, Integer>();
    /**
     * Cache for getting the filtered row for a certain row.
     */
    private Map<Integer, Integer> myFilteredRowIndexCache = new HashMap<Integer, Integer>();
    /**
     * Cache for getting the first row which has a specific value.
     */
    private Map<Integer, Map<Object, Integer>> myFirstRowOfValueCache = new HashMap<Integer, Map<Object, Integer>>();
    /**
     * Cache for the row count.
     */
    private int myCachedRowCount = -1;
    /**
     * If there is a secondary sort column, then that index, otherwise -1.
     */
    private int mySecondarySortColumn = -1;
    /**
     * If there is a tertiary sort column, then that index, otherwise -1.
     */
    private int myTertiarySortColumn = -1;
    
    /**
     * Listeners for events on when the table will be sorted/filtered or has
     * been sorted/filtered.
     */
    private List<TableSortListener> mySortListeners = new ArrayList<TableSortListener>();
    
    /**
     * Used for converting values to strings (for display, not editing
     * purposes).
     */
    private StringConverter myStringConverter = new StringConverter();
    
    /**
     * Basic constructor.
     * @param modelIn
     *          Table model data to sort.
     */
    public PTableModelSorter(TableModel modelIn) {
        // Every state field and the comparator are built by setModel, so the constructor only
        // delegates; a null model fails there on the first call into it.
        setModel(modelIn);
    }
    
    /**
     * Sets the model wrapped by this sorter.
     */
    public void setModel(TableModel modelIn) {
        // Detach from the previous model first so its events no longer reach this sorter after the
        // swap.
        if (myModel != null) {
            myModel.removeTableModelListener(this);
        }
        // Replacing the model restarts the row order as the identity permutation and drops the
        // sort columns; the new comparator below has no sort columns either.
        myModel = modelIn;
        mySortedColumn = mySecondarySortColumn = myTertiarySortColumn = -1;
        clearCachedValues();
        // Reset initial rows state
        initRows();
        // Listen for events from the model to keep internal state consistent.
        myModel.addTableModelListener(this);
        
        // Create comparator.
        myComparator = new PTableModelComparator(myModel);
        // The comparator is handed this sorter as well, so it can call back into the sortable
        // model while comparing.
        myComparator.setSortableTableModel(this);
        fireTableStructureChanged();
    }
    
    /**
     * Listen for model data changes.
     */
    public void tableChanged(TableModelEvent e) {
        // Should we do sorting on this change?
        boolean isSorted = getSortedColumnIndex() >= 0;
        // A column of -1 (TableModelEvent.ALL_COLUMNS) means the change may add, remove or reshape
        // rows, so it always forces a rebuild of the row order.
        int columnIndex = e.getColumn();
        // Edits to columns that take no part in sorting leave the row order untouched and only
        // invalidate caches.
        boolean shouldSort = columnIndex == -1 || ComponentUtils.isSortedColumn(this, columnIndex);
        
        if (shouldSort) {
            // Rows were probably added or deleted. Give the comparator the
            // current order, and rebuild the original indexes.
            myComparator.setSortedRows(mySortedRows);
            // Fire the table will be sorted event.
            if (isSorted) {
                // The "will be sorted" event goes out before initRows, so listeners still see the
                // old row order while it fires.
                fireTableWillBeSorted();
            }
            // initRows discards the current order and rebuilds the identity list of the new row
            // count; without this, indexes of deleted rows would remain and added rows would be
            // invisible.
            initRows();
        }
        
        // Update the cached values.
        clearCachedValues();
        
        // Re-sort if necessary.
        if (isSorted && shouldSort) {
            // The re-sort happens after clearCachedValues, and sort() fires its own table-changed
            // event before the original event below is forwarded.
            sort(false);
        }
        
        // If we're filtered, clear ALL caches (since our model rows are changed).
        // This may have already been done if we did the sort.
        if (myFilter != null) {
            // Filtered lookups depend on model contents, so caches are cleared even when no
            // re-sort ran.
            clearCachedValues();
        }
        
        // The event's rows are model rows: while the view is sorted or filtered a row change is
        // shown as an update of every row, and an insert or delete as a data change.
        if ((isSorted || myFilter != null) && e.getType() != TableModelEvent.UPDATE) {
            fireTableDataChanged();
        }
        else if ((isSorted || myFilter != null) && e.getFirstRow() != TableModelEvent.HEADER_ROW
                && e.getLastRow() != Integer.MAX_VALUE) {
            super.fireTableChanged(new TableModelEvent(this, 0, Math.max(getRowCount() - 1, 0), e.getColumn()));
        }
        else {
            super.fireTableChanged(e);
        }
        
        // Fire the table was sorted event.
        if (isSorted && shouldSort) {
            // The sorted event fires last so listeners observe the final order and the forwarded
            // change together.
            fireTableSorted();
        }
    }
    
    /**
     * Returns the number of rows in the model.
     */
    public int getRowCount() {
        // Without a filter the view has exactly the model's rows, so no count is cached.
        if (myFilter == null) {
            return myModel.getRowCount();
        }
        else if (myCachedRowCount != -1) {
            return myCachedRowCount;
        }
        
        int result = myModel.getRowCount();
        
        // Every model row is tested against the filter, so the count costs one pass; it is cached
        // until clearCachedValues. Example: 10 rows with 3 excluded gives 7.
        for (int row = 0; row < myModel.getRowCount(); row++) {
            if (!myFilter.isIncluded(row, this)) {
                --result;
            }
        }
        
        myCachedRowCount = result;
        
        return result;
    }

    /**
     * Returns the number of columns in the model. 
     */
    public int getColumnCount() {
        return myModel.getColumnCount();
    }
    
    /**
     * Checks to see if an item in the model is editable.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return myModel.isCellEditable(getOriginalIndex(rowIndex), columnIndex);
    }
    
    /**
     * Gets the row of the sorted table which the item in the original table
     * currently occupies.
     */
    public int getSortedIndex(int originalRowIndex) {
        // This is a linear search; -1 means the row is not in the sorted list at all.
        int sortedIndex = mySortedRows.indexOf(originalRowIndex);
        
        if (myFilter == null) {
            return sortedIndex;
        }
        // Use the cache.
        Integer cachedValue = myFilteredRowIndexCache.get(originalRowIndex);
        
        if (cachedValue != null) {
            return cachedValue;
        }
        
        int includedRow = -1;
        // Rows excluded after the last included row can stop the scan early and return -1, since
        // no later row can be visible.
        int filteredRowCount = getRowCount();
        
        // viewRow walks the sorted order; includedRow counts only visible rows, so when viewRow
        // reaches the target its visible position is includedRow, or -1 if the target is excluded.
        for (int viewRow = 0; viewRow < myModel.getRowCount(); viewRow++) {
            boolean included = myFilter.isIncluded(mySortedRows.get(viewRow), this);
            if (included) {
                ++includedRow;
            }
            else if (includedRow + 1 == filteredRowCount) {
                return -1;
            }
            if (viewRow == sortedIndex) {
                myFilteredRowIndexCache.put(originalRowIndex, included ? includedRow : -1);
                return included ? includedRow : -1;
            }
        }
        
        return -1;
    }
    
    /**
     * When passed a view row, it returns the original row in the model which
     * the view row indexed.
     */
    public int getOriginalIndex(int row) {
        if (myFilter == null) {
            // Unfiltered views map directly through the sorted list; an out-of-range row throws
            // IndexOutOfBoundsException.
            return mySortedRows.get(row);
        }
        // Use the cache.
        Integer cachedRowIndex = myOriginalRowIndexCache.get(row);
        
        if (cachedRowIndex != null) {
            return cachedRowIndex;
        }
        
        int includedRow = -1;
        
        // The view row is the (row+1)-th included entry in sorted order. Example: with sorted rows
        // [4,1,3] and row 1 excluded, view row 1 maps to 3.
        for (int viewRow = 0; viewRow < myModel.getRowCount(); viewRow++) {
            if (myFilter.isIncluded(mySortedRows.get(viewRow), this)) {
                ++includedRow;
            }
            if (includedRow == row) {
                int result = mySortedRows.get(viewRow);
                myOriginalRowIndexCache.put(row, result);
                return result;
            }
        }
        
        // A view row beyond the filtered count maps to -1, which the model methods then receive
        // unchanged.
        return -1;
    }
    
    /**
     * Gets an item from the sorted table.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return myModel.getValueAt(getOriginalIndex(rowIndex), columnIndex);
    }
    
    /**
     * Gets the column which is sorted, or -1 if there is none.
     */
    public int getSortedColumnIndex() {
        return mySortedColumn;
    }
    
    public int getSecondarySortedColumnIndex() {
        return mySecondarySortColumn;
    }
    
    public int getTertiarySortedColumnIndex() {
        return myTertiarySortColumn;
    }
    
    /**
     * Sets the sort mnemonic for a specified column.
     */
    public void setSortMnemonicAt(int column, int mnemonic) {
        MnemonicData mnemonicData = myMnemonicData.get(column);
        
        if (mnemonicData == null) {
            // A mnemonic and its displayed index can be set in either order; the one not yet set
            // stays -1.
            myMnemonicData.put(column, new MnemonicData(mnemonic, -1));
        }
        else {
            mnemonicData.setMnemonic(mnemonic);
        }
    }
    
    /**
     * Sets the index which corresponds to where the sort mnemonic should
     * be displayed in the table header.
     */
    public void setDisplayedSortMnemonicIndexAt(int column, int mnemonicIndex) {
        MnemonicData mnemonicData = myMnemonicData.get(column);
        
        if (mnemonicData == null) {
            myMnemonicData.put(column, new MnemonicData(-1, mnemonicIndex));
        }
        else {
            mnemonicData.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
    
    /**
     * Gets the sort mnemonic at the specified column, or -1 
     * if there is not one.
     */
    public int getSortMnemonicAt(int column) {
        MnemonicData data = myMnemonicData.get(column);
        
        if (data != null) {
            return data.getMnemonic();
        }
        else {
            return -1;
        }
    }
    
    /**
     * Gets the index in the table header where the sort mnemonic should
     * be displayed, or -1 if there is none.
     */
    public int getDisplayedSortMnemonicIndexAt(int column) {
        MnemonicData data = myMnemonicData.get(column);
        
        if (data != null) {
            return data.getDisplayedMnemonicIndex();
        }
        else {
            return -1;
        }
    }
    
    /**
     * Sets an item in the sorted table.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        myModel.setValueAt(aValue, getOriginalIndex(rowIndex), columnIndex);
    }
    
    /**
     * Adds a column that the table is allowed to sort by.  Columns are given
     * in the order of importance of sortability (0 is most important).
     */
    public void addSortColumn(int columnIndex) {
        myComparator.addSortColumn(columnIndex, null);
    }

    /**
     * Adds a column that the table is allowed to sort by.  Columns are given
     * in the order of importance of sortability (0 is most important).
     * This uses a specified comparator to compare the column.
     */
    public void addSortColumn(int columnIndex, Comparator comparator) {
        myComparator.addSortColumn(columnIndex, comparator);
    }
    
    /**
     * Clears all current sort columns.
     */
    public void resetSortColumns() {
        mySortedColumn = -1;
        mySecondarySortColumn = -1;
        myTertiarySortColumn = -1;
        myComparator.resetSortColumns();
    }
    
    /**
     * Sort the data in the model.
     * @param switchDirection
     *      True to switch the current direction.
     */
    public void sort(boolean switchDirection) {
        // Switch Direction?
        if (switchDirection) {
            myComparator.switchDirection();
        }
        // Sort model rows.
        Collections.sort(mySortedRows, myComparator);
        // Clear all caches.
        clearCachedValues();
        // Tell the model it's been sorted.
        fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
    }
    
    /**
     * Sort a model's data according to the a column.
     * @param column
     *      Column to sort
     * @param switchDirection
     *      True to switch the sort direction.
     * @param comparator
     *      Comparator to compare values.
     * @return
     *      The direction the column is sorted.
     */
    public int sort(boolean switchDirection, int column, Comparator comparator) {
        // All existing sort columns are dropped, so this method always leaves a single primary
        // column.
        resetSortColumns();
        // This is the qualified top level sort column.
        mySortedColumn = column;
        addSortColumn(column, comparator);
        sort(switchDirection);
        return getSortDirection(column);
    }
    
    /**
     * Use this to sort the data using the specified column(s).  It will sort
     * first by the primary sort column, then the secondary and tertiary
     * sort columns.
     * @param switchDirection
     *      True to switch the direction of the sort (asc -> desc and vice versa).  False to keep 
     *      the sort direction the same as the sort column's old direction.
     * @param secondColumn
     *      Column to sort by next.
     * @return
     *      The direction the new sorted column is sorted.
     */
    public int subsort(boolean switchDirection, int secondColumn) {
        // If there is no sort column or we're sorting on the sort column, just
        // do a regular sort.
        if (mySortedColumn < 0 || secondColumn == mySortedColumn) {
            // With no primary column, or a click on the primary column, sub-sorting degenerates to
            // a plain single-column sort.
            return sort(switchDirection, secondColumn);
        }
        if (mySecondarySortColumn < 0) {
            // Sanity check, the tertiary column must have been cleared already.
            myTertiarySortColumn = -1;
            mySecondarySortColumn = secondColumn;
            // A column newly added as secondary keeps an existing direction; a column never sorted
            // starts ascending, as a plain click does.
            switchDirection = getSortDirection(secondColumn) < 0;
        }
        // Make sure the new column isn't already the secondary sort column.
        else if (mySecondarySortColumn != secondColumn && mySortedColumn != secondColumn) {
            // A new tertiary sort column keeps an existing direction, as a
            // secondary one does.
            if (myTertiarySortColumn < 0) {
                switchDirection = getSortDirection(secondColumn) < 0;
            }
            myTertiarySortColumn = secondColumn;
        } 
        // Reset current sorted columns
        if (getTertiarySortedColumnIndex() >= 0) {
            // Columns are added least important first, so the primary column is added last;
            // addSortColumn places later additions ahead in priority.
            addSortColumn(getTertiarySortedColumnIndex());
        }
        if (getSecondarySortedColumnIndex() >= 0) {
            addSortColumn(getSecondarySortedColumnIndex());
        }
        addSortColumn(getSortedColumnIndex());
        
        // Switch direction?
        if (switchDirection) {
            // Only the clicked column changes direction; the other sort columns keep theirs.
            myComparator.switchDirection(secondColumn);
        }
        // Sort
        Collections.sort(mySortedRows, myComparator);
        // Clear all caches.
        clearCachedValues();
        // Tell the model it's been sorted.
        fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
        
        return getSortDirection(secondColumn);
    }
    
    /**
     * Sorts the data by the specified column, clearing any secondary and
     * tertiary sort columns.
     * @param switchDirection
     *      True to switch the direction of the sort (asc -> desc and vice versa).  False to keep 
     *      the sort direction the same as the sort column's old direction.
     * @param sortColumn
     *      Column to sort by.
     * @return
     *      The direction the new sorted column is sorted.
     */
    public int sort(boolean switchDirection, int sortColumn) {
        mySortedColumn = sortColumn;
        mySecondarySortColumn = -1;
        myTertiarySortColumn = -1;
        addSortColumn(sortColumn);
        sort(switchDirection);
        return getSortDirection(sortColumn);
    }
    
    /**
     * Returns the current direction the column is sorted in.
     * @param column
     *              Column to check.
     * @return
     *              The sort direction of the column, as reported by the
     *              comparator.
     */
    public int getSortDirection(int column) {
        return myComparator.getSortDirection(column);
    }
    
    /**
     * Gets the column class from the wrapped model.
     */
    @Override
    public Class getColumnClass(int columnIndex) {
        return myModel.getColumnClass(columnIndex);
    }
    
    /**
     * Gets the column name from the wrapped model.
     */
    @Override
    public String getColumnName(int columnIndex) {
        return myModel.getColumnName(columnIndex);
    }
    
    /**
     * A wrapped model that does not implement PValidatableTableModel makes the cast throw, and the
     * cell is treated as not mandatory.
     */
    public boolean isMandatory(int rowIndex, int colIndex) {
        int modelRow = getOriginalIndex(rowIndex);
        try {
            return ((PValidatableTableModel) myModel).isMandatory(modelRow, colIndex);
        }
        catch (ClassCastException ex) {
            return false;
        }
    }

    public boolean isValid(int rowIndex, int colIndex) {
        try {
            return ((PValidatableTableModel) myModel).isValid(getOriginalIndex(rowIndex), colIndex);
        }
        catch ( ClassCastException ex ) {
            // Non-validating models report every cell as valid.
            return true;
        }
    }
    
    public boolean isMissing(int rowIndex, int colIndex) {
        int modelRow = getOriginalIndex(rowIndex);
        try {
            return ((PValidatableTableModel) myModel).isMissing(modelRow, colIndex);
        }
        catch (ClassCastException ex) {
            // Without validation support, a cell counts as missing exactly when its model value is
            // null.
            if (myModel.getValueAt(modelRow, colIndex) == null) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    
    public boolean isCellDisabled(int row, int column) {
        if (myModel instanceof PDisabledTableModel) {
            return ((PDisabledTableModel) myModel).isCellDisabled(getOriginalIndex(row), column);
        }
        
        return false;
    }
    
    public boolean isCellModified(int row, int column) {
        if (myModel instanceof PCellStatusTableModel) {
            return ((PCellStatusTableModel) myModel).isCellModified(getOriginalIndex(row), column);
        }
        
        return false;
    }
    
    public boolean isCellWarned(int row, int column) {
        if (myModel instanceof PCellStatusTableModel) {
            return ((PCellStatusTableModel) myModel).isCellWarned(getOriginalIndex(row), column);
        }
        
        return false;
    }
    
    public boolean isCellDeleted(int row, int column) {
        int modelRow = getOriginalIndex(row);
        
        if (myModel instanceof PDeletableTableModel) {
            return ((PDeletableTableModel) myModel).isCellDeleted(modelRow, column);
        }
        
        return false;
    }
    
    
    /**
     * Resets the original rows list.
     */
    private void initRows() {
        // The identity order 0..n-1 means an unsorted view shows rows in model order.
        mySortedRows = new ArrayList<Integer>(myModel.getRowCount());
        
        for (int i = 0; i < myModel.getRowCount(); i++) {
            mySortedRows.add(i);
        }
    }
    
    /**
     * Redo the filtering on the data.
     */
    public void filter() {
        // Filtering only clears caches: every lookup re-evaluates the filter lazily afterwards.
        fireTableWillBeFiltered();
        clearCachedValues();
        fireTableDataChanged();
        fireTableFiltered();
    }
    
    /**
     * Sets the filter used to determine whether a row is included in the
     * table.
     */
    public void setRowFilter(TableRowFilter filter) {
        myFilter = filter;
        filter();
    }
    
    /**
     * Gets the filter used to determine whether a row is included in the
     * table.
     */
    public TableRowFilter getRowFilter() {
        return myFilter;
    }
    
    /**
     * Gets a comparator for a specified column.
     */
    public Comparator<?> getComparator(int columnIndex) {
        return myComparator.getComparator(columnIndex);
    }
    
    /**
     * Gets the model wrapped in this sorter.
     */
    public TableModel getWrappedModel() {
        return myModel;
    }
    
    /**
     * Sorts the data by the specified column in the given direction.
     * @param direction
     *              Direction to sort the column in.
     * @param columnIndex
     *              Column to sort by.
     */
    public void sort(int direction, int columnIndex) {
        // Listeners keep the selection on the same data across the sort, as for a header click.
        fireTableWillBeSorted();
        mySortedColumn = columnIndex;
        addSortColumn(columnIndex);
        // The direction is set explicitly after the column is added, so the result does not depend
        // on the previous direction.
        myComparator.setDirection(direction, columnIndex);
        // Sort
        Collections.sort(mySortedRows, myComparator);
        clearCachedValues();
        fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
        fireTableSorted();
    }

    /**
     * Use this to sort the data using the specified column(s).  It will sort
     * first by the primary sort column, then the secondary and tertiary
     * sort columns.
     * @param direction
     *              Direction to sort the new column in.
     * @param secondColumn
     *              Column to sort by next.
     */
    public void subsort(int direction, int secondColumn) {
        // If there is no sort column, just do a regular sort.
        if (mySortedColumn < 0) {
            sort(direction, secondColumn);
            return;
        }
        
        if (mySecondarySortColumn < 0 && secondColumn != mySortedColumn) {
            // Sanity check, the tertiary column must have been cleared already.
            myTertiarySortColumn = -1;
            mySecondarySortColumn = secondColumn;
        }
        // Make sure the new column isn't already the secondary or primary sort column.
        else if (mySecondarySortColumn != secondColumn && mySortedColumn != secondColumn) {
            myTertiarySortColumn = secondColumn;
        } 
        // Reset current sorted columns.
        if (getTertiarySortedColumnIndex() >= 0) {
            addSortColumn(getTertiarySortedColumnIndex());
        }
        if (getSecondarySortedColumnIndex() >= 0) {
            addSortColumn(getSecondarySortedColumnIndex());
        }
        addSortColumn(getSortedColumnIndex());
        myComparator.setDirection(direction, secondColumn);
        // Sort
        Collections.sort(mySortedRows, myComparator);
        clearCachedValues();
        fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
    }

    /**
     * Sets the secondary sort column and sorts the data.  Does nothing if
     * there is no primary sort column.
     * @param direction
     *              Direction to sort the secondary column in.
     * @param columnIndex
     *              Column to use as the secondary sort column.
     */
    public void secondarySort(int direction, int columnIndex) {
        // Must already have sorted on one column.
        if (mySortedColumn < 0) {
            return;
        }
        
        fireTableWillBeSorted();
        mySecondarySortColumn = columnIndex;
        if (getTertiarySortedColumnIndex() >= 0) {
            addSortColumn(getTertiarySortedColumnIndex());
        }
        addSortColumn(getSecondarySortedColumnIndex());
        addSortColumn(getSortedColumnIndex());
        myComparator.setDirection(direction, columnIndex);
        // Sort
        Collections.sort(mySortedRows, myComparator);
        clearCachedValues();
        fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
        fireTableSorted();
    }
    
    /**
     * Sets the tertiary sort column and sorts the data.  Does nothing unless
     * there are primary and secondary sort columns.
     * @param direction
     *              Direction to sort the tertiary column in.
     * @param tertColumn
     *              Column to sort by last.
     */
    public void tertiarySort(int direction, int tertColumn) {
        // Must have already set a secondary sort column.
        if (mySortedColumn < 0 || mySecondarySortColumn < 0) {
            return;
        }
        
        fireTableWillBeSorted();
        myTertiarySortColumn = tertColumn;
        addSortColumn(getTertiarySortedColumnIndex());
        addSortColumn(getSecondarySortedColumnIndex());
        addSortColumn(getSortedColumnIndex());
        myComparator.setDirection(direction, tertColumn);
        // Sort
        Collections.sort(mySortedRows, myComparator);
        clearCachedValues();
        fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
        fireTableSorted();
    }
    
    /**
     * Returns true if the specified column is sortable, otherwise false.
     */
    public boolean isColumnSortable(int column) {
        // Columns never configured default to sortable.
        return mySortableColumnMap.get(column) == null 
                ? true : mySortableColumnMap.get(column);
    }
    
    /**
     * Sets whether a column is sortable.
     */
    public void setColumnSortable(int column, boolean sortable) {
        mySortableColumnMap.put(column, sortable);
    }
    
    /**
     * Returns the distinct values of a column, ordered by the column's
     * comparator.
     */
    public synchronized List<Object> getUniqueValues(int columnIndex) {
        Comparator columnComparator = getComparator(columnIndex);
        // Values equal under the column comparator collapse into one entry, and iteration runs
        // over visible rows only.
        TreeSet<Object> resultSet = new TreeSet<Object>(columnComparator);
        
        for (int idx = 0; idx < getRowCount(); idx++) {
            Object value = getValueAt(idx, columnIndex);
            resultSet.add(value);
        }
        
        return new ArrayList<Object>(resultSet);
    }
    
    /**
     * Returns the first view row whose value in the column matches the given
     * value, or -1 if there is none.
     */
    public int getFirstRowOfValue(Object value, int columnIndex) {
        Map<Object, Integer> valueRowCache = myFirstRowOfValueCache.get(columnIndex);
        
        if (valueRowCache != null) {
            // A cached hit is returned without checking that the row still holds the value; caches
            // are cleared on every sort, filter or model change.
            Integer cachedValue = valueRowCache.get(value);
            if (cachedValue != null) {
                return cachedValue;
            }
        }
        else {
            valueRowCache = new HashMap<Object, Integer>();
            myFirstRowOfValueCache.put(columnIndex, valueRowCache);
        }
        
        Comparator columnComparator = getComparator(columnIndex);
        
        for (int row = 0; row < getRowCount(); row++) {
            Object nextValue = getValueAt(row, columnIndex);
            // Compare using the comparator so null is handled properly as well
            // as any other object considered 'equals'.
            if (columnComparator.compare(value, nextValue) == 0) {
                // Only hits are cached, so a value not present rescans the column every call.
                valueRowCache.put(value, row);
                return row;
            }
        }
        
        return -1;
    }
    
    /**
     * Returns the string value of the value at these row, column coordinates.
     * This uses the registered StringConverter.
     */
    public String getStringValueAt(int rowIndex, int columnIndex) {
        // Unlike the other accessors, the row here is a model row index, not a view row.
        return myStringConverter.toString(myModel.getValueAt(rowIndex, columnIndex), rowIndex, columnIndex, myModel);
    }

    /**
     * Sets the object which is used to convert values to strings.
     */
    public void setStringConverter(StringConverter converter) {
        myStringConverter = converter;
        // Filters may depend on the string form, so changing the converter re-runs the filter.
        filter();
    }
    
    /**
     * Gets the object which is used to convert values to strings.
     */
    public StringConverter getStringConverter() {
        return myStringConverter;
    }
    
    // ---------------------------------------------------------------------//
    //                          Event Handling Support                      //
    // ---------------------------------------------------------------------//
    /**
     * Adds a listener for listening to the table being sorted or filtered.
     */
    public void addTableSortListener(TableSortListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // event.
        if (listener != null && !mySortListeners.contains(listener)) {
            mySortListeners.add(listener);
        }
    }
    
    /**
     * Removes a table sort listener from listening to sort/filter events.
     */
    public void removeTableSortListener(TableSortListener listener) {
        mySortListeners.remove(listener);
    }
    
    /**
     * Fires the event that the table will be sorted.
     */
    protected void fireTableWillBeSorted() {
        fireTableWillBeSorted(TableSortEvent.TYPE_SORTED);
    }
    
    /**
     * Fires the event that the table has been sorted.
     */
    protected void fireTableSorted() {
        fireTableSorted(TableSortEvent.TYPE_SORTED);
    }
    
    /**
     * Fires the event that the table will be filtered.  
     */
    protected void fireTableWillBeFiltered() {
        fireTableWillBeSorted(TableSortEvent.TYPE_FILTERED);
    }
    
    /**
     * Fires the event that the table has been filtered.
     */
    protected void fireTableFiltered() {
        fireTableSorted(TableSortEvent.TYPE_FILTERED);
    }
    
    /**
     * Fires the event that the table will be sorted/filtered.
     */
    protected void fireTableWillBeSorted(int eventType) {
        TableSortEvent event = new TableSortEvent(this, eventType);
        
        for (TableSortListener listener : mySortListeners) {
            listener.tableWillBeSorted(event);
        }
    }
    
    /**
     * Fires the event that the table has been sorted/filtered.
     */
    protected void fireTableSorted(int eventType) {
        TableSortEvent event = new TableSortEvent(this, eventType);
        
        for (TableSortListener listener : mySortListeners) {
            listener.tableSorted(event);
        }
    }
    
    /**
     * Erases all cached values.
     */
    private void clearCachedValues() {
        // Every cache is keyed by view positions or values, so any change to order, filter or data
        // invalidates all of them together.
        myCachedRowCount = -1;
        myOriginalRowIndexCache.clear();
        myFilteredRowIndexCache.clear();
        myFirstRowOfValueCache.clear();
    }

    // ---------------------------------------------------------------------//
    //                             Inner Classes                            //
    // ---------------------------------------------------------------------//    
    /**
     * Data structure to store mnemonic data for a particular column in the
     * table.
     */
    private static class MnemonicData {
        private int myMnemonic;
        private int myDisplayedMnemonicIndex;
        
        public MnemonicData(int mnemonic, int displayedMnemonicIndex) {
            myMnemonic = mnemonic;
            myDisplayedMnemonicIndex = displayedMnemonicIndex;
        }
        
        public void setMnemonic(int mnemonic) {
            myMnemonic = mnemonic;
        }
        
        public void setDisplayedMnemonicIndex(int displayedMnemonicIndex) {
            myDisplayedMnemonicIndex = displayedMnemonicIndex;
        }
        
        public int getMnemonic() {
            return myMnemonic;
        }
        
        public int getDisplayedMnemonicIndex() {
            return myDisplayedMnemonicIndex;
        }
    }
}
