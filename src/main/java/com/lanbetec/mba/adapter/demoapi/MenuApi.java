package com.lanbetec.mba.adapter.demoapi;

/**
 * One entry of the sliding menu: its name and whether it is the current one.
 */
public class MenuApi {
	/**
	 * The name is fixed when the entry is made; only focus can change after.
	 */
	private String name;
	private boolean focus;

	public MenuApi(String name, boolean focus) {
		this.name = name;
		this.focus = focus;
	}

	public String getName() {
		return name;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}
}
