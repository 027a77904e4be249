/*
 * Holds one user's login account, department name, quota status fields, current amount, task count
 * and unread count, all as strings filled and read through plain accessors.
 */
package com.lanbetec.mba.business.api;

public class LanbeTecUser {
	
	/**
	 * Every field is kept as a string, numeric ones like curr_amt and task_count included, so
	 * callers parse and format them themselves, and a field never set reads as null.
	 */
	private String loginId;	//登陆账号
	private String  dept_name;//员工部门名称
	private String  rece_limit;	//额度领用 状态
	private String  curr_amt;//当前领用的金额
	private String  receive_stat;	//有无额度 领用
	private String  staff_name;	//员工名字
	private String  task_count;	//任务领用数目
	private String  unread_count;	//未读数目
	
	/**
	 * The accessors only return or store the reference, with no trimming, defaulting or
	 * validation.
	 */
	public String getCurr_amt() {
		return curr_amt;
	}
	public String getDept_name() {
		return dept_name;
	}
	public String getLoginId() {
		return loginId;
	}
	public String getRece_limit() {
		return rece_limit;
	}
	public String getReceive_stat() {
		return receive_stat;
	}
	public String getStaff_name() {
		return staff_name;
	}
	public String getTask_count() {
		return task_count;
	}
	public String getUnread_count() {
		return unread_count;
	}
	public void setCurr_amt(String curr_amt) {
		this.curr_amt = curr_amt;
	}
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public void setRece_limit(String rece_limit) {
		this.rece_limit = rece_limit;
	}
	public void setReceive_stat(String receive_stat) {
		this.receive_stat = receive_stat;
	}
	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}
	public void setTask_count(String task_count) {
		this.task_count = task_count;
	}
	public void setUnread_count(String unread_count) {
		this.unread_count = unread_count;
	}

	
	

}
