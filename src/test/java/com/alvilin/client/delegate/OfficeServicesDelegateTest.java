/*
 * Exercises the office-services delegate with forms, documents, shared sites and discussion
 * threads of process instances, reading back each change through the search and process delegates.
 * importForm makes the form that each form test needs. The launch data read for a task is expected
 * to carry the form's template and the XML last submitted for that task.
 */
package com.alvilin.client.delegate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.InfoPathForm;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.office.infopath.InfoPathFormData;
import com.alvilin.psapi.data.Document;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.ejb.externalclient.ClientInfo;

import java.math.BigDecimal;
import java.util.List;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.Test;

public class OfficeServicesDelegateTest extends StandInCase {

    /**
     * Every site call and the error message checked at the end are built on this URL, and the
     * stored thread URL must begin with it.
     */
    private static final String SITE = "http://localhost/sites/orders";

    private final OfficeServicesDelegate office = OfficeServicesDelegateFactory.getInstance().newInstance();
    private final SearchAPIFacadeDelegate search = SearchAPIFacadeDelegateFactory.getInstance().newInstance();

    /**
     * Imports a named form holding three bytes of file data; later calls use the id of the form
     * that the import returns.
     */
    private InfoPathForm importForm() throws Exception {
        InfoPathForm form = new InfoPathForm();
        form.setName("Order form");
        InfoPathFormData file = new InfoPathFormData();
        file.setFileData(new byte[] {1, 2, 3});
        return office.importInfoPathForm(form, file);
    }

    @Test
    public void importedFormIsLaunchedAndSubmittedForATask() throws Exception {
        InfoPathForm form = importForm();
        assertEquals("Order form", office.getInfoPathLaunchData(id(5001), form.getId(), new ClientInfo()).getFormTemplate().getName());
        // Before any submit, the launch data carries no XML for the task.
        assertNull(office.getInfoPathLaunchData(id(5001), form.getId(), new ClientInfo()).getXmlData());
        // Submitting closes task 5001, and the submitted XML is what the launch data returns
        // afterwards.
        office.submitInfoPathForm(id(1000), id(5001), "<order>7 boxes</order>", new ClientInfo());
        assertFalse(search.findTaskById(id(5001)).isOpen());
        assertEquals("<order>7 boxes</order>", office.getInfoPathLaunchData(id(5001), form.getId(), new ClientInfo()).getXmlData());
        // A second submit is refused because the task is now closed, with a message that names the
        // task.
        try {
            office.submitInfoPathForm(id(1000), id(5001), "<order/>", new ClientInfo());
            fail("a closed task took a form");
        } catch (BusinessDelegateException e) {
            assertEquals("Task 5001 is closed", e.getMessage());
        }
    }

    @Test
    public void processStartedWithAFormCarriesItInItsFirstTask() throws Exception {
        InfoPathForm form = importForm();
        // The definition is referenced through an ID built with ID.get for the BPD type, and the
        // form through the id that importForm returned.
        BigDecimal instanceId = office.startProcessWithInfoPathForm(new VersioningContext(),
                new Reference<POType.BPD>(ID.get(POType.BPD, id(100))), new Reference<POType.InfoPathForm>(form.getId()),
                "<order>new</order>", new ClientInfo());
        assertEquals("Active", search.findBPDInstanceById(instanceId).getStatus());
        List<Task> tasks = search.findTasksByBPDInstanceId(instanceId, null);
        // The first task of the new instance records the form's id as a long, so the BigDecimal id
        // is turned into a long before comparing.
        assertEquals(form.getId().getBigDecimal().longValue(), tasks.get(0).getAttachedFormID());
        assertEquals("alice", tasks.get(0).getTaskUserName());
        // The XML given at start is the launch data of that first task.
        assertEquals("<order>new</order>", office.getInfoPathLaunchData(id(tasks.get(0).getTaskID()), form.getId(), new ClientInfo()).getXmlData());
    }

    @Test
    public void documentDataIsTheContentOfADocumentOfTheTasksInstance() throws Exception {
        ProcessAPIFacadeDelegate process = ProcessAPIFacadeDelegateFactory.getInstance().newInstance();
        Document doc = new Document();
        doc.setBpdInstanceID(1000);
        doc.setDocName("terms");
        doc.setDocument(new SerialBlob(new byte[] {4, 5}));
        process.createDocument(doc);
        // createDocument's return value is not used, so the new document's id is found by listing
        // the documents of instance 1000.
        BigDecimal docId = id(process.getDocumentsByBPDInstanceId(id(1000)).iterator().next().getDocID());
        // Task 5002 is expected to belong to instance 1000, so the stored bytes 4 and 5 come back
        // unchanged; the four trailing arguments are passed as null.
        assertArrayEquals(new byte[] {4, 5}, office.prepareDocumentData(id(5002), docId, null, null, null, null));
        try {
            // Task 5003 is expected to belong to another instance, so preparing this document for
            // it must throw.
            office.prepareDocumentData(id(5003), docId, null, null, null, null);
            fail("a document of another instance was prepared");
        } catch (BusinessDelegateException expected) {
        }
    }

    @Test
    public void siteThreadAndReplyAreKeptForTheInstance() throws Exception {
        // A site is made for instance 1000, and the second call for the same instance must be
        // refused.
        office.createProcessInstanceSharePointSite(SITE, "Order 1000", id(1000), "Documents", false, "alice", "alice@localhost",
                "Sales", "Support", "Order 1000 workspace", 0);
        try {
            office.createProcessInstanceSharePointSite(SITE, "Again", id(1000), "Documents", false, "alice", "alice@localhost",
                    "Sales", "Support", "", 0);
            fail("a second site was made");
        } catch (BusinessDelegateException expected) {
        }
        office.startSharePointDiscussionThread(SITE, "Shipping", id(1000), id(5002), "Discussions", "When?", "alice", "5002");
        // The thread's URL is stored on task 5002 and lies under the list's path on the site.
        String url = search.findTaskById(id(5002)).getSharepointDiscussionURL();
        assertTrue(url, url.startsWith(SITE + "/Lists/Discussions/"));
        // The thread id is the text after "?ID=", so the start index is moved four characters past
        // it: a URL ending in "?ID=12" gives 12.
        BigDecimal threadId = new BigDecimal(url.substring(url.indexOf("?ID=") + 4));
        // Replying with the id parsed above is expected to succeed without an exception.
        office.replyToSharePointDiscussionThread(SITE, "Discussions", threadId, "Tomorrow", "bob", "5002");
    }

    @Test
    public void replyToAnUnknownThreadIsRefused() throws Exception {
        try {
            // Thread 77 was never started, so the reply is refused with a message naming the
            // thread, the list and the site.
            office.replyToSharePointDiscussionThread(SITE, "Discussions", id(77), "Hello", "bob", "5002");
            fail("replied to thread 77");
        } catch (BusinessDelegateException e) {
            assertEquals("No discussion thread 77 in list Discussions of " + SITE, e.getMessage());
        }
    }
}
