/*
 * Models one search constraint, made of a column, an operator and a value, both for building a
 * Query and for showing the constraint in the UI. The column's Java type drives everything else:
 * the is…ColumnType checks classify it, getSuitableOperators picks an operator list from that
 * class, and getConditionValues fetches pick-list entries for user, group, status and priority
 * columns through the delegate factories. When no display name is given, one is derived from the
 * column key by splitting it at camel-case boundaries.
 */
package com.alvilin.psapi.data;

import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.ProcessAPIFacadeDelegateFactory;
import com.alvilin.client.delegate.TaskAPIFacadeDelegateFactory;
import com.alvilin.client.delegate.UserGroupAPIFacadeDelegateFactory;
import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.Query.Operator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * QueryConstraintInfo is the in-memory storage of
 * the data that forms a single query constraint,
 * such as "Instance Name = Billing Detail 5"
 *
 * QueryConstraintInfo holds everything needed to render
 * a Constraint in the UI including field names, operators,
 * and values.  Collections of QueryConstraintInfo objects
 * can be used to populate a Query when it is submitted for
 * execution
 *
 */
public class QueryConstraintInfo {
    private static Logger log = Logger.getLogger(QueryConstraintInfo.class);

    /**
     * Defaults kept by the no-arg constructor; humanName and value stay null until set.
     */
    private String qualifiedColumnName = "";
    private String humanName;
    private Operator operator = Operator.EQUALS;
    private String value;
    private Class columnType = String.class;
    /**
     * Compared by identity in contains, so only these exact classes count. enumTypes are columns
     * with fixed pick lists, and editableEnumTypes are the user and group columns.
     */
    private Class[] enumTypes = {TaskStatus.class, BPDInstanceStatus.class, Priority.class};
    private Class[] editableEnumTypes = {User.class, UserGroup.class};

    public QueryConstraintInfo() {
    }

    public QueryConstraintInfo(String qualifiedColumnName,
                               Operator operator,
                               String conditionValue,
                               Class columnType) {
        // Passes a null human name, so the label is derived from the column key.
        this(qualifiedColumnName, operator, conditionValue, columnType, null);
    }

    public QueryConstraintInfo(String qualifiedColumnName,
                               Operator operator,
                               String value,
                               Class columnType,
                               String humanName)
    {
        this.qualifiedColumnName = qualifiedColumnName;
        // When the name is derived, qualifiedColumnName must be non-null, because toHumanName
        // reads its length.
        if (humanName != null) {
            this.humanName = humanName;
        } else {
            this.humanName = toHumanName(qualifiedColumnName);
        }
        this.operator = operator;
        this.value = value;
        this.columnType = columnType;
    }


    /**
     * Built when the class loads, and each entry gets a derived label: "assignedToUser" becomes
     * "Assigned To User" and "instanceId" becomes "Instance Id".
     */
    public static final QueryConstraintInfo[] CONSTRAINTS_INFO = {
        new QueryConstraintInfo("taskSubject",      Query.Operator.EQUALS, "", String.class),
        new QueryConstraintInfo("assignedToUser",  Query.Operator.EQUALS, "", User.class),
        new QueryConstraintInfo("assignedToRole",  Query.Operator.EQUALS, "", UserGroup.class),
        new QueryConstraintInfo("instanceName",     Query.Operator.EQUALS, "", String.class),
        new QueryConstraintInfo("instanceId",       Query.Operator.EQUALS, "", Long.class),
        new QueryConstraintInfo("bpdName",          Query.Operator.EQUALS, "", String.class),
        new QueryConstraintInfo("instanceDueDate",  Query.Operator.EQUALS, "", Date.class),
        new QueryConstraintInfo("instanceStatus",   Query.Operator.EQUALS, "", BPDInstanceStatus.class),
        new QueryConstraintInfo("taskStatus",       Query.Operator.EQUALS, "", TaskStatus.class),
        new QueryConstraintInfo("taskPriority",     Query.Operator.EQUALS, "", Priority.class),
    };

    /**
     * Static arrays shared by every instance; getSuitableOperators returns list views over them.
     */
    private static final Operator[] numericOperators = new Operator[] {
        Query.Operator.EQUALS,
        Query.Operator.NOT_EQUALS,
        Query.Operator.GREATER_THAN,
        Query.Operator.LESS_THAN
    };

    /**
     * Date columns allow only before and after comparisons, not equality.
     */
    private static final Operator[] dateOperators = new Operator[] {
        Query.Operator.GREATER_THAN,
        Query.Operator.LESS_THAN
    };

    private static final Operator[] stringOperators = new Operator[] {
        Query.Operator.EQUALS,
        Query.Operator.CONTAINS,
        Query.Operator.STARTS_WITH
    };

    private static final Operator[] enumOperators = new Operator[] {
        Query.Operator.EQUALS
    };

    private static final Operator[] enumEditableOperators = new Operator[] {
        Query.Operator.EQUALS
    };

    private static final Operator[] equalsOperators = new Operator[] {
        Query.Operator.EQUALS
    };


    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public String getQualifiedColumnName() {
        return qualifiedColumnName;
    }

    public void setQualifiedColumnName(String qualifiedColumnName) {
        this.qualifiedColumnName = qualifiedColumnName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Class getColumnType() {
        return columnType;
    }

    public void setColumnType(Class columnType) {
        this.columnType = columnType;
    }

    /**
     * Accepts primitive and wrapper classes alike, so int.class and Integer.class both count, and
     * BigInteger counts as well.
     */
    public boolean isIntegerColumnType() {
        return
            (columnType == Byte.TYPE)
            || (columnType == Short.TYPE)
            || (columnType == Integer.TYPE)
            || (columnType == Long.TYPE)
            || (columnType == Byte.class)
            || (columnType == Short.class)
            || (columnType == Integer.class)
            || (columnType == Long.class)
            || (columnType == BigInteger.class);
    }

    public boolean isDecimalColumnType() {
        return
            (columnType == Float.TYPE)
            || (columnType == Double.TYPE)
            || (columnType == Float.class)
            || (columnType == Double.class)
            || (columnType == BigDecimal.class);
    }

    public boolean isStringColumnType() {
        return columnType == String.class;
    }

    public boolean isDateColumnType() {
        return columnType == Date.class;
    }

    public boolean isEnumColumnType() {
        return contains(enumTypes, columnType);
    }

    public boolean isEditableEnumColumnType() {
        return contains(editableEnumTypes, columnType);
    }

    public boolean isNumericColumnType() {
        return isIntegerColumnType() || isDecimalColumnType();
    }

    /**
     * Inserts a space wherever an upper-case letter follows a non-upper-case one, then capitalizes
     * the first character. "bpdName" gives "bpd Name" and then "Bpd Name". A run of capitals stays
     * together, so "taskID" gives "Task ID".
     */
    private String toHumanName(String name) {
        StringBuffer buf = new StringBuffer();
        // Starting at true keeps a leading capital from getting a space in front of it.
        boolean prevIsUp = true;
        for (int i=0; i<name.length(); i++) {
            char ch = name.charAt(i);
            boolean curIsUp = Character.isUpperCase(ch);
            if (!prevIsUp && curIsUp) {
                buf.append(' ');
            }
            prevIsUp = curIsUp;
            buf.append(ch);
        }
        return toUpperFirst(buf.toString());
    }

    private static String toUpperFirst(String text) {
        if (text == null || text.length() == 0) {
            return text;
        } else {
            return Character.toUpperCase(text.charAt(0)) + text.substring(1);
        }
    }

    public String getHumanName() {
        return humanName;
    }

    public void setHumanName(String humanName) {
        this.humanName = humanName;
    }


    /**
     * The checks run in this order and the first match wins. Long.class yields the four numeric
     * operators, and Date.class yields the two comparison operators. A type that falls in no
     * group, such as Boolean, gets EQUALS only. The result is a fixed-size list backed by the
     * shared static array, so callers must not set elements in it.
     */
    public Collection getSuitableOperators() {
        Operator[] operatorArray;
        if (isNumericColumnType()) {
            operatorArray = this.numericOperators;
        } else if (isStringColumnType()) {
            operatorArray = this.stringOperators;
        } else if (isEnumColumnType()) {
            operatorArray = this.enumOperators;
        } else if (isEditableEnumColumnType()) {
            operatorArray = this.enumEditableOperators;
        } else if (isDateColumnType()) {
            operatorArray = this.dateOperators;
        } else {
            operatorArray = this.equalsOperators;
        }
        return Arrays.asList(operatorArray);
    }

    /**
     * Uses identity comparison, so a subclass of a listed class does not match.
     */
    private static boolean contains(Class[] array, Class klass) {
        for (int i=0; i<array.length; i++) {
            if (array[i] == klass) return true;
        }
        return false;
    }

    /**
     * Returns a map from display label to the value to submit. Status entries map the human name
     * to the stored name, while user, group and priority entries map a name to itself. When a
     * label repeats, the last value read wins. Numeric and plain string columns enter the first
     * branch but add nothing, so they get an empty map, as do Date and unlisted types. Failures
     * from the delegates arrive as TeamWorksException.
     */
    public HashMap getConditionValues() throws TeamWorksException {
        HashMap result = new HashMap();

        // Collect the selectable values for pulldown-style columns
        if (isNumericColumnType() || isStringColumnType() || isEditableEnumColumnType()) {
            // Inside this branch, only User and UserGroup columns produce entries.
            if (getColumnType() == User.class) {
                Iterator it = getUsers().iterator();
                while (it.hasNext()) {
                    User user = (User)it.next();
                    result.put(user.getUserName(), user.getUserName());
                }
            } else if (getColumnType() == UserGroup.class) {
                Iterator it = getUserGroups().iterator();
                while (it.hasNext()) {
                    UserGroup userGroup = (UserGroup)it.next();
                    result.put(userGroup.getName(), userGroup.getName());
                }
            }
        } else if (getColumnType() == TaskStatus.class) {
            Iterator it = getTaskStatuses().iterator();
            while (it.hasNext()) {
                TaskStatus status = (TaskStatus)it.next();
                result.put(status.getHumanName(), status.getName());
            }
        } else if (getColumnType() == BPDInstanceStatus.class) {
            Iterator it = getInstanceStatuses().iterator();
            while (it.hasNext()) {
                BPDInstanceStatus status = (BPDInstanceStatus)it.next();
                result.put(status.getHumanName(), status.getName());
            }
        } else if (getColumnType() == Priority.class) {
            Iterator it = getTaskPriorities().iterator();
            while (it.hasNext()) {
                Priority priority = (Priority)it.next();
                result.put(priority.getPriorityName(), priority.getPriorityName());
            }
        }
        return result;
    }
    

    /**
     * Each of these helpers gets a fresh delegate from its factory on every call and wraps
     * BusinessDelegateException into TeamWorksException. Nothing is cached, so every
     * getConditionValues call queries again.
     */
    public static Collection getInstanceStatuses() throws TeamWorksException {
        try {
            return ProcessAPIFacadeDelegateFactory.getInstance().newInstance().getInstanceStatuses();
        }
        catch (BusinessDelegateException ex) {
            throw TeamWorksException.asTeamWorksException(ex);
        }
    }

    public static Collection getTaskPriorities() throws TeamWorksException {
        try {
            return TaskAPIFacadeDelegateFactory.getInstance().newInstance().getTaskPriorities();
        }
        catch (BusinessDelegateException ex) {
            throw TeamWorksException.asTeamWorksException(ex);
        }
    }

    public static Collection getTaskStatuses() throws TeamWorksException {
        try {
            return TaskAPIFacadeDelegateFactory.getInstance().newInstance().getTaskStatuses();
        }
        catch (BusinessDelegateException ex) {
            throw TeamWorksException.asTeamWorksException(ex);
        }
    }

    public static Collection getUserGroups() throws TeamWorksException {
        try {
            return UserGroupAPIFacadeDelegateFactory.getInstance().newInstance().getUserGroups();
        } catch (BusinessDelegateException ex) {
           throw TeamWorksException.asTeamWorksException(ex);
        }
    }

    public static Collection getUsers() throws TeamWorksException {
        try {
            return UserGroupAPIFacadeDelegateFactory.getInstance().newInstance().getUsers();
        } catch (BusinessDelegateException ex) {
            throw TeamWorksException.asTeamWorksException(ex);
        }
    }

}
