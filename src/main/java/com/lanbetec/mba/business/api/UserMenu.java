/*
 * Pairs a menu id with a menu name, both strings stored and returned unchanged by plain accessors.
 */
package com.lanbetec.mba.business.api;

public class UserMenu {
	
    private String menu_id;
	
	private String menu_name;

	public String getMenu_id() {
		return menu_id;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}
	
	
}
