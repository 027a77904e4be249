/*
 * Carries one staff record as strings with plain accessors: account name and type, department id
 * and name, limit amount, over state, password, and staff id and name.
 */
package com.lanbetec.mba.business.api;

//员工 信息列表
public class StaffMsg {
	   private String account_name;
	   private String account_type;

		private             String dept_id;

		private String dept_name;

		private String  limit_amt;

		private String over_state;

		/**
		 * The password is held as the string given and getPassword returns it unchanged; nothing
		 * here hashes, masks or clears it.
		 */
		private String password;

		private String staff_id;
		
		 private String staff_name;

		/**
		 * Accessors store and return references with no validation, so an unset field reads as
		 * null and limit_amt stays text for the caller to parse.
		 */
		public String getAccount_name() {
			return account_name;
		}

		public String getAccount_type() {
			return account_type;
		}

		public String getDept_id() {
			return dept_id;
		}

		public String getDept_name() {
			return dept_name;
		}

		public String getLimit_amt() {
			return limit_amt;
		}

		public String getOver_state() {
			return over_state;
		}

		public String getPassword() {
			return password;
		}

		public String getStaff_id() {
			return staff_id;
		}

		public String getStaff_name() {
			return staff_name;
		}

		public void setAccount_name(String account_name) {
			this.account_name = account_name;
		}

		public void setAccount_type(String account_type) {
			this.account_type = account_type;
		}

		public void setDept_id(String dept_id) {
			this.dept_id = dept_id;
		}

		public void setDept_name(String dept_name) {
			this.dept_name = dept_name;
		}

		public void setLimit_amt(String limit_amt) {
			this.limit_amt = limit_amt;
		}

		public void setOver_state(String over_state) {
			this.over_state = over_state;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setStaff_id(String staff_id) {
			this.staff_id = staff_id;
		}

		public void setStaff_name(String staff_name) {
			this.staff_name = staff_name;
		}

			
		 
	   

}
