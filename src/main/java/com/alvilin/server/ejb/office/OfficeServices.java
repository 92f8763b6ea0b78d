/*
 * Remote EJB contract that links processes to office tools. It starts processes from InfoPath
 * forms, submits form data for a task, imports form files, gathers launch data and document bytes
 * for a task, and creates SharePoint sites and discussion threads for a process instance.
 * Instance, task and thread ids are plain BigDecimal values, not the typed IDs used by
 * ExternalClientServices.
 */
package com.alvilin.server.ejb.office;

import com.alvilin.client.persistence.InfoPathForm;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TeamWorksException;
import com.alvilin.office.infopath.InfoPathFormData;
import com.alvilin.server.ejb.externalclient.ClientInfo;

import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface OfficeServices extends EJBObject {

	/**
	 * Unlike ExternalClientServices.startProcess, the form is a raw Reference, its data is one
	 * String, and the result is a BigDecimal rather than a typed ID.
	 */
	BigDecimal startProcessWithInfoPathForm(VersioningContext c, Reference<POType.BPD> ref, Reference infoPathForm, String data, ClientInfo clientInfo) throws RemoteException, TeamWorksException;

	void submitInfoPathForm(BigDecimal bpdInstanceId, BigDecimal taskId, String data, ClientInfo clientInfo) throws RemoteException, TeamWorksException;

	/**
	 * Takes the form record together with its file contents and returns an InfoPathForm, so
	 * callers should keep the returned object.
	 */
	InfoPathForm importInfoPathForm(InfoPathForm infoPathForm, InfoPathFormData fileContents) throws RemoteException, TeamWorksException;

	/**
	 * The result is an InfoPathLaunchData that carries the form template and the XML data string.
	 */
	InfoPathLaunchData getInfoPathLaunchData(BigDecimal taskId, ID id, ClientInfo clientInfo) throws RemoteException, TeamWorksException;

	/**
	 * Here clientInfo is a plain String rather than a ClientInfo, and the result is raw bytes.
	 */
	byte[] prepareDocumentData(BigDecimal taskId, BigDecimal docId, String owaurl, String owautf8, String owaid, String clientInfo) throws RemoteException, TeamWorksException;

	/**
	 * There are eleven positional parameters, seven of them Strings. Callers must check the order
	 * of the string arguments by hand.
	 */
	void createProcessInstanceSharePointSite(String siteUrl,
											 String newSiteTitle,
											 BigDecimal bpdInstanceId,
											 String fileListName,
											 boolean checkoutRequiredForEditing,
											 String ownerLoginName,
											 String ownerEmail,
											 String memberGroupName,
											 String visitorGroupName,
											 String siteDescription,
											 int customFieldKey) throws RemoteException, TeamWorksException;

	void startSharePointDiscussionThread(String siteUrl,
										 String discussionTitle,
										 BigDecimal bpdInstanceId,
										 BigDecimal taskId,
										 String listName,
										 String description,
										 String author,
										 String entityId) throws RemoteException, TeamWorksException;

	/**
	 * A reply names its thread by a BigDecimal threadId and repeats the siteUrl, listName, author
	 * and entityId strings that identify the discussion.
	 */
	void replyToSharePointDiscussionThread(String siteUrl,
										   String listName,
										   BigDecimal threadId,
										   String body,
										   String author,
										   String entityId) throws RemoteException, TeamWorksException;
}
