/*
 * Tracks a two-level sort for a result list, where picking a new column pushes the previous
 * primary column into second place. changeSorting is the entry point: picking the current primary
 * column flips its order, and any other column becomes the new primary.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;

public class ColumnSorter implements Serializable {

    private SortColumn firstColumn = null;
    private SortColumn secondColumn = null;

    
    public ColumnSorter() {
    }

    public SortColumn getFirstColumn() {
        return firstColumn;
    }

    /**
     * Moves the old primary into second place before replacing it. After sorting by "Task Subject"
     * and then picking "Task Due Date", Due Date is primary and Subject secondary, and the old
     * secondary is dropped.
     */
    public void setFirstColumn(String firstColAlias) {
        // TODO: why do we have to keep second column just for 1st to be able to be sorted?
        setSecondColumn(firstColumn);
        this.firstColumn = new SortColumn(firstColAlias);
    }

    public SortColumn getSecondColumn() {
        return secondColumn;
    }

    public void setSecondColumn(String secondColAlias) {
        this.secondColumn = new SortColumn(secondColAlias);
    }

    public void setSecondColumn(SortColumn secondColumn) {
        this.secondColumn = secondColumn;
    }

    /**
     * Requires a first column to be set already: the toggles and order getters call through the
     * stored column with no null check.
     */
    public void toggleFirstColumnOrder() {
        firstColumn.toggleOrder();
    }

    public void toggleSecondColumnOrder() {
        secondColumn.toggleOrder();
    }

    /**
     * column must be non-null, because equals is called on it.
     */
    public boolean isFirstSorter(String column) {
        return (firstColumn != null && column.equals(firstColumn.getColumnAlias()));
    }

    public boolean isSecondSorter(String column) {
        return (secondColumn != null && column.equals(secondColumn.getColumnAlias()));
    }

    public String getFirstSortOrder() {
        return firstColumn.getOrder();
    }

    public String getSecondSortOrder() {
        return secondColumn.getOrder();
    }

    /**
     * Null or blank input leaves both sort columns unchanged.
     */
    public void changeSorting(String col) {
        if(col != null && col.trim().length() > 0) {

            if(firstColumn != null && col.equals(firstColumn.getColumnAlias())) {
                
                toggleFirstColumnOrder();
                
            } else {
                setFirstColumn(col);
            }
        }
    }
    
}
