/*
 * Combines row filters so that a row passes only when every added filter includes it; with no
 * filters every row passes. Filters are kept in a HashSet, so adding one that equals a stored
 * filter has no effect.
 */
package com.jalsalor.widgets.table;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CompoundFilter implements TableRowFilter {
    Set<TableRowFilter> myFilters;
 
    public CompoundFilter() {
        myFilters = new HashSet<TableRowFilter>();
    }
    
    public void addFilter(TableRowFilter filter) {
        myFilters.add(filter);
    } 
    
    public void removeFilter(TableRowFilter filter) {
        myFilters.remove(filter);
    }
    
    public void removeAllFilters(){
        myFilters.clear();
    }
    
    public boolean isIncluded(int rowIndex, PSortableTableModel model) {
        // Iteration order is not defined, so filters should not rely on running in any order; the
        // first rejection ends the check.
        for (Iterator<TableRowFilter> it = myFilters.iterator(); it.hasNext();) {
            TableRowFilter filter = it.next();
            if (!filter.isIncluded(rowIndex, model)){
                return false;
            }
        }
        return true;
    }
}
