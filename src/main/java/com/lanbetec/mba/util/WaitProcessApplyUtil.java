/*
 * Holds one shared list of Apply records, created on the first getInstance call, with lookup by
 * apply_id.
 */
package com.lanbetec.mba.util;

import com.lanbetec.mba.business.api.Apply;

import java.util.ArrayList;

public class WaitProcessApplyUtil {
	
	private static WaitProcessApplyUtil instance;
	private ArrayList<Apply> waitProcessApplyArray = new ArrayList<Apply>();
	
	public static WaitProcessApplyUtil getInstance(){
		if(instance == null){
			instance = new WaitProcessApplyUtil();
		}
		return instance;
	}
	
	public Apply findApply(String apply_id){
		for (Apply apply : waitProcessApplyArray) {
			if(apply.getApply_id().equals(apply_id)){
				return apply;
			}
		}
		return null;
	}
	
	public void addApply(Apply apply){
		// Unlike ApplyUtil.addApply, no duplicate check is made, so one apply_id can appear
		// several times and findApply returns the earliest.
		waitProcessApplyArray.add(apply);
	}

	public ArrayList<Apply> getWaitProcessApplyArray() {
		return waitProcessApplyArray;
	}
	public void setWaitProcessApplyArray(ArrayList<Apply> waitProcessApplyArray) {
		this.waitProcessApplyArray = waitProcessApplyArray;
	}
	
}
