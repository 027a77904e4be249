/*
 * Keeps one shared list of Bills, created on the first getInstance call, with addBills adding a
 * record only when findBills finds no entry with the same outin_id.
 */
package com.lanbetec.mba.util;

import com.lanbetec.mba.business.api.Bills;

import java.util.ArrayList;

public class BillsUtil {
	private static BillsUtil instance;
	private ArrayList<Bills> billsArray = new ArrayList<Bills>();

	public static BillsUtil getInstance(){
		if(instance == null){
			instance = new BillsUtil();
		}
		return instance;
	}
	
	
	/**
	 * The match is on outin_id; null when absent.
	 */
	public Bills findBills(String outin_id) {
		for (Bills bills : billsArray) {
			if(bills.getOutin_id().equals(outin_id)){
				return bills;
			}
		}
		return null;
	}

	public void addBills(Bills bills) {
		// A duplicate outin_id leaves the existing record in place and drops the new one.
		if(findBills(bills.getOutin_id())==null){
			billsArray.add(bills);
		}
	}
	
	public ArrayList<Bills> getBillsArray() {
		return billsArray;
	}
	public void setBillsArray(ArrayList<Bills> billsArray) {
		this.billsArray = billsArray;
	}
	
	
}
