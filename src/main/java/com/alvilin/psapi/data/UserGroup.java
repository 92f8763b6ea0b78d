/*
 * Serializable, cloneable bean that implements the client persistence UserGroup interface, holding
 * three strings and three BigDecimal IDs behind plain getters and setters. clone gives a shallow
 * copy and toString a one-line summary; neither validates the fields, and every field may be null.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;
import java.math.BigDecimal;

public class UserGroup implements Serializable, Cloneable, com.alvilin.client.persistence.UserGroup {
	
	/**
	 * Fixed so serialized forms stay readable across builds of this class while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3851070031594344757L;

	private String name, displayName, description;
	
	private BigDecimal userGroupId, calendarId=null, parentUserGroupId=null;

	
	public BigDecimal getCalendarId() {
		return calendarId;
	}

	public void setCalendarId(BigDecimal calendarId) {
		this.calendarId = calendarId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public BigDecimal getParentUserGroupId() {
		return parentUserGroupId;
	}

	public void setParentUserGroupId(BigDecimal parentUserGroupId) {
		this.parentUserGroupId = parentUserGroupId;
	}

	public BigDecimal getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(BigDecimal userGroupId) {
		this.userGroupId = userGroupId;
	}
	
	@Override
	public String toString() {
		// Prints name, description and the three IDs; a null field shows as "null", since
		// StringBuilder.append writes that text.
		StringBuilder s = new StringBuilder();
		s.append("UserGroup { ");
		s.append("name: ").append(name);
		s.append(", description: ").append(description);
		s.append(", userGroupId: ").append(userGroupId);
		s.append(", calendarId: ").append(calendarId);
		s.append(", parentUserGroupId: ").append(parentUserGroupId);
		s.append(" }");
		return s.toString();
	}
	
    @Override
	public Object clone() {
        UserGroup copy = null;
        try {
            // Object.clone copies each field's reference, so the copy shares the same String and
            // BigDecimal objects; both types are immutable, so a setter on one object leaves the
            // other unchanged.
            copy = (UserGroup) super.clone();
        } catch (CloneNotSupportedException ex) {
            // cannot happen, the class implements Cloneable
        }
        return copy;
    }

}
