/*
 * Declares the server's search operations: saved searches, ad hoc queries, and look-ups of process
 * definitions, instances, tasks and business data by id. DelegateExample uses findTaskById to read
 * a task back after reassigning it. An implementation comes through Registry, and every method may
 * throw TeamWorksException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.TeamWorksException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.Task;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@DelegateBean(jndiConstant = "EJB_SEARCH_API_FACADE", remoteInterfaceName = "com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")
public interface SearchAPIFacadeDelegate extends AbstractDelegate {

    List<SavedSearch> getSavedSearches() throws TeamWorksException;

    List<Map<String, Object>> executeSavedSearch(String name) throws TeamWorksException;

    Query findSavedSearchByName(String name) throws TeamWorksException;

    /**
     * Returns a QueryResult, whose rows are maps keyed by property together with a count, rather
     * than a list of typed objects.
     */
    QueryResult executeSearch(Query query) throws TeamWorksException;

    QueryResult executeSearchUnfiltered(Query query) throws TeamWorksException;

    BPDInstance findBPDInstanceById(BigDecimal bpdInstanceId) throws TeamWorksException;

    BPD findBPDByBPDInstanceId(BigDecimal bpdInstanceId) throws TeamWorksException;

    Task findTaskById(BigDecimal taskId) throws TeamWorksException;

    /**
     * The order of the returned tasks is set by the ColumnSorter argument.
     */
    List<Task> findTasksByBPDInstanceId(BigDecimal bpdInstanceId, ColumnSorter taskSorter) throws TeamWorksException;

    Collection<BusinessData> findBusinessDataByBPDId(Collection bpdInstanceIds) throws TeamWorksException;

    /**
     * The user id is a long here, while the other ids in these delegates are BigDecimal.
     */
    void saveSavedSearch(String searchName, String searchQuery, long userId, boolean shared) throws TeamWorksException;

    /**
     * maxCount is passed to the server along with the alias name.
     */
    List<BusinessDataAlias> findSearchableBusinessDataAliases(String aliasName, int maxCount) throws TeamWorksException;
}
