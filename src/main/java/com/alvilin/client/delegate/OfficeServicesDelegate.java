/*
 * Declares the server's office services: starting and submitting processes with InfoPath form
 * data, importing form templates, getting launch data, preparing document bytes, and creating
 * SharePoint sites and discussion threads for process instances. An implementation comes through
 * Registry like the other delegates, and each method may throw TeamWorksException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.InfoPathForm;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TeamWorksException;
import com.alvilin.office.infopath.InfoPathFormData;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.office.InfoPathLaunchData;

import java.math.BigDecimal;

@DelegateBean(jndiConstant = "EJB_OFFICE_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.office.OfficeServices")
public interface OfficeServicesDelegate extends AbstractDelegate {

    /**
     * The process is given as a Reference typed to a BPD, while the form reference is raw, so the
     * compiler checks only the first.
     */
    BigDecimal startProcessWithInfoPathForm(VersioningContext context, Reference<POType.BPD> processReference, Reference formReference, String formData, ClientInfo clientInfo) throws TeamWorksException;

    void submitInfoPathForm(BigDecimal bpdInstanceId, BigDecimal taskId, String formData, ClientInfo clientInfo) throws TeamWorksException;

    /**
     * Takes the template description together with the form file's bytes, held in
     * InfoPathFormData, and returns an InfoPathForm.
     */
    InfoPathForm importInfoPathForm(InfoPathForm infoPathForm, InfoPathFormData fileContents) throws TeamWorksException;

    InfoPathLaunchData getInfoPathLaunchData(BigDecimal taskId, ID formId, ClientInfo clientInfo) throws TeamWorksException;

    /**
     * Here the client info is a plain String, whereas the other methods take a ClientInfo object.
     */
    byte[] prepareDocumentData(BigDecimal taskId, BigDecimal docId, String owaurl, String owautf8, String owaid, String clientInfo) throws TeamWorksException;

    /**
     * Eleven positional parameters, most of them Strings, so the compiler will not catch two
     * arguments swapped; callers must keep this exact order.
     */
    void createProcessInstanceSharePointSite(String siteUrl, String newSiteTitle, BigDecimal bpdInstanceId, String fileListName,
                                             boolean checkoutRequiredForEditing, String ownerLoginName, String ownerEmail,
                                             String memberGroupName, String visitorGroupName, String siteDescription,
                                             int customFieldKey) throws TeamWorksException;

    /**
     * The thread is tied to both a process instance and a task; its eight parameters are mostly
     * Strings and must be passed in this order.
     */
    void startSharePointDiscussionThread(String siteUrl, String discussionTitle, BigDecimal bpdInstanceId, BigDecimal taskId,
                                         String listName, String description, String author, String entityId) throws TeamWorksException;

    /**
     * The thread to reply to is identified by the BigDecimal threadId within the given site and
     * list.
     */
    void replyToSharePointDiscussionThread(String siteUrl, String listName, BigDecimal threadId, String body,
                                           String author, String entityId) throws TeamWorksException;
}
