/*
 * Holds one item record through plain accessors: barcode and counts, category, image path, name
 * and amount, unit, house, stock bounds, prices, stock count, receive status, id and date, a check
 * status, a sequence number and a selection flag.
 */
package com.lanbetec.mba.business.api;

public class Stds {
	
	
	
	
	 /**
	  * The count fields new_count, old_count, check_number and result_number are strings, so any
	  * arithmetic on them needs parsing by the caller.
	  */
	 private String barcode;  	
		private String new_count ;
		private                  String old_count;
		private String check_number;
		private String result_number;
		private String is_checked;
		private String cla_name;
		private String cla_id;
		private String imagepath;
		private String std_name;
		/**
		 * amt is the only double and starts at 0.0, unlike the string fields, which start as null.
		 */
		private double amt;
		 private String  unit_id;

		 private String unit_name;
		 
		 private String  house_name;

			
			 private String houseid;
			 /**
			  * stock_up and stock_low are independent strings; nothing here keeps low below up.
			  */
			 private String stock_up;

			 private String stock_low;
			 
			 private String  std_id;
			 /**
			  * in_price and out_price are strings while amt is a double, so prices and amt follow
			  * different formats and defaults.
			  */
			 private String in_price;
			 private String  out_price;
			 private String kucunshu;//库存数
			private String receive_statue;
			private String receive_id;	
			private String receive_date;
			/**
			 * Starts at 0 until setNumber is called.
			 */
			private int number;  //序号
			public String getKucunshu() {
				return kucunshu;
			}
			public void setKucunshu(String kucunshu) {
				this.kucunshu = kucunshu;
			}
			public String getReceive_statue() {
				return receive_statue;
			}
			public void setReceive_statue(String receive_statue) {
				this.receive_statue = receive_statue;
			}
			public String getReceive_id() {
				return receive_id;
			}
			public void setReceive_id(String receive_id) {
				this.receive_id = receive_id;
			}
			public String getReceive_date() {
				return receive_date;
			}
			public void setReceive_date(String receive_date) {
				this.receive_date = receive_date;
			}
			public double getAmt() {
				return amt;
			}
			public String getBarcode() {
				return barcode;
			}
			public String getCheck_number() {
				return check_number;
			}
			/**
			 * check_stat is declared near the end of the class, which is fine because Java fields
			 * are visible to all methods regardless of declaration order.
			 */
			public String getCheck_stat() {
				return check_stat;
			}
			public String getCla_id() {
				return cla_id;
			}
			public String getCla_name() {
				return cla_name;
			}
			public String getHouse_name() {
				return house_name;
			}
			public String getHouseid() {
				return houseid;
			}
			public String getImagepath() {
				return imagepath;
			}
			public String getIn_price() {
				return in_price;
			}
			public String getIs_checked() {
				return is_checked;
			}
			public String getNew_count() {
				return new_count;
			}
			public int getNumber() {
				return number;
			}
			public String getOld_count() {
				return old_count;
			}
			public String getOut_price() {
				return out_price;
			}
			public String getResult_number() {
				return result_number;
			}
			public String getStd_id() {
				return std_id;
			}
			public String getStd_name() {
				return std_name;
			}
			public String getStock_low() {
				return stock_low;
			}
			public String getStock_up() {
				return stock_up;
			}
			public String getUnit_id() {
				return unit_id;
			}
			public String getUnit_name() {
				return unit_name;
			}
			/**
			 * isSel and setSel follow the boolean naming pattern, so JavaBeans introspection sees
			 * a property named sel.
			 */
			public boolean isSel() {
				return isSel;
			}
			public void setAmt(double amt) {
				this.amt = amt;
			}
			public void setBarcode(String barcode) {
				this.barcode = barcode;
			}
			public void setCheck_number(String check_number) {
				this.check_number = check_number;
			}
			public void setCheck_stat(String check_stat) {
				this.check_stat = check_stat;
			}
			public void setCla_id(String cla_id) {
				this.cla_id = cla_id;
			}
			public void setCla_name(String cla_name) {
				this.cla_name = cla_name;
			}
			public void setHouse_name(String house_name) {
				this.house_name = house_name;
			}
			public void setHouseid(String houseid) {
				this.houseid = houseid;
			}
			public void setImagepath(String imagepath) {
				this.imagepath = imagepath;
			}
			public void setIn_price(String in_price) {
				this.in_price = in_price;
			}
			public void setIs_checked(String is_checked) {
				this.is_checked = is_checked;
			}
			public void setNew_count(String new_count) {
				this.new_count = new_count;
			}
			public void setNumber(int number) {
				this.number = number;
			}
			public void setOld_count(String old_count) {
				this.old_count = old_count;
			}
			public void setOut_price(String out_price) {
				this.out_price = out_price;
			}
			public void setResult_number(String result_number) {
				this.result_number = result_number;
			}
			/**
			 * Overwrites the flag directly; nothing here toggles it or links it to is_checked,
			 * which is a separate string.
			 */
			public void setSel(boolean isSel) {
				this.isSel = isSel;
			}
			public void setStd_id(String std_id) {
				this.std_id = std_id;
			}
			public void setStd_name(String std_name) {
				this.std_name = std_name;
			}
			public void setStock_low(String stock_low) {
				this.stock_low = stock_low;
			}
			public void setStock_up(String stock_up) {
				this.stock_up = stock_up;
			}
			public void setUnit_id(String unit_id) {
				this.unit_id = unit_id;
			}
			public void setUnit_name(String unit_name) {
				this.unit_name = unit_name;
			}
			//盘点状态
				 private String check_stat;
			/**
			 * Starts false, so a new record is unselected until setSel(true) is called.
			 */
			private boolean isSel=false;
			
	
}
