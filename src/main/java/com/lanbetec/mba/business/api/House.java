/*
 * Holds one record as eight String fields with getters and setters; nothing is parsed or checked.
 */
package com.lanbetec.mba.business.api;

public class House {
	/**
	 * check_flag is a String, not a boolean; an unset flag reads as null.
	 */
	private String check_flag;
	private String cla_id;
	/**
	 * good_count is text, so a caller needing a number parses it and handles null or non-numeric
	 * values itself.
	 */
	private String good_count;
	private String house_id;
	private String house_name;
	private String house_type;
	private String std_id;
	/**
	 * stds is one String beside std_id; the class does not split or relate the two.
	 */
	private String stds;

	public String getCheck_flag() {
		return check_flag;
	}

	public String getCla_id() {
		return cla_id;
	}

	public String getGood_count() {
		return good_count;
	}

	public String getHouse_id() {
		return house_id;
	}

	public String getHouse_name() {
		return house_name;
	}

	public String getHouse_type() {
		return house_type;
	}

	public String getStd_id() {
		return std_id;
	}

	public String getStds() {
		return stds;
	}

	public void setCheck_flag(String check_flag) {
		this.check_flag = check_flag;
	}

	public void setCla_id(String cla_id) {
		this.cla_id = cla_id;
	}

	public void setGood_count(String good_count) {
		this.good_count = good_count;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public void setStd_id(String std_id) {
		this.std_id = std_id;
	}

	public void setStds(String stds) {
		this.stds = stds;
	}

}
