/*
 * Holds three String fields with plain getters and setters; type is text kept apart from
 * nature_id, and no value is checked or parsed.
 */
package com.lanbetec.mba.business.api;

/**
 * 出入库类型
 */
public class OutinNature {
	private String nature_id;
	private String nature_name;
	private String type;

	public String getNature_id() {
		return nature_id;
	}

	public String getNature_name() {
		return nature_name;
	}

	public String getType() {
		return type;
	}

	public void setNature_id(String nature_id) {
		this.nature_id = nature_id;
	}

	public void setNature_name(String nature_name) {
		this.nature_name = nature_name;
	}

	public void setType(String type) {
		this.type = type;
	}

}
