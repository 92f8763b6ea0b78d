/*
 * Remote EJB interface for process search. A client first turns a saved search name into a Query
 * with getQueryForSavedSearch, then passes that Query to executeQuery along with the user, the
 * paging values and the user's preferences. Every call may throw RemoteException or
 * TeamWorksException.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TeamWorksException;
import com.alvilin.core.UserPreference;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface ProcessSearchAPIInterface extends EJBObject {
    /**
     * This method lacks the public modifier that executeQuery has, but interface methods are
     * public either way.
     */
    Query getQueryForSavedSearch(String name) throws
            RemoteException, TeamWorksException;

    public QueryResult executeQuery(Query query,
                                             ID<POType.User> userId,
                                             int startRow,
                                             int batchSize,
                                             UserPreference userPref,
                                             boolean performDeepSearch) throws
            RemoteException, TeamWorksException;
}
