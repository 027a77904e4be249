/*
 * Holds one record of identifiers, start and end dates, a state, a type and two amounts, all as
 * Strings with getters and setters and no checks.
 */
package com.lanbetec.mba.business.api;

public class Check {
	private String check_id;
	private String check_name;
	private String end_date;
	/**
	 * exceed_amt and loss_amt are Strings, so any arithmetic on them needs parsing by the caller;
	 * an unset amount reads as null, not zero.
	 */
	private String exceed_amt;
	private String house_id;
	private String loss_amt;
	/**
	 * start_date and end_date are kept as given; nothing here checks their format or that one
	 * comes before the other.
	 */
	private String start_date;
	private String state;
	private String type;

	public String getCheck_id() {
		return check_id;
	}

	public String getCheck_name() {
		return check_name;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getExceed_amt() {
		return exceed_amt;
	}

	public String getHouse_id() {
		return house_id;
	}

	public String getLoss_amt() {
		return loss_amt;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	public void setCheck_id(String check_id) {
		this.check_id = check_id;
	}

	public void setCheck_name(String check_name) {
		this.check_name = check_name;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setExceed_amt(String exceed_amt) {
		this.exceed_amt = exceed_amt;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public void setLoss_amt(String loss_amt) {
		this.loss_amt = loss_amt;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}
}
