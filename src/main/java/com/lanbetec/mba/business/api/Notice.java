/*
 * Holds one record with getters and setters; the setters store values unchanged.
 */
package com.lanbetec.mba.business.api;

public class Notice {

	/**
	 * notice_content, notice_date and number have package access, not private, so other classes in
	 * this package can read or write them without the accessors.
	 */
	String notice_content;
	String notice_date;
	private String notice_id;
	private String notice_name;
	private String is_read;
	/**
	 * number is an int that defaults to 0, while is_read is a String that defaults to null.
	 */
	int number;

	public String getIs_read() {
		return is_read;
	}

	public String getNotice_content() {
		return notice_content;
	}

	public String getNotice_date() {
		return notice_date;
	}

	public String getNotice_id() {
		return notice_id;
	}

	public String getNotice_name() {
		return notice_name;
	}

	public int getNumber() {
		return number;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}

	public void setNotice_date(String notice_date) {
		this.notice_date = notice_date;
	}

	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}

	public void setNotice_name(String notice_name) {
		this.notice_name = notice_name;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
