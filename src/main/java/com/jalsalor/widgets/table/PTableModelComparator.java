package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ComponentUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import javax.swing.table.TableModel;

/**
 * Compares model row indices (Integers), not cell values, using the sort columns in priority
 * order. When every column ties, rows fall back to a preset order.
 */
public class PTableModelComparator implements Comparator{

    /**
     * Stores tableModel column index and comparator by which model should be sorted<br>
     * Stored into a list, so the iteration order follows the order
     * in which the set of columns to sort by is prioritised
     */
    private List<PComparatorModule> myCompareModules;
    
    /**
     * Table model to compare
     */
    private TableModel myModel;

    /**
     * List containing indices of rows in predefined order, this order determines decreased weight
     * of the sorted row (used if all the rows are equivalent)
     */
    private List<Integer> mySortedRows;
    private PSortableTableModel mySortModel;

    public PTableModelComparator(final TableModel model) {
        // The capacity hint is the column count, since each column has at most one module.
        myCompareModules = new ArrayList<PComparatorModule>(model.getColumnCount());
        setModel(model);
    }
    
    void setSortableTableModel(final PSortableTableModel model) {
        mySortModel = model;
    }

    /**
     * Sets list containing indices of rows in predefined order
     * @param sortedRows list containing indices of rows in predefined order, this order determines decreased weight
     * of the sorted row (used if all the rows are equivalent)
     */
    void setSortedRows(final List<Integer> sortedRows) {
        mySortedRows = new ArrayList<Integer>(sortedRows);
    }

    public void addSortColumn(final int colIndex, final Comparator<?> comparator) {
        PComparatorModule comparatorModule = null;
        for (final PComparatorModule item : myCompareModules) {
            if (item.getColIndex() == colIndex) {
                comparatorModule = item;
                // Removing inside the for-each is safe only because of the immediate break;
                // another iteration would throw ConcurrentModificationException.
                myCompareModules.remove(item);
                break;
            }
        }
        
        if (comparatorModule == null) {
            Comparator<?> c = null;
            if (comparator == null) {
                final Class<?> clazz = myModel.getColumnClass(colIndex); 
                c = ComparatorFactory.getComparator(clazz);
            } else {
                c = comparator;
            }
            // New sort columns start with direction 2, which compare treats as descending.
            comparatorModule = new PComparatorModule(colIndex, c, 2);
        } else if (comparator != null && !comparatorModule.getComparator().equals(comparator)) {
            comparatorModule.setComparator(comparator);
        }
            
        // bottom is with the highest priority
        // this ensures that the last added column will be on the bottom of the list, so it will be compared first
        
        //remove -> add so the last element in iterator order will be last added element
        //this element will be also always element with highest weight
        myCompareModules.add(comparatorModule);
    }

    /**
     * Returns the comparator used to compare the specified column.
     *
     * @param columnIndex column index.
     * @return the comparator used to compare the specified column
     */
    public Comparator<?> getComparator(final int columnIndex) {
        for (final PComparatorModule module : myCompareModules) {
            if(module.getColIndex() == columnIndex){
                return module.getComparator();
            }
        }
        // Columns without a module get a default comparator chosen from the column class. It is
        // not stored.
        return ComparatorFactory.getComparator(myModel.getColumnClass(columnIndex));
    }

    public void resetSortColumns() {
        myCompareModules.clear();
    }

    /**
     * Returns sort direction beeing used for a particular sort column.
     *
     * @param colIndex sort column (module column) index.
     * @return sort direction beeing used for a particular sort column, or -1 if the column is not a sort column.
     */
    public int getSortDirection(final int colIndex) throws NoSuchElementException{
        for (final PComparatorModule item : myCompareModules) {
            if (item.getColIndex() == colIndex) {
                return item.getSortDirection();
            }
        }

        return -1;
    }

    /**
     * Switches sort direction on the highest-priority (last added) sort column.
     */
    public void switchDirection() {
        try{
            // The last module is the most recently added and has the highest priority. An empty
            // list makes previous() throw, and that is caught.
            final PComparatorModule cmodule = myCompareModules.listIterator(myCompareModules.size()).previous();
            cmodule.switchDirection();
        }catch(NoSuchElementException ex){ /*NOT MANDATORY, nothing to switch*/ }
    }

    /**
     * Switches sort direction of the sort column with specified column index.
     *
     * @param colIndex sort column (model column) index.
     */
    public void switchDirection(final int colIndex) {
        for (final PComparatorModule item : myCompareModules) {
            if (item.getColIndex() == colIndex) {
                item.switchDirection();
            }
        }
    }

    public int compare(final Object o1, final Object o2) {
        // o1, o2 are Integer objects, representing the selected model row indexes, not... the values
        // therefore sorting can be done with values of any type, not just Comparables...
        final int row1 = ((Integer)o1).intValue();
        final int row2 = ((Integer)o2).intValue();
        
        int order = 0;
        final ListIterator<PComparatorModule> iter = myCompareModules.listIterator(myCompareModules.size());
        // Iterates from the last-added module backwards and stops at the first column that is not
        // a tie.
        while (iter.hasPrevious() && order == 0) {
            final PComparatorModule cmodule = iter.previous();
            final int col = cmodule.getColIndex();
            
            // Columns that the sortable model no longer reports as sorted are skipped, even if a
            // module still exists.
            if (col >= 0 && ComponentUtils.isSortedColumn(mySortModel, col)) {
                final Comparator c = cmodule.getComparator();
                order = c.compare(myModel.getValueAt(row1, col), myModel.getValueAt(row2, col));
                // Any direction other than 1 reverses the order. For example, a comparator result
                // of 3 becomes -3.
                if (cmodule.getSortDirection() != 1){
                    order *= -1;
                }
            }
        }
        
        if (order == 0 && mySortedRows != null) {
            // A tie is broken by position in mySortedRows. A row not in the list gets index -1 and
            // sorts ahead of listed rows.
            return mySortedRows.indexOf(row1) - mySortedRows.indexOf(row2);
        } else {
            return order;
        }
    }

    public void setModel(final TableModel model) {
        myModel = model;
        // Changing the model drops all sort columns, because column indices and comparators may no
        // longer apply.
        resetSortColumns();
    }

    public void setDirection(final int direction, final int columnIndex) {
        try{
            for (final PComparatorModule module : myCompareModules) {
                if(module.getColIndex() == columnIndex){
                    module.setDirection(direction);
                }
            }
        }catch(NoSuchElementException ex){/*not mandatory nothing to do*/}
    }
    
    private static class PComparatorModule
    {
        /*
         * Column index according to the model
         */
        private int myColIndex;
        
        private Comparator<?> myComparator;
        
        private int mySortDirection;
        
        public PComparatorModule(final int colIndex, final Comparator<?> comparator, final int direction)
        {
            myColIndex = colIndex;
            myComparator = comparator;
            mySortDirection = direction;
        }

        int getColIndex() {
            return myColIndex;
        }

        int getSortDirection() {
            return mySortDirection;
        }

        /**
         * Only toggles between 1 and 2. Any other value set through setDirection is left
         * unchanged.
         */
        void switchDirection() {
            if (mySortDirection == 1) {
                mySortDirection = 2;
            } else if (mySortDirection == 2) {
                mySortDirection = 1;
            }
        }
        
        public void setDirection(final int direction) {
            mySortDirection = direction;
        }
        Comparator<?> getComparator() {
            return myComparator;
        }

        void setComparator(final Comparator<?> comparator) {
            myComparator = comparator;
        }

        public String toString() {
            return "PComparatorModule [colIndex: " + myColIndex + ", comparator: " + myComparator + ", sortDirection: " + mySortDirection + "]";
        }
    }
}
