/*
 * Holds a code_id and fun_name pair as two Strings, each with a plain getter and setter.
 */
package com.lanbetec.mba.business.api;

public class OutinFun {
	private String code_id;
	private String fun_name;

	public String getCode_id() {
		return code_id;
	}

	public String getFun_name() {
		return fun_name;
	}

	public void setCode_id(String code_id) {
		this.code_id = code_id;
	}

	public void setFun_name(String fun_name) {
		this.fun_name = fun_name;
	}

}
