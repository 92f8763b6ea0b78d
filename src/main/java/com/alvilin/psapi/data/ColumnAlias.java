/*
 * Maps the display labels used by the query builder to a table qualifier and column name, so a
 * label picked on screen can be turned into a SQL column reference. Each public constant is built
 * by the private constructor, which registers it in a shared map keyed by its label.
 * findColumnName reads that map, and getQualifiedColumnName joins the qualifier and the column.
 * The set of known labels is therefore fixed once the class is initialized, and the map is only
 * read after that.
 */
package com.alvilin.psapi.data;

import java.util.HashMap;
import java.util.Map;

/**
 * act as a storage for each column alias (from the Query builder server side)
 * and its corresponding real table or column name.
 */
public class ColumnAlias {
    /**
     * Must stay declared above the constants. Static fields initialize in source order and each
     * constructor call puts into this map, so a map declared later would still be null and class
     * initialization would fail. Labels are currently unique across the constants; a repeated
     * label would replace the earlier entry.
     */
    private static final Map BY_ALIAS_NAME = new HashMap();

    public static final ColumnAlias INSTANCE_NAME =
        new ColumnAlias("i", "INSTANCE_NAME", "Instance Name");
    public static final ColumnAlias INSTANCE_ID =
        new ColumnAlias("i", "BPD_INSTANCE_ID", "Instance ID");
    public static final ColumnAlias INSTANCE_STATUS =
        new ColumnAlias("bsc", "NAME", "Instance Status");
    public static final ColumnAlias INSTANCE_STATUS_RAW =
        new ColumnAlias("i", "EXECUTION_STATUS", "Instance StatusID");
    public static final ColumnAlias TASK_STATUS =
        new ColumnAlias("tsc", "NAME", "Task Status");
    public static final ColumnAlias TASK_STATUS_RAW =
        new ColumnAlias("t", "STATUS", "Task StatusID");
    public static final ColumnAlias TASK_DUE_DATE =
        new ColumnAlias("t", "DUE_DATE", "Task Due Date");
    public static final ColumnAlias TASK_PRIORITY =
        new ColumnAlias("p", "NAME", "Task Priority");
    public static final ColumnAlias TASK_CATEGORY =
        new ColumnAlias("t", "CATEGORY", "Task Category");
    public static final ColumnAlias TASK_SUBJECT =
        new ColumnAlias("t", "SUBJECT", "Task Subject");
    public static final ColumnAlias TASK_RECEIVED_DATE =
        new ColumnAlias("t", "RCVD_DATETIME", "Task Received Date");
    public static final ColumnAlias TASK_CLOSED_DATE =
        new ColumnAlias("t", "CLOSE_DATETIME", "Task Closed Date");
    public static final ColumnAlias DUE_DATE =
        new ColumnAlias("i", "DUE_DATE", "Instance Due Date");
    public static final ColumnAlias NAME =
        new ColumnAlias("b", "NAME", "Process Definition");


    public static final ColumnAlias USER =
        new ColumnAlias("u1", "USER_NAME", "User");
    public static final ColumnAlias ROLE =
        new ColumnAlias("g", "GROUP_NAME", "Role");
    /**
     * Has no qualifier, so getQualifiedColumnName returns this CASE expression unchanged. The
     * expression yields the user name when one is present and the group name otherwise.
     */
    public static final ColumnAlias PARTICIPANT =
        new ColumnAlias(null, "case when u1.USER_NAME is not null then u1.USER_NAME else g.GROUP_NAME end", "Participant");


    public static final ColumnAlias READ_DATETIME =
        new ColumnAlias("t", "READ_DATETIME", "Read Date");
    public static final ColumnAlias SENT_DATETIME =
            new ColumnAlias("t", "SENT_DATETIME", "Sent Date");
    public static final ColumnAlias RCVD_FROM =
            new ColumnAlias("t", "RCVD_FROM", "Sent From");
    public static final ColumnAlias CLOSE_BY =
            new ColumnAlias("t", "CLOSE_BY", "Close By");
    public static final ColumnAlias USR_XREF_USR_NAME =
            new ColumnAlias("u1", "USER_NAME", "User Name");
    public static final ColumnAlias TASK_RECEIVER =
            new ColumnAlias("u2", "USER_NAME", "To");

    /**
     * These constants use a full table name as the qualifier, so the qualified name reads
     * "LSW_BPD_INSTANCE_DOCUMENTS.DOC_NAME".
     */
    public static final ColumnAlias DOC_NAME =
            new ColumnAlias("LSW_BPD_INSTANCE_DOCUMENTS", "DOC_NAME", "Doc Name");
    public static final ColumnAlias DOC_FILENAME =
            new ColumnAlias("LSW_BPD_INSTANCE_DOCUMENTS", "FILENAME", "File Name");
    public static final ColumnAlias DOC_VERSION =
            new ColumnAlias("LSW_BPD_INSTANCE_DOCUMENTS", "VERSION", "Revision");
    public static final ColumnAlias DOC_AUTHORED_DTG =
            new ColumnAlias("LSW_BPD_INSTANCE_DOCUMENTS", "AUTHORED_DTG", "Revision Date");
    public static final ColumnAlias DOC_AUTHOR_ID =
            new ColumnAlias("LSW_USR_XREF", "USER_NAME", "Author");


    private final String tableName;
    private final String columnName;
    private final String alias;

    private ColumnAlias(String tableName, String columnName, String alias) {
        this.tableName = tableName;
        this.columnName = columnName;
        this.alias = alias;

        // Registration is a side effect of construction, and the constructor is private, so only
        // the constants declared above can enter the map.
        BY_ALIAS_NAME.put(alias, this);
    }

    /**
     * Looks up a constant by its display label: "Task Due Date" gives TASK_DUE_DATE, and an
     * unknown label gives null.
     */
    public static ColumnAlias findColumnName(String alias) {
        return (ColumnAlias)BY_ALIAS_NAME.get(alias);
    }

    /**
     * Joins qualifier and column with a dot, so TASK_DUE_DATE gives "t.DUE_DATE"; with a null
     * qualifier the column text is returned alone.
     */
    public String getQualifiedColumnName() {
        String tableName = getTableName();
        if (tableName == null) {
            return getColumnName();
        }

        return tableName + "." + getColumnName();
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getAlias() {
        return alias;
    }

}
