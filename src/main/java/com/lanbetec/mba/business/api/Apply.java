/*
 * Holds one record as plain mutable fields, each with a getter and setter; nothing is validated or
 * computed, so each value is exactly what a caller last set.
 */
package com.lanbetec.mba.business.api;

import java.util.ArrayList;

public class Apply {
	/**
	 * amt is a String here, while Goods keeps amt as an int, so copying between them needs a
	 * conversion by the caller.
	 */
	private String amt;
	private String apply_date;
	private String apply_dept;
	private String apply_id;
	private String apply_staff;
	private String apply_nature;
	/**
	 * No initialiser, so getGoodsArray returns null until setGoodsArray is called.
	 */
	private ArrayList<Goods> goodsArray;
	private String number;
	private String remark;
	private String std_name;
	/**
	 * A primitive double, so an unset total reads as 0.0 while the String fields read as null;
	 * Bills and CaiGou keep total_amt as a String instead.
	 */
	private double total_amt;
	private String apply_type;
	private String cla_name;
	private String type;
	/**
	 * button, task and task_type have no default and no checks; each is null until set.
	 */
	private String button;
	private String task;
	private String task_type;

	public String getButton() {
		return button;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public String getTask_type() {
		return task_type;
	}

	public void setTask_type(String task_type) {
		this.task_type = task_type;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getAmt() {
		return amt;
	}

	public String getApply_date() {
		return apply_date;
	}

	public String getApply_dept() {
		return apply_dept;
	}

	public String getApply_id() {
		return apply_id;
	}

	public String getApply_nature() {
		return apply_nature;
	}

	public String getApply_staff() {
		return apply_staff;
	}

	public String getApply_type() {
		return apply_type;
	}

	public String getCla_name() {
		return cla_name;
	}

	/**
	 * Returns the stored list itself, not a copy, so items a caller adds or removes change this
	 * object.
	 */
	public ArrayList<Goods> getGoodsArray() {
		return goodsArray;
	}

	public String getNumber() {
		return number;
	}

	public String getRemark() {
		return remark;
	}

	public String getStd_name() {
		return std_name;
	}

	public double getTotal_amt() {
		return total_amt;
	}

	public String getType() {
		return type;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setApply_date(String apply_date) {
		this.apply_date = apply_date;
	}

	public void setApply_dept(String apply_dept) {
		this.apply_dept = apply_dept;
	}

	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}

	public void setApply_nature(String apply_nature) {
		this.apply_nature = apply_nature;
	}

	public void setApply_staff(String apply_staff) {
		this.apply_staff = apply_staff;
	}

	public void setApply_type(String apply_type) {
		this.apply_type = apply_type;
	}

	public void setCla_name(String cla_name) {
		this.cla_name = cla_name;
	}

	/**
	 * Keeps the caller's reference; later edits to that list are seen here.
	 */
	public void setGoodsArray(ArrayList<Goods> goodsArray) {
		this.goodsArray = goodsArray;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStd_name(String std_name) {
		this.std_name = std_name;
	}

	public void setTotal_amt(double total_amt) {
		this.total_amt = total_amt;
	}

	public void setType(String type) {
		this.type = type;
	}
	

}
