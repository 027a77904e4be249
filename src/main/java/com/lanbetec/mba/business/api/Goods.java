/*
 * Holds one line item as mutable fields with getters and setters; it stores numeric and text forms
 * side by side and never derives one from the other.
 */
package com.lanbetec.mba.business.api;

public class Goods {
	private String cla_name;
	private String std_name;
	/**
	 * total_amt is a double and total_amtstr is a separate String; setting one does not update the
	 * other, so the caller sets both if they are to agree.
	 */
	private double total_amt;
	private String unitname;
	/**
	 * amt and number are ints that default to 0 when unset, while result_number and check_number
	 * are Strings that default to null.
	 */
	private int amt;
	private String result_number;
	private String check_number;
	private String check_stat;
	private String house_name;
	private String dept_name;
	private String total_amtstr;
	private String total_page;

	/**
	 * image_path is stored as given; no path or format is checked.
	 */
	private String image_path;
	private int number;

	public String getCheck_number() {
		return check_number;
	}

	public void setCheck_number(String check_number) {
		this.check_number = check_number;
	}

	public String getCheck_stat() {
		return check_stat;
	}

	public void setCheck_stat(String check_stat) {
		this.check_stat = check_stat;
	}

	public String getResult_number() {
		return result_number;
	}

	public void setResult_number(String result_number) {
		this.result_number = result_number;
	}

	/**
	 * Apply keeps its own amt as a String, so copying between the two needs a conversion.
	 */
	public int getAmt() {
		return amt;
	}

	public String getCla_name() {
		return cla_name;
	}

	public String getDept_name() {
		return dept_name;
	}

	public String getHouse_name() {
		return house_name;
	}

	public String getImage_path() {
		return image_path;
	}

	public int getNumber() {
		return number;
	}

	public String getStd_name() {
		return std_name;
	}

	public double getTotal_amt() {
		return total_amt;
	}

	public String getTotal_amtstr() {
		return total_amtstr;
	}

	public String getTotal_page() {
		return total_page;
	}

	public String getUnitname() {
		return unitname;
	}

	public void setAmt(int amt) {
		this.amt = amt;
	}

	public void setCla_name(String cla_name) {
		this.cla_name = cla_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setStd_name(String std_name) {
		this.std_name = std_name;
	}

	public void setTotal_amt(double total_amt) {
		this.total_amt = total_amt;
	}

	public void setTotal_amtstr(String total_amtstr) {
		this.total_amtstr = total_amtstr;
	}

	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}

	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}
}
