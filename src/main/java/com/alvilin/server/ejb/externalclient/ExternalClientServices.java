/*
 * Remote EJB contract for external clients. It can run a saved search, load the data behind a
 * task, complete that task with variables and documents, export a class's XML schema, and start a
 * process instance. Calls take typed IDs and References, and three of the five also carry a
 * ClientInfo.
 */
package com.alvilin.server.ejb.externalclient;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.Document;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

public interface ExternalClientServices extends EJBObject {

  /**
   * Each element of the returned list is a String-keyed Map for one result.
   */
  public List<Map<String, Object>> executeSavedSearch(ID<POType.SavedSearch> searchId, ClientInfo clientInfo, boolean isFullTextSearch) throws RemoteException, TeamWorksException;

  public ExternalTaskData loadExternalTaskData(ID<POType.Task> taskId) throws RemoteException, TeamWorksException;

  /**
   * Completion takes the same data-map and document-list pair that startProcess uses.
   */
  public void completeTask(ID<POType.Task> taskId, ID<POType.User> userId, Map<String, Object> data, List<Document> documents, ClientInfo clientInfo) throws RemoteException, TeamWorksException;

  public String exportXMLSchema(ID<POType.TWClass> tiqlId) throws RemoteException, TeamWorksException;

  /**
   * The BPD is named by a Reference resolved with the given VersioningContext, and the result is a
   * typed BPD instance ID.
   */
  public ID<POType.BPDInstance> startProcess(VersioningContext context, Reference<POType.BPD> ref, Map<String, Object> data, List<Document> documents, ClientInfo clientInfo) throws RemoteException, TeamWorksException;
}
