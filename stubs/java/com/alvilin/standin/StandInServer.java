package com.alvilin.standin;

import com.alvilin.core.TeamWorksException;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BPDInstanceStatus;
import com.alvilin.psapi.data.ColumnAlias;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Document;
import com.alvilin.psapi.data.Priority;
import com.alvilin.psapi.data.SortColumn;
import com.alvilin.psapi.data.Task;
import com.alvilin.psapi.data.TaskStatus;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;
import com.alvilin.data.api.BusinessData;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Alvilin process server, which cannot be had here: the state that its facade beans share,
 * loaded once from standin-data.txt, and the rules that more than one facade follows.
 * The calling user, whom the real server knows from the login, is named by the system property
 * {@value #USER_PROPERTY} (default {@value #DEFAULT_USER}).
 */
final class StandInServer {

    static final String USER_PROPERTY = "com.alvilin.standin.user";
    static final String DEFAULT_USER = "alice";
    static final String STATUS_RECEIVED = "12";
    static final String STATUS_CLOSED = "32";

    private static StandInServer instance;

    final Map<BigDecimal, User> users = new LinkedHashMap<BigDecimal, User>();
    final Map<BigDecimal, UserGroup> groups = new LinkedHashMap<BigDecimal, UserGroup>();
    final Map<BigDecimal, Set<BigDecimal>> members = new LinkedHashMap<BigDecimal, Set<BigDecimal>>();
    final Map<Long, Priority> priorities = new LinkedHashMap<Long, Priority>();
    final Map<String, TaskStatus> taskStatuses = new LinkedHashMap<String, TaskStatus>();
    final Map<String, BPDInstanceStatus> instanceStatuses = new LinkedHashMap<String, BPDInstanceStatus>();
    final Map<Long, BPD> bpds = new LinkedHashMap<Long, BPD>();
    final Map<Long, Long> processApps = new LinkedHashMap<Long, Long>();
    final Map<Long, BPDInstance> instances = new LinkedHashMap<Long, BPDInstance>();
    final Map<Long, Task> tasks = new LinkedHashMap<Long, Task>();
    final Map<Long, Document> documents = new LinkedHashMap<Long, Document>();
    final List<BusinessData> businessData = new ArrayList<BusinessData>();
    final List<String[]> grants = new ArrayList<String[]>();
    private long lastId;

    static synchronized StandInServer get() {
        if (instance == null) {
            instance = new StandInServer();
        }
        return instance;
    }

    private StandInServer() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/standin-data.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    load(line.split("\\|"));
                }
            }
        } catch (IOException | ParseException e) {
            throw new IllegalStateException("The stand-in's data file cannot be read", e);
        }
    }

    private void load(String[] f) throws ParseException {
        switch (f[0]) {
            case "user":
                User user = new User();
                user.setUserId(id(f[1]));
                user.setUserName(f[2]);
                users.put(user.getUserId(), user);
                break;
            case "group":
                UserGroup group = new UserGroup();
                group.setUserGroupId(id(f[1]));
                group.setName(f[2]);
                group.setDisplayName(f[3]);
                groups.put(group.getUserGroupId(), group);
                Set<BigDecimal> ids = new HashSet<BigDecimal>();
                for (String member : f[4].split(",")) {
                    ids.add(new BigDecimal(member));
                }
                members.put(group.getUserGroupId(), ids);
                break;
            case "priority":
                Priority priority = new Priority();
                priority.setPriorityId(id(f[1]).longValue());
                priority.setPriorityName(f[2]);
                priority.setPriorityDesc(f[3]);
                priority.setRanking(Long.parseLong(f[4]));
                priority.setIsDefault(Boolean.parseBoolean(f[5]));
                priorities.put(priority.getPriorityId(), priority);
                break;
            case "taskStatus":
                TaskStatus taskStatus = new TaskStatus();
                taskStatus.setName(f[2]);
                taskStatus.setHumanName(f[3]);
                taskStatuses.put(f[1], taskStatus);
                break;
            case "instanceStatus":
                BPDInstanceStatus instanceStatus = new BPDInstanceStatus();
                instanceStatus.setName(f[1]);
                instanceStatus.setHumanName(f[2]);
                instanceStatuses.put(f[1], instanceStatus);
                break;
            case "bpd":
                BPD bpd = new BPD();
                bpd.setBpdID(id(f[1]).longValue());
                bpd.setName(f[2]);
                bpds.put(bpd.getBpdID(), bpd);
                processApps.put(bpd.getBpdID(), Long.valueOf(f[3]));
                break;
            case "instance":
                BPDInstance bpdInstance = new BPDInstance();
                bpdInstance.setBpdInstanceID(id(f[1]).longValue());
                bpdInstance.setBpdID(Long.parseLong(f[2]));
                bpdInstance.setName(f[3]);
                bpdInstance.setStatus(f[4]);
                bpdInstance.setDueDate(date(f[5]));
                instances.put(bpdInstance.getBpdInstanceID(), bpdInstance);
                break;
            case "task":
                Task task = newTask(Long.parseLong(f[2]), f[4], Long.parseLong(f[6]));
                task.setTaskID(id(f[1]).longValue());
                task.setSubject(f[3]);
                setUser(task, Long.parseLong(f[5]));
                setPriority(task, Long.parseLong(f[7]));
                task.setRcvdDateTime(date(f[8]));
                task.setDueDate(date(f[9]));
                tasks.put(task.getTaskID(), task);
                break;
            case "businessData":
                BusinessData data = new BusinessData();
                data.setBpdInstanceID(Long.parseLong(f[1]));
                data.setAlias(f[2]);
                data.setValue(f[3]);
                businessData.add(data);
                break;
            case "grant":
                grants.add(f);
                break;
            default:
                throw new IllegalStateException("Unknown record in the stand-in's data: " + f[0]);
        }
    }

    /** Reads an id of the data file, so that the ids the stand-in hands out later come after all of them. */
    private BigDecimal id(String value) {
        lastId = Math.max(lastId, Long.parseLong(value));
        return new BigDecimal(value);
    }

    long nextId() {
        return ++lastId;
    }

    static Date date(String day) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(day);
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** A task of the instance in the given status, held by the group, with the default priority, received now. */
    Task newTask(long instanceId, String statusCode, long groupId) {
        Task task = new Task();
        task.setbpdInstanceID(instanceId);
        task.setGroupID(groupId);
        setStatus(task, statusCode);
        for (Priority priority : priorities.values()) {
            if (priority.getIsDefault()) {
                setPriority(task, priority.getPriorityId());
            }
        }
        task.setRcvdDateTime(new Date());
        return task;
    }

    /** Stores a new task under a new id. */
    Task addTask(Task task) {
        task.setTaskID(nextId());
        tasks.put(task.getTaskID(), task);
        return task;
    }

    void setStatus(Task task, String code) {
        task.setStatus(code);
        task.setStatusCodeName(taskStatuses.get(code).getName());
    }

    void setUser(Task task, long userId) {
        task.setUserID(userId);
        task.setTaskUserName(userId > 0 ? users.get(BigDecimal.valueOf(userId)).getUserName() : null);
    }

    void setPriority(Task task, long priorityId) {
        task.setPriorityID(priorityId);
        task.setPriorityName(priorities.get(priorityId).getPriorityName());
    }

    User caller() throws TeamWorksException {
        return userByName(System.getProperty(USER_PROPERTY, DEFAULT_USER));
    }

    User userByName(String name) throws TeamWorksException {
        for (User user : users.values()) {
            if (user.getUserName().equals(name)) {
                return user;
            }
        }
        throw new TeamWorksException("No user named " + name);
    }

    User user(BigDecimal id) throws TeamWorksException {
        return found(users.get(id), "user", id);
    }

    UserGroup group(BigDecimal id) throws TeamWorksException {
        return found(groups.get(id), "group", id);
    }

    Task task(BigDecimal id) throws TeamWorksException {
        return found(id == null ? null : tasks.get(id.longValue()), "task", id);
    }

    BPDInstance instance(BigDecimal id) throws TeamWorksException {
        return found(id == null ? null : instances.get(id.longValue()), "process instance", id);
    }

    BPD bpd(long id) throws TeamWorksException {
        return found(bpds.get(id), "process definition", id);
    }

    static <T> T found(T item, String kind, Object id) throws TeamWorksException {
        if (item == null) {
            throw new TeamWorksException("No " + kind + " with id " + id);
        }
        return item;
    }

    /** A check of one item, which a call on many items makes of each. */
    interface Check {
        boolean of(BigDecimal id) throws TeamWorksException;
    }

    /** A change of one item, which a bulk call makes to each. */
    interface Change {
        void to(BigDecimal id) throws TeamWorksException;
    }

    static boolean all(Collection<?> ids, Check check) throws TeamWorksException {
        for (Object id : ids) {
            if (!check.of(id(id))) {
                return false;
            }
        }
        return true;
    }

    /** Makes the change to each item in turn, and answers how many it changed. */
    static int each(Collection<?> ids, Change change) throws TeamWorksException {
        for (Object id : ids) {
            change.to(id(id));
        }
        return ids.size();
    }

    /** The id of an element of a collection argument, which a caller may give as any Number. */
    static BigDecimal id(Object element) {
        return new BigDecimal(element.toString());
    }

    boolean isMember(BigDecimal userId, long groupId) {
        Set<BigDecimal> ids = members.get(BigDecimal.valueOf(groupId));
        return ids != null && ids.contains(userId);
    }

    /** Whether a group that the user belongs to holds the right, for the scope when one is given. */
    boolean holds(User user, String right, String scope) {
        for (String[] grant : grants) {
            if (grant[2].equals(right) && (scope == null || grant[3].equals(scope))) {
                for (UserGroup group : groups.values()) {
                    if (group.getName().equals(grant[1]) && isMember(user.getUserId(), group.getUserGroupId().longValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A task is held by the user, or by a role of the user's. */
    boolean isHeldBy(Task task, User user) {
        return task.getUserID() == user.getUserId().longValue() || isMember(user.getUserId(), task.getGroupID());
    }

    boolean canView(User user, Task task) {
        return isHeldBy(task, user) || holds(user, "viewAll", null);
    }

    List<Task> tasksOf(long instanceId) {
        List<Task> result = new ArrayList<Task>();
        for (Task task : tasks.values()) {
            if (task.getbpdInstanceID() == instanceId) {
                result.add(task);
            }
        }
        return result;
    }

    /** Sorts tasks on the sorter's first, then second column, each in its own order. */
    static void sort(List<Task> list, ColumnSorter sorter) throws TeamWorksException {
        if (sorter == null || sorter.getFirstColumn() == null) {
            return;
        }
        Comparator<Task> order = comparator(sorter.getFirstColumn());
        if (sorter.getSecondColumn() != null) {
            order = order.thenComparing(comparator(sorter.getSecondColumn()));
        }
        list.sort(order);
    }

    private static Comparator<Task> comparator(SortColumn column) throws TeamWorksException {
        final ColumnAlias alias = ColumnAlias.findColumnName(column.getColumnAlias());
        if (!Arrays.asList(ColumnAlias.TASK_SUBJECT, ColumnAlias.TASK_STATUS, ColumnAlias.TASK_PRIORITY, ColumnAlias.TASK_DUE_DATE,
                ColumnAlias.TASK_RECEIVED_DATE, ColumnAlias.TASK_CLOSED_DATE, ColumnAlias.USER).contains(alias)) {
            throw new TeamWorksException("Tasks cannot be sorted on " + column.getColumnAlias());
        }
        Comparator<Task> order = Comparator.comparing((Task task) -> sortValue(task, alias),
                Comparator.nullsLast(Comparator.<Comparable>naturalOrder()));
        return SortColumn.ORDER_DESCENDING.equals(column.getOrder()) ? order.reversed() : order;
    }

    private static Comparable sortValue(Task task, ColumnAlias alias) {
        if (alias == ColumnAlias.TASK_SUBJECT) return task.getSubject();
        if (alias == ColumnAlias.TASK_STATUS) return task.getStatusCodeName();
        if (alias == ColumnAlias.TASK_PRIORITY) return task.getPriorityName();
        if (alias == ColumnAlias.TASK_DUE_DATE) return task.getDueDate();
        if (alias == ColumnAlias.TASK_RECEIVED_DATE) return task.getRcvdDateTime();
        if (alias == ColumnAlias.TASK_CLOSED_DATE) return task.getCloseDateTime();
        return task.getTaskUserName();
    }

    /** A copy of what the server hands out, as a remote call would pass it. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T value) {
        if (value == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot pass on " + value, e);
        }
    }

    static <T extends Serializable> List<T> copyAll(Collection<T> values) {
        return copy(new ArrayList<T>(values));
    }
}
