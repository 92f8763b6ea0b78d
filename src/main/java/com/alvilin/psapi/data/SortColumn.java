package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A column that search results are sorted on, named by its ColumnAlias alias, and its order.
 */
public class SortColumn implements Serializable {

    public static final String ORDER_ASCENDING = "ASC";
    public static final String ORDER_DESCENDING = "DESC";

    private final String columnAlias;
    private String order = ORDER_ASCENDING;

    public SortColumn(String columnAlias) {
        this.columnAlias = columnAlias;
    }

    public String getColumnAlias() {
        return columnAlias;
    }

    public String getOrder() {
        return order;
    }

    public void toggleOrder() {
        order = ORDER_ASCENDING.equals(order) ? ORDER_DESCENDING : ORDER_ASCENDING;
    }
}
