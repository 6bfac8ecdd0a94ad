/*
 * Holds a key string and a value string, set together by the two-argument constructor or one at a
 * time through setters, with no checks on either.
 */
package com.rr.realty.model;

public class Assignee {

	private String assigneeKeys;
	
	private String assigneeValues;
	
	/**
	 * Leaves both fields null until a setter is called.
	 */
	public Assignee() {}
	
	public Assignee(String assigneeKeys, String assigneeValues){
		this.assigneeKeys = assigneeKeys;
		this.assigneeValues = assigneeValues;
	}
	
	public String getAssigneeKeys() {
		return assigneeKeys;
	}

	public void setAssigneeKeys(String assigneeKeys) {
		this.assigneeKeys = assigneeKeys;
	}

	public String getAssigneeValues() {
		return assigneeValues;
	}

	public void setAssigneeValues(String assigneeValues) {
		this.assigneeValues = assigneeValues;
	}

}
