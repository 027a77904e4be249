/*
 * Holds one shared in-memory list of Apply records and one of LingYong records, reached through
 * getInstance, which builds the holder on its first call. Apply entries are deduplicated by
 * apply_id via findApply, while LingYong entries are appended without checks.
 */
package com.lanbetec.mba.util;

import com.lanbetec.mba.business.api.Apply;
import com.lanbetec.mba.business.api.LingYong;

import java.util.ArrayList;

public class ApplyUtil {
	
	private static ApplyUtil instance;
	private ArrayList<Apply> applyArray = new ArrayList<Apply>();
	private ArrayList<LingYong> lingyongArray = new ArrayList<LingYong>();
	
	public static ApplyUtil getInstance(){
		if(instance == null){
			instance = new ApplyUtil();
		}
		return instance;
	}
	
	public void addApply(Apply apply){
		// A repeated apply_id is ignored, so the first record added with that id is kept.
		if(findApply(apply.getApply_id())==null){
			applyArray.add(apply);
		}
	}
	
	public void addLingYong(LingYong v){
		lingyongArray.add(v);
	}
	
	public Apply findApply(String apply_id){
		for (Apply apply : applyArray) {
			if(apply.getApply_id().equals(apply_id)){
				return apply;
			}
		}
		return null;
	}
	
	public ArrayList<Apply> getApplyArray() {
		return applyArray;
	}

	public ArrayList<LingYong> getLingyongArray() {
		return lingyongArray;
	}

	public void setApplyArray(ArrayList<Apply> applyArray) {
		this.applyArray = applyArray;
	}

	public void setLingyongArray(ArrayList<LingYong> lingyongArray) {
		this.lingyongArray = lingyongArray;
	}
	
}
