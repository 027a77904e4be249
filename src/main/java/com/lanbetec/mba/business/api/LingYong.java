/*
 * Holds one record as twelve String fields with getters and setters; amounts, counts, dates and
 * states are all kept as text, and none is derived from another.
 */
package com.lanbetec.mba.business.api;

public class LingYong {
	/**
	 * amt and number are Strings here, while Goods holds amt and number as ints, so copying
	 * between the two needs parsing.
	 */
	private String amt;
	private String std_name;
	private String image_path;
	private String number;
	private String cla_name;
	/**
	 * Named unit_name, whereas Goods uses unitname, so mapping code must match each spelling.
	 */
	private String unit_name;
	private String house_name;
	/**
	 * apply_state and outin_state are separate strings; setting one leaves the other unchanged.
	 */
	private String apply_state;
	private String outin_state;
	/**
	 * receive_date is stored as given text; no date format is checked.
	 */
	private String  receive_date;
	private String receive_id;
	private String receive_type;
	
	
	
	

	public String getApply_state() {
		return apply_state;
	}

	public String getReceive_date() {
		return receive_date;
	}

	public String getReceive_id() {
		return receive_id;
	}

	public String getReceive_type() {
		return receive_type;
	}

	public void setApply_state(String apply_state) {
		this.apply_state = apply_state;
	}

	public void setReceive_date(String receive_date) {
		this.receive_date = receive_date;
	}

	public void setReceive_id(String receive_id) {
		this.receive_id = receive_id;
	}

	public void setReceive_type(String receive_type) {
		this.receive_type = receive_type;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getStd_name() {
		return std_name;
	}

	public void setStd_name(String std_name) {
		this.std_name = std_name;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCla_name() {
		return cla_name;
	}

	public void setCla_name(String cla_name) {
		this.cla_name = cla_name;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public String getHouse_name() {
		return house_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	public String getOutin_state() {
		return outin_state;
	}

	public void setOutin_state(String outin_state) {
		this.outin_state = outin_state;
	}

}
