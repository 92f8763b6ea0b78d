/*
 * Remote EJB contract for searching process data. It lists, runs, looks up and saves saved
 * searches, runs Query objects through executeSearch or executeSearchUnfiltered, and finds
 * instances, BPDs, tasks, business data and searchable aliases. findSavedSearchByName turns a name
 * into a Query that either execute method can then run.
 */
package com.alvilin.server.ejb.psapi;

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
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

public interface SearchAPIFacadeInterface extends EJBObject {

    List<SavedSearch> getSavedSearches() throws RemoteException, TeamWorksException;

    /**
     * Rows come back as String-keyed maps, the same shape as
     * ExternalClientServices.executeSavedSearch, but here the search is named by a String rather
     * than an ID.
     */
    List<Map<String, Object>> executeSavedSearch(String name) throws RemoteException, TeamWorksException;

    Query findSavedSearchByName(String searchName) throws RemoteException, TeamWorksException;

    QueryResult executeSearch(Query query) throws RemoteException, TeamWorksException;

    QueryResult executeSearchUnfiltered(Query query) throws RemoteException, TeamWorksException;

    BPDInstance findBPDInstanceById(BigDecimal bpdInstanceId) throws RemoteException, TeamWorksException;

    BPD findBPDByBPDInstanceId(BigDecimal bpdInstanceId) throws RemoteException, TeamWorksException;

    Task findTaskById(BigDecimal taskId) throws RemoteException, TeamWorksException;

    List<Task> findTasksByBPDInstanceId(BigDecimal bpdInstanceId, ColumnSorter sorter) throws RemoteException, TeamWorksException;

    /**
     * The instance ids arrive in a raw Collection, so the compiler does not check their type.
     */
    Collection<BusinessData> findBusinessDataByBPDId(Collection bpdInstanceIds) throws RemoteException, TeamWorksException;

	/**
	 * No Query is passed, and the owner is a long rather than the BigDecimal ids used by the other
	 * methods.
	 */
	void saveSavedSearch(String name, String description, long ownerId, boolean isSystemSearch) throws RemoteException, TeamWorksException;

	/**
	 * maxResults is an int passed with the search phrase to cap the returned list.
	 */
	List<BusinessDataAlias> findSearchableBusinessDataAliases(String searchPhrase, int maxResults) throws RemoteException, TeamWorksException;
}
