/*
 * Checks the search delegate: queries made of property, operator and value constraints, the
 * filtered and unfiltered searches, saved searches, and look-ups of instances, definitions, tasks
 * and business data. Search rows are maps keyed by SearchConstants properties, and taskId reads
 * the task id from one row.
 */
package com.alvilin.client.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alvilin.data.api.BusinessData;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.ColumnAlias;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryConstraintInfo;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.SearchConstants;
import com.alvilin.psapi.data.SearchData;
import com.alvilin.psapi.data.Task;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class SearchDelegateTest extends StandInCase {

    private final SearchAPIFacadeDelegate search = SearchAPIFacadeDelegateFactory.getInstance().newInstance();

    /**
     * Builds a query with one constraint, whose value is given as text together with the type it
     * is to be read as.
     */
    private static Query query(String property, Query.Operator operator, String value, Class<?> type) {
        Query query = new Query();
        query.addConstraint(new QueryConstraintInfo(property, operator, value, type));
        return query;
    }

    private static Object taskId(Map<String, Object> row) {
        return row.get(SearchConstants.PROP_TASK_ID);
    }

    @Test
    public void searchFindsTheViewableTasksThatMeetEveryConstraint() throws Exception {
        Query query = query("taskStatus", Query.Operator.EQUALS, "Received", String.class);
        // A row must meet both constraints, so only tasks 5001 and 5003, in that order, are
        // expected.
        query.addConstraint(new QueryConstraintInfo("businessData.amount", Query.Operator.GREATER_THAN, "400", BigDecimal.class));
        QueryResult result = search.executeSearch(query);
        assertEquals(list(5001L, 5003L), each(result.getResults(), SearchDelegateTest::taskId));
        assertEquals("Order Handling", result.getResults().get(0).get(SearchConstants.PROP_BPD_NAME));
        // Paging the two rows found is expected to give two pages, with page 2 active.
        SearchData secondPage = new SearchData(result, 1, 1);
        assertEquals(list(2, 2), list(secondPage.getTotalPages(), secondPage.getActivePageIndex()));
    }

    @Test
    public void unfilteredSearchFindsTasksTheCallerMayNotView() throws Exception {
        Query query = query("instanceName", Query.Operator.STARTS_WITH, "Order", String.class);
        query.addConstraint(new QueryConstraintInfo("taskDueDate", Query.Operator.LESS_THAN, "2026-12-16", Date.class));
        // The unfiltered search also returns 5004 and 5006, tasks that the filtered search would
        // leave out.
        assertEquals(list(5001L, 5003L, 5004L, 5006L), each(search.executeSearchUnfiltered(query).getResults(), SearchDelegateTest::taskId));
        query.addConstraint(new QueryConstraintInfo("assignedToRole", Query.Operator.EQUALS, "Support", String.class));
        // Adding a third constraint leaves no row, so the count is 0.
        assertEquals(0, search.executeSearchUnfiltered(query).getCount());
    }

    @Test
    public void searchRefusesAConstraintItCannotApply() throws Exception {
        // Each of these must be refused: GREATER_THAN on a subject, the unknown property
        // taskColour, and "one" as a Long instance id.
        for (Query query : new Query[] {query("taskSubject", Query.Operator.GREATER_THAN, "C", String.class),
                query("taskColour", Query.Operator.EQUALS, "red", String.class),
                query("instanceId", Query.Operator.EQUALS, "one", Long.class)}) {
            try {
                search.executeSearch(query);
                fail("applied " + query.getConstraints().get(0).getProperty());
            } catch (BusinessDelegateException expected) {
            }
        }
    }

    @Test
    public void savedSearchesAreTheCallersOwnAndTheSharedOnes() throws Exception {
        search.saveSavedSearch("received", "taskStatus EQUALS Received", 2, false);
        search.saveSavedSearch("bob's", "taskStatus EQUALS Closed", 3, false);
        search.saveSavedSearch("shared", "instanceName CONTAINS 100", 3, true);
        // The list holds the caller's own search and the shared one, but not the search saved with
        // false by another user.
        assertEquals(list("received", "shared"), each(search.getSavedSearches(), SavedSearch::getName));
        // The saved text "taskStatus EQUALS Received" is read back as one constraint with
        // property, operator and value.
        Query.Constraint constraint = search.findSavedSearchByName("received").getConstraints().get(0);
        assertEquals(list("taskStatus", Query.Operator.EQUALS, "Received"), list(constraint.getProperty(), constraint.getOperator(), constraint.getValue()));
        assertEquals(list(5001L, 5003L), each(search.executeSavedSearch("received"), SearchDelegateTest::taskId));
        try {
            // Running the other user's unshared search fails as though it did not exist.
            search.executeSavedSearch("bob's");
            fail("ran another user's search");
        } catch (BusinessDelegateException e) {
            assertEquals("No saved search named bob's", e.getMessage());
        }
    }

    @Test
    public void instancesDefinitionsAndTasksAreLookedUp() throws Exception {
        assertEquals("Order 1001", search.findBPDInstanceById(id(1001)).getName());
        assertEquals("Order Handling", search.findBPDByBPDInstanceId(id(1001)).getName());
        assertEquals("Approve discount", search.findTaskById(id(5003)).getSubject());
        // The sorter gets the subject column, has its first column's order reversed and then gets
        // the status column; 5006, 5002 and 5001 are the expected order.
        ColumnSorter sorter = new ColumnSorter();
        sorter.changeSorting(ColumnAlias.TASK_SUBJECT.getAlias());
        sorter.toggleFirstColumnOrder();
        sorter.changeSorting(ColumnAlias.TASK_STATUS.getAlias());
        assertEquals(list(5006L, 5002L, 5001L), each(search.findTasksByBPDInstanceId(id(1000), sorter), Task::getTaskID));
    }

    @Test
    public void businessDataOfInstancesAndItsAliases() throws Exception {
        // The values come in instance order, two for each instance.
        assertEquals(list("Acme Corp", "1200", "Initech", "980"), each(search.findBusinessDataByBPDId(ids(1000, 1002)), BusinessData::getValue));
        // The text "UST" is expected to find "customer", a match on part of the alias regardless
        // of case, and the empty text with 1 yields the single alias "amount".
        assertEquals(list("customer"), each(search.findSearchableBusinessDataAliases("UST", 5), BusinessDataAlias::getAlias));
        assertEquals(list("amount"), each(search.findSearchableBusinessDataAliases("", 1), BusinessDataAlias::getAlias));
    }
}
