/*
 * Holds a record that can nest: childs is a list of further Classify objects, so instances form a
 * tree of any depth.
 */
package com.lanbetec.mba.business.api;

import java.util.ArrayList;

public class Classify {
	/**
	 * Not initialised, so a node whose list was never set returns null from getChilds rather than
	 * an empty list.
	 */
	private ArrayList<Classify> childs;
	private String cla_id;
	private String cla_name;
	/**
	 * islast and total_count are Strings, not a boolean and a number, so callers compare or parse
	 * the text themselves.
	 */
	private String islast;
	private String parent_cla_id;
	private String total_count;

	public ArrayList<Classify> getChilds() {
		return childs;
	}

	public String getCla_id() {
		return cla_id;
	}

	public String getCla_name() {
		return cla_name;
	}

	public String getIslast() {
		return islast;
	}

	public String getParent_cla_id() {
		return parent_cla_id;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setChilds(ArrayList<Classify> childs) {
		this.childs = childs;
	}

	public void setCla_id(String cla_id) {
		this.cla_id = cla_id;
	}

	public void setCla_name(String cla_name) {
		this.cla_name = cla_name;
	}

	public void setIslast(String islast) {
		this.islast = islast;
	}

	public void setParent_cla_id(String parent_cla_id) {
		this.parent_cla_id = parent_cla_id;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

}
