/*
 * Exercises the task delegate on the server's task data: assigning and reassigning single tasks
 * and batches, refusing closed or unknown tasks, changing due dates and priorities, and reading
 * the priority and status lists. After each change the test reads the task back through the search
 * delegate's findTaskById, so every assertion checks the state the server reports.
 */
package com.alvilin.client.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.psapi.data.Priority;
import com.alvilin.psapi.data.Task;
import com.alvilin.psapi.data.TaskStatus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TaskDelegateTest extends StandInCase {

    /**
     * JUnit 4 makes a new instance of the class for each test method, so each test gets delegates
     * of its own.
     */
    private final TaskAPIFacadeDelegate tasks = TaskAPIFacadeDelegateFactory.getInstance().newInstance();
    private final SearchAPIFacadeDelegate search = SearchAPIFacadeDelegateFactory.getInstance().newInstance();

    /**
     * Fetches the task again on each call, so a check made after a change sees the new state.
     */
    private Task task(long id) throws Exception {
        return search.findTaskById(id(id));
    }

    /**
     * Parses midnight of the given day in the default time zone.
     */
    private static Date day(String day) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(day);
    }

    @Test
    public void tasksAreAssignedAndReassigned() throws Exception {
        // assignTask gives the task to the caller, alice. reassignTask then gives it back, and the
        // task shows user id 0.
        tasks.assignTask(id(5002));
        assertEquals("alice", task(5002).getTaskUserName());
        tasks.reassignTask(id(5002));
        assertEquals(0, task(5002).getUserID());
        tasks.reassignTaskToUser(id(5003), id(3));
        assertEquals("bob", task(5003).getParticipantName());
        // Reassigning to a role clears the user as well, so the task ends with group 12 and user
        // 0.
        tasks.reassignTaskToRole(id(5003), id(12));
        assertEquals(list(12L, 0L), list(task(5003).getGroupID(), task(5003).getUserID()));

        // Each batch call returns the number of tasks it changed, here 2 for tasks 5001 and 5005.
        assertEquals(2, tasks.assignTasks(ids(5001, 5005)));
        assertEquals(2, tasks.reassignTasksToUser(ids(5001, 5005), id(4)));
        assertEquals("carol", task(5001).getTaskUserName());
        assertEquals(2, tasks.reassignTasks(ids(5001, 5005)));
        assertEquals(0, task(5005).getUserID());
        assertEquals(2, tasks.reassignTasksToRole(ids(5001, 5005), id(10)));
        assertEquals("Administrators", task(5001).getGroupName());
    }

    @Test
    public void closedOrUnknownTasksAreRefused() throws Exception {
        try {
            tasks.assignTask(id(5004));
            fail("a closed task was assigned");
        } catch (BusinessDelegateException e) {
            assertEquals("Task 5004 is closed", e.getMessage());
        }
        try {
            // The batch must throw for the unknown id 9999 even though 5001 is a valid task.
            // Whether 5001 was changed is not checked.
            tasks.reassignTasksToUser(ids(5001, 9999), id(3));
            fail("task 9999 was reassigned");
        } catch (BusinessDelegateException e) {
            assertEquals("No task with id 9999", e.getMessage());
        }
    }

    @Test
    public void dueDatesChangeAndSkipTheWeekendOnRequest() throws Exception {
        // 2026-12-19 is a Saturday. With the flag true, the due date moves to Monday, 2026-12-21.
        tasks.changeTaskDueDate(id(5001), day("2026-12-19"), true);
        assertEquals(day("2026-12-21"), task(5001).getDueDate());
        // With the flag false, the Sunday 2026-12-20 is kept as given.
        assertEquals(2, tasks.changeTasksDueDate(ids(5001, 5002), day("2026-12-20"), false));
        assertEquals(day("2026-12-20"), task(5002).getDueDate());
        // For task 5001 the server refuses 2026-11-30 and accepts 2026-12-01, which pins the
        // boundary between those two days.
        assertFalse(tasks.dueDateOkForTask(id(5001), day("2026-11-30")));
        assertTrue(tasks.dueDateOkForTask(id(5001), day("2026-12-01")));
    }

    @Test
    public void prioritiesAndStatusesComeFromTheServer() throws Exception {
        // Priorities come back in the server's order, highest first, not in name order.
        assertEquals(list("Highest", "High", "Normal", "Low"), each(tasks.getTaskPriorities(), Priority::getPriorityName));
        // ID.get ties the number to the Priority object type, so the id is typed.
        ID<POType.Priority> highest = ID.get(POType.Priority, id(1));
        assertEquals("Highest", tasks.findTaskPriorityById(highest).getPriorityName());
        tasks.changeTaskPriority(id(5005), highest);
        assertEquals("Highest", task(5005).getPriorityName());
        // After the change, task 5002 reports priority id 4.
        assertEquals(2, tasks.changeTasksPriority(ids(5001, 5002), ID.get(POType.Priority, id(4))));
        assertEquals(4, task(5002).getPriorityID());
        // The check only requires that Received is among the statuses, so other statuses may vary.
        assertTrue(each(tasks.getTaskStatuses(), TaskStatus::getName).contains("Received"));
    }
}
