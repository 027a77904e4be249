/*
 * Holds one shared list of Goods created on the first getInstance call; goods are appended without
 * duplicate checks and looked up by std_name.
 */
package com.lanbetec.mba.util;

import com.lanbetec.mba.business.api.Goods;

import java.util.ArrayList;

public class InventoryUtil {
	
	private static InventoryUtil instance;
	private ArrayList<Goods> inventoryArray = new ArrayList<Goods>();
	
	public static InventoryUtil getInstance(){
		if(instance == null){
			instance = new InventoryUtil();
		}
		return instance;
	}
	
	public Goods findGoods(String std_name){
		for (Goods goods : inventoryArray) {
			// With repeated names the earliest added item is returned.
			if(goods.getStd_name().equals(std_name)){
				return goods;
			}
		}
		return null;
	}
	
	public void addGoods(Goods good){
		inventoryArray.add(good);
	}
	
	public ArrayList<Goods> getInventoryArray() {
		return inventoryArray;
	}

	public void setInventoryArray(ArrayList<Goods> inventoryArray) {
		this.inventoryArray = inventoryArray;
	}
	
}
