package com.alvilin.standin;

import com.alvilin.client.delegate.SearchAPIFacadeDelegate;
import com.alvilin.core.TeamWorksException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryConstraintInfo;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.SearchConstants;
import com.alvilin.psapi.data.Task;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeHome;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the Alvilin process server's SearchAPIFacade. A search finds one row per task that meets every
 * constraint of the Query; the filtered search keeps the rows of the tasks that the caller may view (the
 * authorization facade's rule). Text values take EQUALS, CONTAINS and STARTS_WITH; numbers and dates (given as
 * yyyy-MM-dd) take EQUALS, NOT_EQUALS, GREATER_THAN and LESS_THAN. A saved search's query text holds one
 * constraint a line: property, operator and value, split by single spaces, as in "taskStatus EQUALS Received".
 */
class SearchAPIFacadeBean extends StandInBean implements SearchAPIFacadeInterface, SearchAPIFacadeDelegate, SearchAPIFacadeHome {

    private final List<SavedSearch> savedSearches = new ArrayList<SavedSearch>();

    public SearchAPIFacadeInterface create() {
        return this;
    }

    public List<SavedSearch> getSavedSearches() throws TeamWorksException {
        long callerId = server.caller().getUserId().longValue();
        List<SavedSearch> result = new ArrayList<SavedSearch>();
        for (SavedSearch search : savedSearches) {
            if (search.getUserID() == callerId || search.isShared()) {
                result.add(search);
            }
        }
        return StandInServer.copyAll(result);
    }

    public List<Map<String, Object>> executeSavedSearch(String name) throws TeamWorksException {
        return executeSearch(findSavedSearchByName(name)).getResults();
    }

    public Query findSavedSearchByName(String name) throws TeamWorksException {
        for (SavedSearch search : getSavedSearches()) {
            if (search.getName().equals(name)) {
                return parse(search.getQuery());
            }
        }
        throw new TeamWorksException("No saved search named " + name);
    }

    /** Saves the search of that owner under the name, in place of one that the owner saved under it before. */
    public void saveSavedSearch(String name, String queryText, long ownerId, boolean shared) throws TeamWorksException {
        parse(queryText);
        server.user(BigDecimal.valueOf(ownerId));
        SavedSearch search = new SavedSearch();
        search.setSearchID(server.nextId());
        search.setName(name);
        search.setQuery(queryText);
        search.setUserID(ownerId);
        search.setShared(shared);
        savedSearches.removeIf(old -> old.getName().equals(name) && old.getUserID() == ownerId);
        savedSearches.add(search);
    }

    private static Query parse(String queryText) throws TeamWorksException {
        Query query = new Query();
        for (String line : queryText.split("\n")) {
            String[] parts = line.trim().split(" ", 3);
            try {
                query.addConstraint(new QueryConstraintInfo(parts[0], Query.Operator.valueOf(parts[1]), parts[2], String.class));
            } catch (RuntimeException e) {
                throw new TeamWorksException("Not a constraint: " + line);
            }
        }
        return query;
    }

    public QueryResult executeSearch(Query query) throws TeamWorksException {
        return search(query, server.caller());
    }

    public QueryResult executeSearchUnfiltered(Query query) throws TeamWorksException {
        return search(query, null);
    }

    private QueryResult search(Query query, User viewer) throws TeamWorksException {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Task task : server.tasks.values()) {
            Map<String, Object> row = row(task);
            if (meets(row, query) && (viewer == null || server.canView(viewer, task))) {
                rows.add(row);
            }
        }
        QueryResult result = new QueryResult();
        result.setResults(rows);
        result.setCount(rows.size());
        return result;
    }

    private Map<String, Object> row(Task task) {
        BPDInstance instance = server.instances.get(task.getbpdInstanceID());
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put(SearchConstants.PROP_INSTANCE_NAME, instance.getName());
        row.put(SearchConstants.PROP_INSTANCE_ID, instance.getBpdInstanceID());
        row.put(SearchConstants.PROP_INSTANCE_STATUS, instance.getStatus());
        row.put(SearchConstants.PROP_INSTANCE_DUE_DATE, instance.getDueDate());
        row.put(SearchConstants.PROP_BPD_NAME, server.bpds.get(instance.getBpdID()).getName());
        row.put(SearchConstants.PROP_TASK_ID, task.getTaskID());
        row.put(SearchConstants.PROP_TASK_SUBJECT, task.getSubject());
        row.put(SearchConstants.PROP_TASK_STATUS, task.getStatusCodeName());
        row.put(SearchConstants.PROP_TASK_PRIORITY, task.getPriorityName());
        row.put(SearchConstants.PROP_TASK_DUE_DATE, task.getDueDate());
        row.put(SearchConstants.PROP_ASSIGNED_TO_USER, task.getTaskUserName());
        UserGroup role = server.groups.get(BigDecimal.valueOf(task.getGroupID()));
        row.put(SearchConstants.PROP_ASSIGNED_TO_ROLE, role == null ? null : role.getName());
        for (BusinessData data : server.businessData) {
            if (data.getBpdInstanceID() == instance.getBpdInstanceID()) {
                String value = data.getValue();
                row.put(SearchConstants.PROP_BUSINESS_DATA_PREFIX + data.getAlias(),
                        value.matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(value) : value);
            }
        }
        return row;
    }

    private boolean meets(Map<String, Object> row, Query query) throws TeamWorksException {
        for (Query.Constraint constraint : query.getConstraints()) {
            if (!row.containsKey(constraint.getProperty()) && !constraint.getProperty().startsWith(SearchConstants.PROP_BUSINESS_DATA_PREFIX)) {
                throw new TeamWorksException("No search property " + constraint.getProperty());
            }
            Object value = row.get(constraint.getProperty());
            if (value == null || !meets(value, constraint)) {
                return false;
            }
        }
        return true;
    }

    private static boolean meets(Object value, Query.Constraint constraint) throws TeamWorksException {
        String wanted = constraint.getValue();
        if (value instanceof String) {
            switch (constraint.getOperator()) {
                case EQUALS: return value.equals(wanted);
                case CONTAINS: return ((String) value).contains(wanted);
                case STARTS_WITH: return ((String) value).startsWith(wanted);
                default: throw new TeamWorksException(constraint.getOperator() + " does not apply to the text of " + constraint.getProperty());
            }
        }
        int order;
        try {
            order = value instanceof Date ? StandInServer.day((Date) value).compareTo(StandInServer.day(StandInServer.date(wanted)))
                    : new BigDecimal(value.toString()).compareTo(new BigDecimal(wanted));
        } catch (Exception e) {
            throw new TeamWorksException("Not a value of " + constraint.getProperty() + ": " + wanted);
        }
        switch (constraint.getOperator()) {
            case EQUALS: return order == 0;
            case NOT_EQUALS: return order != 0;
            case GREATER_THAN: return order > 0;
            case LESS_THAN: return order < 0;
            default: throw new TeamWorksException(constraint.getOperator() + " does not apply to " + constraint.getProperty());
        }
    }

    public BPDInstance findBPDInstanceById(BigDecimal instanceId) throws TeamWorksException {
        return StandInServer.copy(server.instance(instanceId));
    }

    public BPD findBPDByBPDInstanceId(BigDecimal instanceId) throws TeamWorksException {
        return StandInServer.copy(server.bpd(server.instance(instanceId).getBpdID()));
    }

    public Task findTaskById(BigDecimal taskId) throws TeamWorksException {
        return StandInServer.copy(server.task(taskId));
    }

    public List<Task> findTasksByBPDInstanceId(BigDecimal instanceId, ColumnSorter sorter) throws TeamWorksException {
        server.instance(instanceId);
        List<Task> tasks = server.tasksOf(instanceId.longValue());
        StandInServer.sort(tasks, sorter);
        return StandInServer.copy(tasks);
    }

    public Collection<BusinessData> findBusinessDataByBPDId(Collection instanceIds) throws TeamWorksException {
        List<BusinessData> result = new ArrayList<BusinessData>();
        for (Object id : instanceIds) {
            long instanceId = server.instance(StandInServer.id(id)).getBpdInstanceID();
            for (BusinessData data : server.businessData) {
                if (data.getBpdInstanceID() == instanceId) {
                    result.add(data);
                }
            }
        }
        return StandInServer.copyAll(result);
    }

    /** At most maxResults aliases that contain the phrase, case ignored, in alphabetical order. */
    public List<BusinessDataAlias> findSearchableBusinessDataAliases(String searchPhrase, int maxResults) {
        TreeSet<String> names = new TreeSet<String>();
        for (BusinessData data : server.businessData) {
            if (data.getAlias().toLowerCase().contains(searchPhrase.toLowerCase())) {
                names.add(data.getAlias());
            }
        }
        List<BusinessDataAlias> result = new ArrayList<BusinessDataAlias>();
        for (String name : names) {
            if (result.size() < maxResults) {
                BusinessDataAlias alias = new BusinessDataAlias();
                alias.setAlias(name);
                result.add(alias);
            }
        }
        return result;
    }
}
