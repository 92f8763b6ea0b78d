/*
 * Collects search constraints in the order they were added. addConstraint copies a
 * QueryConstraintInfo's column, operator and value into a new immutable Constraint. The Query is
 * then handed to executeSearch or executeSearchUnfiltered.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A search: the constraints, each on a SearchConstants property, that every row it finds meets.
 */
public class Query implements Serializable {

    /**
     * The comparisons a Constraint can apply between a property and its value.
     */
    public enum Operator {
        EQUALS, NOT_EQUALS, GREATER_THAN, LESS_THAN, CONTAINS, STARTS_WITH
    }

    /**
     * A single constraint, such as "instanceName EQUALS Billing Detail 5".
     */
    public static class Constraint implements Serializable {
        private final String property;
        private final Operator operator;
        private final String value;

        public Constraint(String property, Operator operator, String value) {
            this.property = property;
            this.operator = operator;
            this.value = value;
        }

        public String getProperty() {
            return property;
        }

        public Operator getOperator() {
            return operator;
        }

        public String getValue() {
            return value;
        }
    }

    private final List<Constraint> constraints = new ArrayList<Constraint>();

    public void addConstraint(QueryConstraintInfo info) {
        // The three values are read once, so changing info afterwards does not change the stored
        // constraint.
        constraints.add(new Constraint(info.getQualifiedColumnName(), info.getOperator(), info.getValue()));
    }

    public List<Constraint> getConstraints() {
        // Returns the live internal list, so anything a caller adds to it becomes part of the
        // query.
        return constraints;
    }
}
