package com.alvilin.client.delegate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.After;

/**
 * Base of the tests that run against the stand-in server: each test class runs in a JVM of its own (see pom.xml),
 * so against the stand-in's data as the file gives it. Tests call as alice unless they say otherwise.
 */
public abstract class StandInCase {

    static final String USER_PROPERTY = "com.alvilin.standin.user";

    /**
     * System properties live as long as the JVM, so each is cleared after every test; otherwise
     * the next test would run with another user or path.
     */
    @After
    public void callAsTheDefaultUserOnTheDefaultPath() {
        System.clearProperty(USER_PROPERTY);
        System.clearProperty("com.alvilin.insideCore");
        System.clearProperty("com.alvilin.appserver.platform");
    }

    static void callAs(String userName) {
        System.setProperty(USER_PROPERTY, userName);
    }

    static BigDecimal id(long id) {
        return BigDecimal.valueOf(id);
    }

    static List<BigDecimal> ids(long... ids) {
        List<BigDecimal> list = new ArrayList<BigDecimal>();
        for (long id : ids) {
            list.add(id(id));
        }
        return list;
    }

    /** The values that the getter gives for each item, in order. */
    static <T> List<Object> each(Collection<T> items, Getter<T> getter) {
        List<Object> values = new ArrayList<Object>();
        for (T item : items) {
            values.add(getter.get(item));
        }
        return values;
    }

    /**
     * Arrays.asList gives a fixed-size list; List.equals compares element by element, so it equals
     * the ArrayList from each.
     */
    static List<Object> list(Object... values) {
        return Arrays.asList(values);
    }

    interface Getter<T> {
        Object get(T item);
    }
}
