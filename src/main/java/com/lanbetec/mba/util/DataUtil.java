package com.lanbetec.mba.util;

import com.lanbetec.mba.business.api.LanbeTecUser;
import com.lanbetec.mba.business.api.ShowIndex;

/**
 * Process-wide holder of the current LanbeTecUser and ShowIndex; showIndex stays null until set.
 */
public class DataUtil {
	private static DataUtil instance;
	private ShowIndex showIndex = null;
	/**
	 * Starts with an empty user object, so getLanbeTecUser is never null unless set to null.
	 */
	private LanbeTecUser lanbeTecUser = new LanbeTecUser();
	
	public static DataUtil getInstance(){
		if(instance == null){
			instance = new DataUtil();
		}
		return instance;
	}

	public LanbeTecUser getLanbeTecUser() {
		return lanbeTecUser;
	}

	public void setLanbeTecUser(LanbeTecUser lanbeTecUser) {
		this.lanbeTecUser = lanbeTecUser;
	}

	public ShowIndex getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(ShowIndex showIndex) {
		this.showIndex = showIndex;
	}
	
}
