package com.lanbetec.mba.adapter.demoapi;

/**
 * Row of the new-check list (CheckNewAdapter): a name and a time text.
 */
public class Check {
	/**
	 * Both fields start null, and the class has no setter or constructor to fill them.
	 */
	private String name;
	private String time;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}
}
