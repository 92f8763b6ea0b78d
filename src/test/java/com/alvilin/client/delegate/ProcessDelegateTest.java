/*
 * Drives the process delegate through instance status changes, due dates, comments and help
 * requests, and document versions, reading each result back through the search delegate or the
 * process delegate's own getters. The tests expect instances 1000 to 1003 and their tasks to be
 * present in a known state, for example 1003 already Completed.
 */
package com.alvilin.client.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.psapi.data.BPDInstanceStatus;
import com.alvilin.psapi.data.ColumnAlias;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Document;
import com.alvilin.psapi.data.Task;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.Test;

public class ProcessDelegateTest extends StandInCase {

    private final ProcessAPIFacadeDelegate process = ProcessAPIFacadeDelegateFactory.getInstance().newInstance();
    private final SearchAPIFacadeDelegate search = SearchAPIFacadeDelegateFactory.getInstance().newInstance();

    /**
     * Reads the status name through search, so each assertion sees the state held by the server
     * rather than a value returned by the call that changed it.
     */
    private String status(long instanceId) throws Exception {
        return search.findBPDInstanceById(id(instanceId)).getStatus();
    }

    @Test
    public void instancesAreSuspendedResumedAndAborted() throws Exception {
        process.suspendInstance(id(1000));
        assertEquals("Suspended", status(1000));
        process.resumeInstance(id(1000));
        assertEquals("Active", status(1000));
        // The plural calls return the number of instances they changed, so one id gives 1.
        assertEquals(1, process.suspendInstances(ids(1001)));
        assertEquals(1, process.resumeInstances(ids(1002)));
        assertEquals(list("Suspended", "Active"), list(status(1001), status(1002)));
        process.abortInstance(id(1000));
        // Two ids give 2, after which instance 1002 is Terminated.
        assertEquals(2, process.abortInstances(ids(1001, 1002)));
        assertEquals("Terminated", status(1002));
        // The statuses are expected in this order of their names.
        assertEquals(list("Active", "Completed", "Suspended", "Terminated"), each(process.getInstanceStatuses(), BPDInstanceStatus::getName));
    }

    @Test
    public void aMoveThatTheStatusDoesNotAllowIsRefused() throws Exception {
        try {
            // A completed instance cannot be resumed; the message names the instance, its status
            // and the refused target status.
            process.resumeInstance(id(1003));
            fail("a completed instance was resumed");
        } catch (BusinessDelegateException e) {
            assertEquals("Instance 1003 is Completed and cannot become Active", e.getMessage());
        }
    }

    @Test
    public void instanceDueDatesChange() throws Exception {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 30);
        // The stored due date must equal the Calendar's time exactly.
        process.changeInstanceDueDate(id(1000), due);
        assertEquals(due.getTime(), search.findBPDInstanceById(id(1000)).getDueDate());
        // The date moves one day further, and the plural call reports both instances changed.
        due.add(Calendar.DATE, 1);
        assertEquals(2, process.changeInstancesDueDate(ids(1001, 1002), due));
        assertEquals(due.getTime(), search.findBPDInstanceById(id(1002)).getDueDate());
    }

    @Test
    public void commentsAndHelpRequestsAreSpecialTasksOfTheInstance() throws Exception {
        process.addComment(id(1001), "Customer is in a hurry");
        process.addHelpRequest(id(1001), "Which discount?", "Is 10% allowed?");
        process.addHelpRequest(id(1001), "Old price list?", "Where is it?");
        ColumnSorter bySubject = new ColumnSorter();
        bySubject.changeSorting(ColumnAlias.TASK_SUBJECT.getAlias());
        // Sorted by subject, "Comment" comes before the two help requests, so index 0 is the
        // comment, 1 is "Old price list?" and 2 is "Which discount?".
        List<Task> special = new ArrayList<Task>(process.getSpecialTasks(id(1001), bySubject));
        assertEquals(list("Comment", "Old price list?", "Which discount?"), each(special, Task::getSubject));
        assertTrue(special.get(0).isComment());
        assertEquals("Customer is in a hurry", special.get(0).getNarrative());

        // Index 2 ("Which discount?") is answered and index 1 ("Old price list?") is ignored.
        process.replyHelpRequest(id(special.get(2).getTaskID()), "Yes");
        process.ignoreHelpRequest(id(special.get(1).getTaskID()), "Duplicate");
        // After this second sort call on the same column, the assertions expect the reverse
        // subject order: "Which discount?" first, then "Old price list?".
        bySubject.changeSorting(ColumnAlias.TASK_SUBJECT.getAlias());
        special = new ArrayList<Task>(process.getSpecialTasks(id(1001), bySubject));
        assertEquals(Task.TASK_STATUS_ANSWERED_HELP_REQUEST, special.get(0).getStatus());
        // The reply is appended to the question's narrative after a newline.
        assertEquals("Is 10% allowed?\nYes", special.get(0).getNarrative());
        assertEquals(Task.TASK_STATUS_IGNORED_HELP_REQUEST, special.get(1).getStatus());
        try {
            // An answered help request is no longer open, so a second reply must throw.
            process.replyHelpRequest(id(special.get(0).getTaskID()), "Again");
            fail("an answered help request was answered again");
        } catch (BusinessDelegateException e) {
            assertTrue(e.getMessage().contains("no open help request"));
        }
    }

    /**
     * Builds a document of instance 1000 whose file name is the name plus ".txt", whose content is
     * the name's UTF-8 bytes and whose "kind" property is given.
     */
    private static Document document(String name, String kind) throws Exception {
        Document doc = new Document();
        doc.setBpdInstanceID(1000);
        doc.setDocName(name);
        doc.setFileName(name + ".txt");
        doc.setDocument(new SerialBlob(name.getBytes("UTF-8")));
        doc.getProperties().put("kind", kind);
        return doc;
    }

    /**
     * Returns the id of the first document with the given name, or null when none has it.
     */
    private static BigDecimal docId(Collection<Document> docs, String name) {
        for (Document doc : docs) {
            if (doc.getDocName().equals(name)) {
                return id(doc.getDocID());
            }
        }
        return null;
    }

    @Test
    public void documentsAreCreatedVersionedSelectedAndDeleted() throws Exception {
        process.createDocument(document("invoice", "bill"));
        process.createDocument(document("letter", "mail"));
        BigDecimal invoiceId = docId(process.getDocumentsByBPDInstanceId(id(1000)), "invoice");
        Document invoice = process.getDocumentById(invoiceId);
        assertEquals(1, invoice.getVersion());

        invoice.setDocName("invoice v2");
        // A new version replaces the listed document, so the instance still lists two names, while
        // the versions count three: invoice 1 and 2, and the letter.
        process.createDocumentVersion(invoice);
        assertEquals(list("invoice v2", "letter"), each(process.getDocumentsByBPDInstanceId(id(1000)), Document::getDocName));
        assertEquals(3, process.getDocumentVersionsByBPDInstanceId(id(1000)).size());
        assertEquals(list(1, 2), each(process.getDocumentVersions(invoiceId), Document::getVersion));

        // The document is read again before updating, and a ".pdf" file name is expected to change
        // the content type to application/pdf.
        invoice = process.getDocumentById(invoiceId);
        invoice.setFileName("invoice.pdf");
        process.updateDocument(invoice);
        assertEquals("application/pdf", process.getDocumentById(invoiceId).getContentType());

        Map<String, String> bills = new HashMap<String, String>();
        bills.put("kind", "bill");
        // With both flags false only the "bill" document is found, and its content is not loaded.
        Collection<Document> found = process.getDocumentsByProperties(id(1000), bills, false, false);
        assertEquals(list("invoice v2"), each(found, Document::getDocName));
        assertNull(found.iterator().next().getDocument());
        found = process.getDocumentsByProperties(id(1000), bills, true, true);
        // With both flags true the first document found is the letter, whose kind is "mail", and
        // its content is loaded; getBytes(1, 6) reads from position 1 the six bytes of "letter".
        assertEquals("letter", new String(found.iterator().next().getDocument().getBytes(1, 6), "UTF-8"));

        // Deleting removes every version of the invoice, so only the letter is left, and looking
        // the invoice up throws with a message naming its id.
        process.deleteDocument(invoiceId);
        assertEquals(list("letter"), each(process.getDocumentVersionsByBPDInstanceId(id(1000)), Document::getDocName));
        try {
            process.getDocumentById(invoiceId);
            fail("a deleted document was found");
        } catch (BusinessDelegateException e) {
            assertEquals("No document with id " + invoiceId, e.getMessage());
        }
    }
}
