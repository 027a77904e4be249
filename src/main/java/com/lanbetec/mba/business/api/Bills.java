/*
 * Holds one record of outin_ fields, a remark, a staff name and a goods list as plain mutable
 * fields with getters and setters; nothing is checked or computed.
 */
package com.lanbetec.mba.business.api;

import java.util.ArrayList;

public class Bills {
	private String outin_date;
	private String outin_dept;
	private String outin_id;
	private String outin_nature;
	private String outin_staff;
	private String remark;
	private String staff_name;
	private String outin_type;
	/**
	 * Not initialised, so getGoodsArray returns null until a list is set; the getter hands back
	 * this same list, not a copy.
	 */
	private ArrayList<Goods> goodsArray;
	/**
	 * Stored as a String here, whereas Apply and Goods hold total_amt as a double, so moving a
	 * value between them needs parsing or formatting by the caller.
	 */
	private String total_amt;

	
	public ArrayList<Goods> getGoodsArray() {
		return goodsArray;
	}

	public String getOutin_date() {
		return outin_date;
	}

	public String getOutin_dept() {
		return outin_dept;
	}

	public String getOutin_id() {
		return outin_id;
	}

	public String getOutin_nature() {
		return outin_nature;
	}

	public String getOutin_staff() {
		return outin_staff;
	}

	public String getOutin_type() {
		return outin_type;
	}

	public String getRemark() {
		return remark;
	}

	public String getStaff_name() {
		return staff_name;
	}

	public String getTotal_amt() {
		return total_amt;
	}

	public void setGoodsArray(ArrayList<Goods> goodsArray) {
		this.goodsArray = goodsArray;
	}

	public void setOutin_date(String outin_date) {
		this.outin_date = outin_date;
	}

	public void setOutin_dept(String outin_dept) {
		this.outin_dept = outin_dept;
	}

	public void setOutin_id(String outin_id) {
		this.outin_id = outin_id;
	}

	public void setOutin_nature(String outin_nature) {
		this.outin_nature = outin_nature;
	}

	public void setOutin_staff(String outin_staff) {
		this.outin_staff = outin_staff;
	}

	public void setOutin_type(String outin_type) {
		this.outin_type = outin_type;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public void setTotal_amt(String total_amt) {
		this.total_amt = total_amt;
	}

}
