/*
 * Keeps a list of warehouses in a static field, filled on a background thread started by the
 * private constructor with three built-in House entries. Adding and lookup are synchronized on the
 * instance, and getHouseList blocks until the loader thread has finished before handing out the
 * list.
 */
package com.lanbetec.mba.util;

import com.lanbetec.mba.business.api.House;

import java.util.ArrayList;

/**
 * 仓库数据管理<br>
 * 采用单例模式，使用DepotUtil.getInstance()获取唯一实例
 */
public class DepotUtil {
	private static DepotUtil instance;
	private static ArrayList<House> houseList;
	
	/**
	 * Polled by getHouseList; written by the loader thread, so volatile.
	 */
	private volatile boolean isReady = false;//仓库数据是否已初始化
	
	/**
	 * 初始化唯一的实例
	 */
	public static DepotUtil getInstance(){
		if(instance==null){
			instance = new DepotUtil();
		}
		return instance;
	}
	
	/**
	 * 私有构造函数，由getInstance()实现单例模式
	 */
	private DepotUtil(){
		houseList = new ArrayList<House>(20);
		reset();
	}
	
	private void reset() {
		if(houseList ==null)houseList = new ArrayList<House>(20);
		houseList.clear();
		isReady = false;
		Thread t = new Thread(new Runnable() {
			public void run() {
				loadData();
				// Set only after all three built-in houses are added, which is the signal
				// getHouseList waits for.
				isReady = true;
			}
		});
		t.setName("load house data");
		t.start();
		
	}
	
	/**
	 * 加载仓库数据
	 * 添加内置数据
	 */
	private void loadData(){
		//添加内置仓库
		House h1 = new House();
		h1.setHouse_id("c00000025");
		h1.setHouse_name("总部仓库");
		House h2 = new House();
		h2.setHouse_id("c00000183");
		h2.setHouse_name("北京分公司仓库");
		House h3 = new House();
		h3.setHouse_id("c00000325");
		h3.setHouse_name("管理处仓库");
		
		addHouse(h1);
		addHouse(h2);
		addHouse(h3);
	}
	
	/**
	 * 获取仓库数量
	 */
	public synchronized int getHousesSize(){
		if(houseList ==null)houseList = new ArrayList<House>(20);
		return houseList.size();
	}
	
	/**
	 * 判断是否含有仓库
	 * @param id 仓库id
	 * @return true 包含 false 未包含
	 */
	public synchronized boolean hasHouse(String id){
		if(houseList ==null||id==null)return false;
		for(House h : houseList){
			if(h!=null&&h.getHouse_id().equals(id)){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 添加仓库
	 * @param h 要添加的仓库
	 */
	public synchronized void addHouse(House h){
		// The synchronized hasHouse is called while this method already holds the same lock, which
		// Java allows because monitors are reentrant; a House whose id is already present is
		// ignored.
		if(h==null||hasHouse(h.getHouse_id()))return;
		houseList.add(h);
	}
	
	/**
	 * 获取仓库列表，等待数据加载完成后返回
	 */
	public ArrayList<House> getHouseList() {
		if(houseList ==null)houseList = new ArrayList<House>(20);
		while(!isReady){
			try {
				// Polls every 50 ms; an interrupt is printed and the wait goes on, so the call
				// returns only once loading is done.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return houseList;
	}
}
