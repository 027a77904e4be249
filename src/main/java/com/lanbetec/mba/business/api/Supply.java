/*
 * Holds one supplier's contact person, email, id, name and phone as strings, with plain accessors
 * that store and return values unchecked.
 */
package com.lanbetec.mba.business.api;

public class Supply {
	
	 private                                     String   contacts; //供应商负责人
		private String email; // 供应商邮箱
		private String   supply_id;//供应商id
			/**
			 * 供应商名字
			 */
		 private String supply_name;
			/**
			 * 供应商联系电话
			 */
		 private String  tel;
	/**
	 * There are no format checks on email or tel; whatever string is set is returned as is, and
	 * unset fields read as null.
	 */
	public String getContacts() {
		return contacts;
	}
	public String getEmail() {
		return email;
	}
	public String getSupply_id() {
		return supply_id;
	}
	public String getSupply_name() {
		return supply_name;
	}
	public String getTel() {
		return tel;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setSupply_id(String supply_id) {
		this.supply_id = supply_id;
	}
	public void setSupply_name(String supply_name) {
		this.supply_name = supply_name;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}

}
