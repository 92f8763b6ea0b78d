/*
 * Remote EJB contract for managing running process instances and their documents. It can abort,
 * suspend, resume and change the due date of instances, singly or in bulk. It also lists instance
 * statuses and special tasks, records comments and help requests, and creates, versions, updates,
 * deletes and looks up documents. Each single-instance change returns void, while its bulk form
 * returns an int.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.Document;
import com.alvilin.psapi.data.BPDInstanceStatus;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Task;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import javax.ejb.EJBObject;

public interface ProcessAPIFacadeInterface extends EJBObject {

    void abortInstance(BigDecimal bpdInstanceId) throws RemoteException, TeamWorksException;

    void suspendInstance(BigDecimal bpdInstanceId) throws RemoteException, TeamWorksException;

    void resumeInstance(BigDecimal bpdInstanceId) throws RemoteException, TeamWorksException;

    /**
     * The new due date is a Calendar here, while TaskAPIFacadeInterface uses Date with an
     * isRelative flag.
     */
    void changeInstanceDueDate(BigDecimal bpdInstanceId, Calendar newDueDate) throws RemoteException, TeamWorksException;

    /**
     * The bulk forms take typed BigDecimal collections, unlike the raw collections in the
     * authorization and task facades.
     */
    int abortInstances(Collection<BigDecimal> bpdInstanceIds) throws RemoteException, TeamWorksException;

    int suspendInstances(Collection<BigDecimal> bpdInstanceIds) throws RemoteException, TeamWorksException;

    int resumeInstances(Collection<BigDecimal> bpdInstanceIds) throws RemoteException, TeamWorksException;

    int changeInstancesDueDate(Collection<BigDecimal> bpdInstanceIds, Calendar newDueDate) throws RemoteException, TeamWorksException;

    Collection<BPDInstanceStatus> getInstanceStatuses() throws RemoteException, TeamWorksException;

    /**
     * A ColumnSorter is passed along with the instance id to shape the returned collection.
     */
    Collection<Task> getSpecialTasks(BigDecimal bpdInstanceId, ColumnSorter sorter) throws RemoteException, TeamWorksException;

    void addComment(BigDecimal bpdInstanceId, String comment) throws RemoteException, TeamWorksException;

    void addHelpRequest(BigDecimal bpdInstanceId, String subject, String details) throws RemoteException, TeamWorksException;

    /**
     * Reply and ignore take a help request id, not the instance id that addHelpRequest takes.
     */
    void replyHelpRequest(BigDecimal helpRequestId, String reply) throws RemoteException, TeamWorksException;

    void ignoreHelpRequest(BigDecimal helpRequestId, String reason) throws RemoteException, TeamWorksException;

    /**
     * createDocument and createDocumentVersion take the same Document argument, so the method a
     * caller picks alone decides which operation runs.
     */
    void createDocument(Document doc) throws RemoteException, TeamWorksException;

    void createDocumentVersion(Document doc) throws RemoteException, TeamWorksException;

    void updateDocument(Document doc) throws RemoteException, TeamWorksException;

    void deleteDocument(BigDecimal documentId) throws RemoteException, TeamWorksException;

    Document getDocumentById(BigDecimal id) throws RemoteException, TeamWorksException;

    Collection<Document> getDocumentsByBPDInstanceId(BigDecimal bpdInstanceId) throws RemoteException, TeamWorksException;

    Collection<Document> getDocumentVersionsByBPDInstanceId(BigDecimal bpdInstanceId) throws RemoteException, TeamWorksException;

    Collection<Document> getDocumentVersions(BigDecimal documentId) throws RemoteException, TeamWorksException;

    /**
     * Two booleans follow the property map, so swapping exceptThoseProperties and loadPayload
     * still compiles. Check their order at each call.
     */
    Collection<Document> getDocumentsByProperties(
            BigDecimal bpdInstanceId,
            Map<String, String> properties,
            boolean exceptThoseProperties,
            boolean loadPayload) throws RemoteException, TeamWorksException;
}
