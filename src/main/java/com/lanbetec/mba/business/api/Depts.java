/*
 * Holds one record of id, name, parent and limit fields plus a list of StaffMsg entries, each
 * behind a plain getter and setter.
 */
package com.lanbetec.mba.business.api;

import java.util.ArrayList;

public class Depts {
	private String dept_id;
	private String dept_name;
	/**
	 * limit_amt and over_state are Strings; no comparison between a limit and any amount happens
	 * in this class.
	 */
	private String limit_amt;
	private String over_state;
	private String parent_id;
	private String parent_name;
	/**
	 * The field name starts with a capital letter, so setStaffMsgArray assigns it without this.,
	 * and the lowercase parameter name does not shadow it.
	 */
	private ArrayList<StaffMsg> StaffMsgArray;

	public String getDept_id() {
		return dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public String getLimit_amt() {
		return limit_amt;
	}

	public String getOver_state() {
		return over_state;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getParent_name() {
		return parent_name;
	}

	public ArrayList<StaffMsg> getStaffMsgArray() {
		return StaffMsgArray;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public void setLimit_amt(String limit_amt) {
		this.limit_amt = limit_amt;
	}

	public void setOver_state(String over_state) {
		this.over_state = over_state;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}

	public void setStaffMsgArray(ArrayList<StaffMsg> staffMsgArray) {
		StaffMsgArray = staffMsgArray;
	}
}
