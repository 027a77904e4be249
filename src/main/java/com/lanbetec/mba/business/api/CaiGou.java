/*
 * Holds one record as plain mutable String fields plus a goods list, each with a getter and
 * setter; the class computes nothing, so total_amt is not derived from the goods it holds.
 */
package com.lanbetec.mba.business.api;

import java.util.ArrayList;

public class CaiGou {
	private String apply_date;
	private String dept_name;
	private String housename;
	private String pur_id;
	private String pur_name;
	private String remark;
	private String staff_name;
	private String state;
	private String supplyname;
	private String total_amt;

	/**
	 * Starts as an empty list, unlike Apply and Bills, so getGoodsArray returns null only if
	 * setGoodsArray was given null; callers can add to it directly.
	 */
	private ArrayList<Goods> goodsArray = new ArrayList<Goods>();

	public String getApply_date() {
		return apply_date;
	}

	public String getDept_name() {
		return dept_name;
	}

	public ArrayList<Goods> getGoodsArray() {
		return goodsArray;
	}

	public String getHousename() {
		return housename;
	}

	public String getPur_id() {
		return pur_id;
	}

	public String getPur_name() {
		return pur_name;
	}

	public String getRemark() {
		return remark;
	}

	public String getStaff_name() {
		return staff_name;
	}

	public String getState() {
		return state;
	}

	public String getSupplyname() {
		return supplyname;
	}

	public String getTotal_amt() {
		return total_amt;
	}

	public void setApply_date(String apply_date) {
		this.apply_date = apply_date;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	/**
	 * Replaces the initial list with the caller's own reference; anything added to the old list
	 * beforehand is no longer reachable through this object.
	 */
	public void setGoodsArray(ArrayList<Goods> goodsArray) {
		this.goodsArray = goodsArray;
	}

	public void setHousename(String housename) {
		this.housename = housename;
	}

	public void setPur_id(String pur_id) {
		this.pur_id = pur_id;
	}

	public void setPur_name(String pur_name) {
		this.pur_name = pur_name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSupplyname(String supplyname) {
		this.supplyname = supplyname;
	}

	public void setTotal_amt(String total_amt) {
		this.total_amt = total_amt;
	}

}
