/*
 * Holds fixed string keys as constants of an interface, so a class can refer to them by name or
 * pick them up by implementing it. Three keys are built from others by appending a suffix, and one
 * ends in a dot for use as a prefix. All values are compile-time constants, so other classes get
 * them copied in when they are compiled and must be recompiled after a value here changes.
 */
package com.alvilin.psapi.data;

/**
 * Property names used in search results.
 */
public interface SearchConstants {

	public static final String PROP_INSTANCE_NAME = "instanceName";

	public static final String PROP_INSTANCE_ID = "instanceId";
	public static final String PROP_INSTANCE_STATUS = "instanceStatus";
	/**
	 * Folds at compile time to "instanceStatusRaw"; renaming the base key renames this one too.
	 */
	public static final String PROP_INSTANCE_STATUS_RAW =
		SearchConstants.PROP_INSTANCE_STATUS + "Raw";

	public static final String PROP_TASK_ID = "taskId";
	public static final String PROP_TASK_STATUS = "taskStatus";
	public static final String PROP_TASK_STATUS_RAW =
		SearchConstants.PROP_TASK_STATUS + "Raw";
	public static final String PROP_TASK_DUE_DATE = "taskDueDate";
	public static final String PROP_TASK_PRIORITY = "taskPriority";
	/**
	 * Yields "taskPriorityRanking" from the priority key plus a suffix.
	 */
	public static final String PROP_TASK_PRIORITY_RANKING =
		SearchConstants.PROP_TASK_PRIORITY + "Ranking";
	public static final String PROP_TASK_CATEGORY = "taskCategory";
	public static final String PROP_TASK_SUBJECT = "taskSubject";
	public static final String PROP_TASK_RECEIVED_DATE = "taskReceivedDate";
	public static final String PROP_TASK_CLOSED_DATE = "taskClosedDate";

	public static final String PROP_INSTANCE_DUE_DATE = "instanceDueDate";

	public static final String PROP_BPD_NAME = "bpdName";

	public static final String PROP_ASSIGNED_TO_USER = "assignedToUser";
	public static final String PROP_ASSIGNED_TO_ROLE = "assignedToRole";
	public static final String PROP_ASSIGNED_TO_PARTICIPANT =
		"assignedToParticipant";

	public static final String PROP_TASK_READ_TIME = "taskReadTime";
	public static final String PROP_TASK_SENT_TIME = "taskSentTime";
	public static final String PROP_TASK_RECEIVED_FROM = "taskReceivedFrom";
	public static final String PROP_TASK_CLOSED_BY = "taskClosedBy";

	public static final String PROP_DOCUMENT_NAME = "documentName";
	public static final String PROP_DOCUMENT_FILENAME = "documentFilename";
	public static final String PROP_DOCUMENT_VERSION = "documentVersion";
	public static final String PROP_DOCUMENT_AUTHOR = "documentAuthor";
	public static final String PROP_DOCUMENT_DATE = "documentDate";

	/**
	 * Ends with a dot, so appending a name gives a dotted key, e.g. "businessData." + "amount" is
	 * "businessData.amount".
	 */
	public static final String PROP_BUSINESS_DATA_PREFIX = "businessData.";

}
