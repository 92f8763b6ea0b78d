package com.alvilin.psapi.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Holds the rows that a search found, each a map keyed by the SearchConstants properties, and their count.
 */
public class QueryResult implements Serializable {

    private List<Map<String, Object>> results;
    private int count;

    public List<Map<String, Object>> getResults() {
        return results;
    }

    public void setResults(List<Map<String, Object>> results) {
        this.results = results;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
