/*
 * getInstance builds the holder on its first call and returns it afterwards; each caller of
 * getLanbetec then gets the same client until setLanbetec replaces it for all of them.
 */
package com.lanbetec.mba.util;

import com.lanbetec.mba.business.LanbeTec;
import com.lanbetec.mba.business.LanbeTecImpl;

/**
 * Single shared LanbeTec client, an LanbeTecImpl unless replaced through setLanbetec.
 */
public class NetWorkUtil {
	private static NetWorkUtil instance;
	private LanbeTec lanbetec = new LanbeTecImpl();
	
	public static NetWorkUtil getInstance(){
		if(instance == null){
			instance = new NetWorkUtil();
		}
		return instance;
	}
	
	private NetWorkUtil(){
		
	}

	public LanbeTec getLanbetec() {
		return lanbetec;
	}

	public void setLanbetec(LanbeTec lanbetec) {
		this.lanbetec = lanbetec;
	}
	
}
