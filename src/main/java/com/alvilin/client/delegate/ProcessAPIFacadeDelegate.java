/*
 * Declares the delegate contract for process instance control, bulk instance changes, special
 * tasks, comments, help requests and document storage. Every operation reports failure as
 * TeamWorksException. The DelegateBean annotation records a JNDI constant name and the fully
 * qualified name of the remote interface that this contract corresponds to.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.Document;
import com.alvilin.psapi.data.BPDInstanceStatus;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Task;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

@DelegateBean(
   jndiConstant = "EJB_PROCESS_API_FACADE",
   remoteInterfaceName = "com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface")
public interface ProcessAPIFacadeDelegate extends AbstractDelegate {

    /**
     * The single-instance operations take one BigDecimal instance ID and return nothing.
     */
    void abortInstance(BigDecimal BPDInstanceID) throws TeamWorksException;

    void suspendInstance(BigDecimal BPDInstanceID) throws TeamWorksException;

    void resumeInstance(BigDecimal BPDInstanceID) throws TeamWorksException;

    void changeInstanceDueDate(BigDecimal BPDInstanceID, Calendar dueDate) throws TeamWorksException;

    /**
     * Each bulk variant takes a collection of BigDecimal IDs and returns an int instead of void;
     * what that count measures is decided by the implementation.
     */
    int abortInstances(Collection<BigDecimal> IDs) throws TeamWorksException;

    int suspendInstances(Collection<BigDecimal> IDs) throws TeamWorksException;

    int resumeInstances(Collection<BigDecimal> IDs) throws TeamWorksException;

    int changeInstancesDueDate(Collection<BigDecimal> IDs, Calendar newDueDate) throws TeamWorksException;

    Collection<BPDInstanceStatus> getInstanceStatuses() throws TeamWorksException;

    /**
     * Takes a parent task ID plus a ColumnSorter argument and returns a collection of Task
     * objects.
     */
    Collection<Task> getSpecialTasks(BigDecimal parentTaskID, ColumnSorter sorter) throws TeamWorksException;

    void addComment(BigDecimal BPDInstanceID, String comment) throws TeamWorksException;

    void addHelpRequest(BigDecimal taskID, String title, String messageToRequesting) throws TeamWorksException;

    void replyHelpRequest(BigDecimal helpRequestID, String replyMessage) throws TeamWorksException;

    void ignoreHelpRequest(BigDecimal helpRequestID, String reason) throws TeamWorksException;

    /**
     * The create, version and update operations take a whole Document, while delete and lookup
     * take only its BigDecimal ID.
     */
    void createDocument(Document document) throws TeamWorksException;

    void createDocumentVersion(Document document) throws TeamWorksException;

    void updateDocument(Document document) throws TeamWorksException;

    void deleteDocument(BigDecimal documentID) throws TeamWorksException;

    Document getDocumentById(BigDecimal documentID) throws TeamWorksException;

    Collection<Document> getDocumentsByBPDInstanceId(BigDecimal bpdInstanceId) throws TeamWorksException;

    Collection<Document> getDocumentVersionsByBPDInstanceId(BigDecimal bpdInstanceId) throws TeamWorksException;

    Collection<Document> getDocumentVersions(BigDecimal currDocumentID) throws TeamWorksException;

    /**
     * properties maps String keys to String values. The two booleans are independent flags passed
     * alongside the instance ID.
     */
    Collection<Document> getDocumentsByProperties(BigDecimal bpdInstanceID, Map<String, String> properties, boolean includeTrashed, boolean onlyLatestVersions) throws TeamWorksException;

}
