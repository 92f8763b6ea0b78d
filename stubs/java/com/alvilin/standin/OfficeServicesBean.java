package com.alvilin.standin;

import com.alvilin.client.delegate.OfficeServicesDelegate;
import com.alvilin.client.persistence.InfoPathForm;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TeamWorksException;
import com.alvilin.office.infopath.InfoPathFormData;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.Document;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.office.InfoPathLaunchData;
import com.alvilin.server.ejb.office.OfficeServices;
import com.alvilin.server.ejb.office.OfficeServicesHome;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Alvilin process server's OfficeServices, and for the SharePoint server behind it: it keeps
 * the imported form templates with their files, the form XML of each task, and the SharePoint sites, discussion
 * threads and replies that the calls create. A thread's URL ends in "?ID=" and the thread's id.
 */
class OfficeServicesBean extends StandInBean implements OfficeServices, OfficeServicesDelegate, OfficeServicesHome {

    private final Map<BigDecimal, InfoPathForm> forms = new HashMap<BigDecimal, InfoPathForm>();
    private final Map<BigDecimal, byte[]> formFiles = new HashMap<BigDecimal, byte[]>();
    private final Map<Long, String> formXml = new HashMap<Long, String>();
    private final Map<Long, String> sites = new HashMap<Long, String>();
    private final Map<BigDecimal, String> threads = new HashMap<BigDecimal, String>();
    private final Map<BigDecimal, List<String>> replies = new HashMap<BigDecimal, List<String>>();

    public OfficeServices create() {
        return this;
    }

    public InfoPathForm importInfoPathForm(InfoPathForm form, InfoPathFormData fileContents) throws TeamWorksException {
        if (fileContents == null || fileContents.getFileData() == null) {
            throw new TeamWorksException("The form " + form.getName() + " comes without its file");
        }
        InfoPathForm stored = StandInServer.copy(form);
        stored.setId(ID.get(POType.InfoPathForm, BigDecimal.valueOf(server.nextId())));
        forms.put(stored.getId().getBigDecimal(), stored);
        formFiles.put(stored.getId().getBigDecimal(), fileContents.getFileData().clone());
        return StandInServer.copy(stored);
    }

    private InfoPathForm form(ID formId) throws TeamWorksException {
        return StandInServer.found(formId == null ? null : forms.get(formId.getBigDecimal()), "InfoPath form", formId);
    }

    public InfoPathLaunchData getInfoPathLaunchData(BigDecimal taskId, ID formId, ClientInfo clientInfo) throws TeamWorksException {
        InfoPathLaunchData data = new InfoPathLaunchData();
        data.setFormTemplate(StandInServer.copy(form(formId)));
        data.setXmlData(formXml.get(server.task(taskId).getTaskID()));
        return data;
    }

    public void submitInfoPathForm(BigDecimal bpdInstanceId, BigDecimal taskId, String data, ClientInfo clientInfo) throws TeamWorksException {
        Task task = server.task(taskId);
        if (task.getbpdInstanceID() != server.instance(bpdInstanceId).getBpdInstanceID()) {
            throw new TeamWorksException("Task " + taskId + " is not a task of instance " + bpdInstanceId);
        }
        if (StandInServer.STATUS_CLOSED.equals(task.getStatus())) {
            throw new TeamWorksException("Task " + taskId + " is closed");
        }
        formXml.put(task.getTaskID(), data);
        server.setStatus(task, StandInServer.STATUS_CLOSED);
        task.setCloseDateTime(new Date());
        task.setCloseBy(server.caller().getUserId().longValue());
    }

    /** Starts an instance of the process whose first task, held by the caller, carries the form and the XML. */
    public BigDecimal startProcessWithInfoPathForm(VersioningContext context, Reference<POType.BPD> bpdReference,
                                                   Reference formReference, String data, ClientInfo clientInfo) throws TeamWorksException {
        BPD bpd = server.bpd(bpdReference.getId().getBigDecimal().longValue());
        InfoPathForm form = form(formReference.getId());
        BPDInstance instance = new BPDInstance();
        instance.setBpdInstanceID(server.nextId());
        instance.setBpdID(bpd.getBpdID());
        instance.setName(bpd.getName() + " " + instance.getBpdInstanceID());
        instance.setStatus("Active");
        server.instances.put(instance.getBpdInstanceID(), instance);
        Task task = server.newTask(instance.getBpdInstanceID(), StandInServer.STATUS_RECEIVED, 0);
        server.setUser(task, server.caller().getUserId().longValue());
        task.setSubject(form.getName());
        task.setAttachedFormID(form.getId().getBigDecimal().longValue());
        formXml.put(server.addTask(task).getTaskID(), data);
        return BigDecimal.valueOf(instance.getBpdInstanceID());
    }

    /** The content of the document, which must belong to the task's instance. */
    public byte[] prepareDocumentData(BigDecimal taskId, BigDecimal docId, String owaurl, String owautf8, String owaid, String clientInfo) throws TeamWorksException {
        Task task = server.task(taskId);
        Document doc = StandInServer.found(server.documents.get(docId.longValue()), "document", docId);
        if (doc.getBpdInstanceID() != task.getbpdInstanceID()) {
            throw new TeamWorksException("Document " + docId + " does not belong to the instance of task " + taskId);
        }
        try {
            return doc.getDocument() == null ? new byte[0] : doc.getDocument().getBytes(1, (int) doc.getDocument().length());
        } catch (SQLException e) {
            throw new TeamWorksException("Cannot read document " + docId, e);
        }
    }

    public void createProcessInstanceSharePointSite(String siteUrl, String newSiteTitle, BigDecimal bpdInstanceId, String fileListName,
                                                    boolean checkoutRequiredForEditing, String ownerLoginName, String ownerEmail,
                                                    String memberGroupName, String visitorGroupName, String siteDescription,
                                                    int customFieldKey) throws TeamWorksException {
        long instanceId = server.instance(bpdInstanceId).getBpdInstanceID();
        if (sites.containsKey(instanceId)) {
            throw new TeamWorksException("Instance " + bpdInstanceId + " has a SharePoint site already: " + sites.get(instanceId));
        }
        sites.put(instanceId, siteUrl + "/" + newSiteTitle);
    }

    public void startSharePointDiscussionThread(String siteUrl, String discussionTitle, BigDecimal bpdInstanceId, BigDecimal taskId,
                                                String listName, String description, String author, String entityId) throws TeamWorksException {
        Task task = server.task(taskId);
        if (task.getbpdInstanceID() != server.instance(bpdInstanceId).getBpdInstanceID()) {
            throw new TeamWorksException("Task " + taskId + " is not a task of instance " + bpdInstanceId);
        }
        BigDecimal threadId = BigDecimal.valueOf(server.nextId());
        String list = siteUrl + "/Lists/" + listName;
        threads.put(threadId, list);
        replies.put(threadId, new ArrayList<String>());
        task.setSharepointDiscussionURL(list + "/Flat.aspx?ID=" + threadId);
    }

    public void replyToSharePointDiscussionThread(String siteUrl, String listName, BigDecimal threadId, String body,
                                                  String author, String entityId) throws TeamWorksException {
        if (threadId == null || !(siteUrl + "/Lists/" + listName).equals(threads.get(threadId))) {
            throw new TeamWorksException("No discussion thread " + threadId + " in list " + listName + " of " + siteUrl);
        }
        replies.get(threadId).add(author + ": " + body);
    }
}
