/*
 * Tests the search-builder helpers without a server: finding column aliases by display text,
 * toggling and shifting sort columns, paging a query result, and the operators and readable names
 * a constraint offers for each column type.
 */
package com.alvilin.psapi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SearchBuilderTest {

    @Test
    public void columnAliasIsFoundByAliasWithItsQualifiedName() {
        // Lookup is by the alias text. An unknown alias gives null instead of throwing.
        assertSame(ColumnAlias.TASK_STATUS, ColumnAlias.findColumnName("Task Status"));
        // The qualified name carries a table prefix where the column has one, tsc.NAME for task
        // status. Otherwise it equals the plain column name, as for the participant.
        assertEquals("tsc.NAME", ColumnAlias.TASK_STATUS.getQualifiedColumnName());
        assertEquals(ColumnAlias.PARTICIPANT.getColumnName(), ColumnAlias.PARTICIPANT.getQualifiedColumnName());
        assertNull(ColumnAlias.findColumnName("No Such Column"));
    }

    @Test
    public void columnSorterTogglesTheFirstColumnAndPushesItToSecond() {
        ColumnSorter sorter = new ColumnSorter();
        // Choosing the first column again flips its order, so after two calls on Task Subject it
        // is DESC.
        sorter.changeSorting("Task Subject");
        sorter.changeSorting("Task Subject");
        assertEquals("DESC", sorter.getFirstSortOrder());
        // A new column takes first place, and the old first column moves to second and keeps its
        // DESC order.
        sorter.changeSorting("Task Due Date");
        assertTrue(sorter.isFirstSorter("Task Due Date"));
        assertTrue(sorter.isSecondSorter("Task Subject"));
        assertEquals("DESC", sorter.getSecondSortOrder());
        // A blank column name leaves the sorters as they were.
        sorter.changeSorting(" ");
        assertTrue(sorter.isFirstSorter("Task Due Date"));
    }

    @Test
    public void searchDataPagesTheResultByItsCount() {
        QueryResult result = new QueryResult();
        Map<String, Object> row = new HashMap<String, Object>();
        row.put(SearchConstants.PROP_TASK_ID, 7L);
        result.setResults(Arrays.asList(row));
        // The count decides the pages, not the single row held: 25 results at 10 per page make 3
        // pages.
        result.setCount(25);
        SearchData page = new SearchData(result, 10, 10);
        assertEquals(3, page.getTotalPages());
        assertEquals(2, page.getActivePageIndex());
        // getRow(0) still reads the one row actually held.
        assertEquals(7L, page.getRow(0).get(SearchConstants.PROP_TASK_ID));
    }

    @Test
    public void constraintInfoOffersTheOperatorsOfItsColumnType() {
        // Numbers allow equality and comparisons, and dates only before or after.
        assertEquals(Arrays.asList(Query.Operator.EQUALS, Query.Operator.NOT_EQUALS, Query.Operator.GREATER_THAN, Query.Operator.LESS_THAN),
                new QueryConstraintInfo("instanceId", Query.Operator.EQUALS, "", Long.class).getSuitableOperators());
        assertEquals(Arrays.asList(Query.Operator.GREATER_THAN, Query.Operator.LESS_THAN),
                new QueryConstraintInfo("instanceDueDate", Query.Operator.EQUALS, "", Date.class).getSuitableOperators());
        // Strings allow equality and text matching, and an enumerated type such as TaskStatus
        // allows only EQUALS.
        assertEquals(Arrays.asList(Query.Operator.EQUALS, Query.Operator.CONTAINS, Query.Operator.STARTS_WITH),
                new QueryConstraintInfo("taskSubject", Query.Operator.EQUALS, "", String.class).getSuitableOperators());
        List<?> enumOperators = (List<?>) new QueryConstraintInfo("taskStatus", Query.Operator.EQUALS, "", TaskStatus.class).getSuitableOperators();
        assertEquals(Arrays.asList(Query.Operator.EQUALS), enumOperators);
    }

    @Test
    public void constraintInfoMakesHumanNamesFromColumnNames() {
        // The camel-case column name is split at each capital letter and capitalised:
        // instanceDueDate becomes Instance Due Date.
        assertEquals("Instance Due Date", new QueryConstraintInfo("instanceDueDate", Query.Operator.EQUALS, "", Date.class).getHumanName());
        // A fifth argument replaces the derived name.
        assertEquals("Process", new QueryConstraintInfo("bpdName", Query.Operator.EQUALS, "", String.class, "Process").getHumanName());
    }
}
