/*
 * Carries a task count, a stock number and amount, chuku and ruku number-and-amount pairs and an
 * average amount, all kept as strings behind plain accessors.
 */
package com.lanbetec.mba.business.api;

//首页状态 字段

public class ShowIndex {
	   /**
	    * Every value is a string, counts and amounts alike, so numbers arrive and leave unparsed;
	    * a field never set reads as null.
	    */
	   private String menu_task_count;
	   private String stock_number;  	

		private String menu_stock_amt ;

		private             String menu_chuku_number;

		private String menu_chuku_amt;

		private String  menu_ruku_number;

		private String menu_ruku_amt;

		private String menu_avg_amt;
		
		/**
		 * Each getter returns the stored reference and each setter replaces it, with no checks or
		 * conversion, so a caller can store any text, including empty or non-numeric values.
		 */
		public String getMenu_task_count() {
			return menu_task_count;
		}
		public void setMenu_task_count(String menu_task_count) {
			this.menu_task_count = menu_task_count;
		}
		public String getStock_number() {
			return stock_number;
		}
		public void setStock_number(String stock_number) {
			this.stock_number = stock_number;
		}
		public String getMenu_stock_amt() {
			return menu_stock_amt;
		}
		public void setMenu_stock_amt(String menu_stock_amt) {
			this.menu_stock_amt = menu_stock_amt;
		}
		public String getMenu_chuku_number() {
			return menu_chuku_number;
		}
		public void setMenu_chuku_number(String menu_chuku_number) {
			this.menu_chuku_number = menu_chuku_number;
		}
		public String getMenu_chuku_amt() {
			return menu_chuku_amt;
		}
		public void setMenu_chuku_amt(String menu_chuku_amt) {
			this.menu_chuku_amt = menu_chuku_amt;
		}
		public String getMenu_ruku_number() {
			return menu_ruku_number;
		}
		public void setMenu_ruku_number(String menu_ruku_number) {
			this.menu_ruku_number = menu_ruku_number;
		}
		public String getMenu_ruku_amt() {
			return menu_ruku_amt;
		}
		public void setMenu_ruku_amt(String menu_ruku_amt) {
			this.menu_ruku_amt = menu_ruku_amt;
		}
		public String getMenu_avg_amt() {
			return menu_avg_amt;
		}
		public void setMenu_avg_amt(String menu_avg_amt) {
			this.menu_avg_amt = menu_avg_amt;
		}
		
		

}
