/*
 * Holds five String values with getters and setters and no logic; none is derived from the others.
 */
package com.lanbetec.mba.business.api;

public class LingYongHome {
	private String staff_name;
	/**
	 * rece_limit and curr_amt are both text, so comparing them needs parsing by the caller; an
	 * unset value is null.
	 */
	private String rece_limit;
	private String curr_amt;
	private String apply_num;
	private String unout_num;

	public String getStaff_name() {
		return staff_name;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public String getRece_limit() {
		return rece_limit;
	}

	public void setRece_limit(String rece_limit) {
		this.rece_limit = rece_limit;
	}

	public String getCurr_amt() {
		return curr_amt;
	}

	public void setCurr_amt(String curr_amt) {
		this.curr_amt = curr_amt;
	}

	public String getApply_num() {
		return apply_num;
	}

	public void setApply_num(String apply_num) {
		this.apply_num = apply_num;
	}

	public String getUnout_num() {
		return unout_num;
	}

	public void setUnout_num(String unout_num) {
		this.unout_num = unout_num;
	}

}
