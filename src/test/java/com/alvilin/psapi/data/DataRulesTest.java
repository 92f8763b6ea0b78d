/*
 * Tests rules kept inside the data classes themselves, with no server calls: how a document picks
 * its content type, how a task's status code and status constant drive its open, run and kind
 * checks, whom a task names as its participant, and how the XML indent helper writes whitespace
 * and reports its errors.
 */
package com.alvilin.psapi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DataRulesTest {

    @Test
    public void documentContentTypeFollowsTheFileExtension() {
        Document doc = new Document();
        // Only the last extension counts, and its case is ignored: report.final.PDF gives
        // application/pdf.
        doc.setFileName("report.final.PDF");
        assertEquals("application/pdf", doc.getContentType());
        // An unknown extension falls back to application/octet-stream.
        doc.setFileName("archive.zzz");
        assertEquals("application/octet-stream", doc.getContentType());
        // A document of URL type has no content type at all, whatever its file name.
        doc.setFileType(Document.FILE_TYPE_URL);
        assertNull(doc.getContentType());
    }

    @Test
    public void taskStatusRules() {
        Task task = new Task();
        task.setStatusCodeName("Received");
        assertTrue(task.isOpen());
        task.setStatusCodeName("Closed");
        assertFalse(task.isOpen());

        task.setStatusCodeName("Received");
        task.setStartProcessID(7);
        assertFalse("a task held by a group runs for no user", task.isRunEnabledForUser("alice"));
        // Once the task user name is set to the same name, running is enabled for that user.
        task.setTaskUserName("alice");
        assertTrue(task.isRunEnabledForUser("alice"));

        // Each status constant makes only its own is-check true, and an ignored help request still
        // counts as a help request.
        task.setStatus(Task.TASK_STATUS_IGNORED_HELP_REQUEST);
        assertTrue(task.isHelpRequest());
        assertFalse(task.isComment());
        task.setStatus(Task.TASK_STATUS_COMMENT);
        assertTrue(task.isComment());
        assertFalse(task.isHelpRequest());
        task.setStatus(Task.TASK_STATUS_ALERT);
        assertTrue(task.isAlert());
        assertFalse(task.isInfoPathForm());
    }

    @Test
    public void participantOfATaskHeldByAUserIsTheUser() {
        Task task = new Task();
        // When both a user and a group are set, the participant is the user, not the group.
        task.setUserID(3);
        task.setGroupID(11);
        task.setTaskUserName("bob");
        assertEquals("bob", task.getParticipantName());
    }

    @Test
    public void indentHelperWritesTheSpacesOfTheCurrentDepth() {
        final StringBuilder out = new StringBuilder();
        DefaultHandler handler = new DefaultHandler() {
            @Override
            public void ignorableWhitespace(char[] ch, int start, int length) {
                // A marker follows each call's whitespace, so an indent of zero spaces still shows
                // in the output.
                out.append(ch, start, length).append('|');
            }
        };
        // The first argument is the width per level, 3 spaces here. The trace below does not show
        // what the second argument does.
        XmlIndentHelper helper = XmlIndentHelper.create(3, 4);
        helper.indent(handler);
        helper.increaseDepth();
        helper.increaseDepth();
        helper.indent(handler);
        helper.decreaseDepth();
        helper.indent(handler);
        helper.resetDepth();
        helper.indent(handler);
        // Each indent writes width × depth spaces: depth 0 gives nothing, depth 2 gives 6 spaces,
        // depth 1 gives 3, and after resetDepth nothing again.
        assertEquals("|      |   ||", out.toString());
    }

    @Test
    public void indentHelperErrors() {
        try {
            // A width of 0 is refused when the helper is created.
            XmlIndentHelper.create(0, 10);
            fail("no indent width");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // create() with no arguments starts at depth 0, and decreasing below 0 throws.
            XmlIndentHelper.create().decreaseDepth();
            fail("depth below 0");
        } catch (IllegalStateException expected) {
        }
        try {
            XmlIndentHelper.create().indent(null);
            fail("no handler");
        } catch (NullPointerException expected) {
        }
        try {
            // The earlier test calls indent with no throws clause, so the exception thrown here is
            // unchecked. It wraps the handler's SAXException and keeps its message.
            XmlIndentHelper.create().indent(new DefaultHandler() {
                @Override
                public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
                    throw new SAXException("stream closed");
                }
            });
            fail("handler failure");
        } catch (XmlHandlerException e) {
            assertEquals("stream closed", e.getMessage());
        }
    }
}
