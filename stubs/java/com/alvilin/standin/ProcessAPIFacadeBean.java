package com.alvilin.standin;

import com.alvilin.client.delegate.ProcessAPIFacadeDelegate;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BPDInstanceStatus;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Document;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.ejb.psapi.ProcessAPIFacadeHome;
import com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Alvilin process server's ProcessAPIFacade. An instance moves from Active to Suspended, from
 * Suspended to Active, and from either to Terminated. Every version of a document is kept under its own id;
 * the versions of one document share as parent id the id of its first version.
 */
class ProcessAPIFacadeBean extends StandInBean
        implements ProcessAPIFacadeInterface, ProcessAPIFacadeDelegate, ProcessAPIFacadeHome {

    public ProcessAPIFacadeInterface create() {
        return this;
    }

    private void move(BigDecimal instanceId, String to, String... from) throws TeamWorksException {
        BPDInstance instance = server.instance(instanceId);
        if (!Arrays.asList(from).contains(instance.getStatus())) {
            throw new TeamWorksException("Instance " + instanceId + " is " + instance.getStatus() + " and cannot become " + to);
        }
        instance.setStatus(to);
    }

    public void abortInstance(BigDecimal instanceId) throws TeamWorksException {
        move(instanceId, "Terminated", "Active", "Suspended");
    }

    public void suspendInstance(BigDecimal instanceId) throws TeamWorksException {
        move(instanceId, "Suspended", "Active");
    }

    public void resumeInstance(BigDecimal instanceId) throws TeamWorksException {
        move(instanceId, "Active", "Suspended");
    }

    public void changeInstanceDueDate(BigDecimal instanceId, Calendar newDueDate) throws TeamWorksException {
        server.instance(instanceId).setDueDate(newDueDate.getTime());
    }

    public int abortInstances(Collection<BigDecimal> instanceIds) throws TeamWorksException {
        return StandInServer.each(instanceIds, this::abortInstance);
    }

    public int suspendInstances(Collection<BigDecimal> instanceIds) throws TeamWorksException {
        return StandInServer.each(instanceIds, this::suspendInstance);
    }

    public int resumeInstances(Collection<BigDecimal> instanceIds) throws TeamWorksException {
        return StandInServer.each(instanceIds, this::resumeInstance);
    }

    public int changeInstancesDueDate(Collection<BigDecimal> instanceIds, Calendar newDueDate) throws TeamWorksException {
        return StandInServer.each(instanceIds, id -> changeInstanceDueDate(id, newDueDate));
    }

    public Collection<BPDInstanceStatus> getInstanceStatuses() {
        return StandInServer.copyAll(server.instanceStatuses.values());
    }

    public Collection<Task> getSpecialTasks(BigDecimal instanceId, ColumnSorter sorter) throws TeamWorksException {
        server.instance(instanceId);
        List<Task> special = new ArrayList<Task>();
        for (Task task : server.tasksOf(instanceId.longValue())) {
            if (Arrays.asList(Task.getSpecialStatuses()).contains(task.getStatus())) {
                special.add(task);
            }
        }
        StandInServer.sort(special, sorter);
        return StandInServer.copy(special);
    }

    private Task addSpecialTask(BigDecimal instanceId, String status, String subject, String narrative) throws TeamWorksException {
        server.instance(instanceId);
        Task task = server.newTask(instanceId.longValue(), status, 0);
        server.setUser(task, server.caller().getUserId().longValue());
        task.setSubject(subject);
        task.setNarrative(narrative);
        return server.addTask(task);
    }

    public void addComment(BigDecimal instanceId, String comment) throws TeamWorksException {
        addSpecialTask(instanceId, Task.TASK_STATUS_COMMENT, "Comment", comment);
    }

    public void addHelpRequest(BigDecimal instanceId, String subject, String details) throws TeamWorksException {
        addSpecialTask(instanceId, Task.TASK_STATUS_HELP_REQUEST, subject, details);
    }

    /** An open help request gets the new status, and the answer after its details. */
    private void answerHelpRequest(BigDecimal helpRequestId, String status, String answer) throws TeamWorksException {
        Task task = server.task(helpRequestId);
        if (!Task.TASK_STATUS_HELP_REQUEST.equals(task.getStatus())) {
            throw new TeamWorksException("Task " + helpRequestId + " is no open help request");
        }
        server.setStatus(task, status);
        task.setNarrative(task.getNarrative() + "\n" + answer);
        task.setCloseDateTime(new Date());
        task.setCloseBy(server.caller().getUserId().longValue());
    }

    public void replyHelpRequest(BigDecimal helpRequestId, String reply) throws TeamWorksException {
        answerHelpRequest(helpRequestId, Task.TASK_STATUS_ANSWERED_HELP_REQUEST, reply);
    }

    public void ignoreHelpRequest(BigDecimal helpRequestId, String reason) throws TeamWorksException {
        answerHelpRequest(helpRequestId, Task.TASK_STATUS_IGNORED_HELP_REQUEST, reason);
    }

    /** Stores a copy of the document under a new id, written now by the caller. */
    private Document store(Document doc, long parentId, int version) throws TeamWorksException {
        server.instance(BigDecimal.valueOf(doc.getBpdInstanceID()));
        Document stored = StandInServer.copy(doc);
        stored.setDocID(server.nextId());
        stored.setParentID(parentId == 0 ? stored.getDocID() : parentId);
        stored.setVersion(version);
        stored.setAuthorID(server.caller().getUserId().longValue());
        stored.setAuthoredDTG(new Date());
        server.documents.put(stored.getDocID(), stored);
        return stored;
    }

    public void createDocument(Document doc) throws TeamWorksException {
        store(doc, 0, 1);
    }

    public void createDocumentVersion(Document doc) throws TeamWorksException {
        List<Document> versions = versions(document(doc.getDocID()).getParentID());
        Document newest = versions.get(versions.size() - 1);
        Document next = StandInServer.copy(doc);
        next.setBpdInstanceID(newest.getBpdInstanceID());
        store(next, newest.getParentID(), newest.getVersion() + 1);
    }

    public void updateDocument(Document doc) throws TeamWorksException {
        Document old = document(doc.getDocID());
        Document updated = StandInServer.copy(doc);
        updated.setBpdInstanceID(old.getBpdInstanceID());
        updated.setParentID(old.getParentID());
        updated.setVersion(old.getVersion());
        server.documents.put(old.getDocID(), updated);
    }

    /** Deletes the document, every version of it. */
    public void deleteDocument(BigDecimal documentId) throws TeamWorksException {
        for (Document version : versions(document(documentId.longValue()).getParentID())) {
            server.documents.remove(version.getDocID());
        }
    }

    public Document getDocumentById(BigDecimal id) throws TeamWorksException {
        return StandInServer.copy(document(id.longValue()));
    }

    private Document document(long id) throws TeamWorksException {
        return StandInServer.found(server.documents.get(id), "document", id);
    }

    /** The versions of a document, oldest first. */
    private List<Document> versions(long parentId) {
        List<Document> result = new ArrayList<Document>();
        for (Document doc : server.documents.values()) {
            if (doc.getParentID() == parentId) {
                result.add(doc);
            }
        }
        return result;
    }

    private List<Document> documentsOf(BigDecimal instanceId, boolean newestOnly) throws TeamWorksException {
        server.instance(instanceId);
        Map<Long, Document> byParent = new LinkedHashMap<Long, Document>();
        List<Document> all = new ArrayList<Document>();
        for (Document doc : server.documents.values()) {
            if (doc.getBpdInstanceID() == instanceId.longValue()) {
                byParent.put(doc.getParentID(), doc);
                all.add(doc);
            }
        }
        return newestOnly ? new ArrayList<Document>(byParent.values()) : all;
    }

    public Collection<Document> getDocumentsByBPDInstanceId(BigDecimal instanceId) throws TeamWorksException {
        return StandInServer.copy(documentsOf(instanceId, true));
    }

    public Collection<Document> getDocumentVersionsByBPDInstanceId(BigDecimal instanceId) throws TeamWorksException {
        return StandInServer.copy(documentsOf(instanceId, false));
    }

    public Collection<Document> getDocumentVersions(BigDecimal documentId) throws TeamWorksException {
        return StandInServer.copy(versions(document(documentId.longValue()).getParentID()));
    }

    /** The newest versions whose properties hold every given property, or with exceptThoseProperties, those that do not. */
    public Collection<Document> getDocumentsByProperties(BigDecimal instanceId, Map<String, String> properties,
                                                         boolean exceptThoseProperties, boolean loadPayload) throws TeamWorksException {
        List<Document> result = new ArrayList<Document>();
        for (Document doc : documentsOf(instanceId, true)) {
            if (doc.getProperties().entrySet().containsAll(properties.entrySet()) != exceptThoseProperties) {
                Document found = StandInServer.copy(doc);
                if (!loadPayload) {
                    found.setDocument(null);
                }
                result.add(found);
            }
        }
        return result;
    }
}
