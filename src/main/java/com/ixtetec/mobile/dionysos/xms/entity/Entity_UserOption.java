/*
 * Holds one row from Dal_UserOption.selectAll, which mixes the user's own options with default
 * rows.
 */
package com.ixtetec.mobile.dionysos.xms.entity;

/**
 * One user option (USER_OPTION row).
 */
public class Entity_UserOption {

	/**
	 * USER_ID tells the two apart: default rows carry BonaLocalDBUtil.DEFAULT_OPTION_USER.
	 */
	private String USER_ID = "";
	private String CODE = "";
	private String DATA = "";

	public Entity_UserOption() {}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String USER_ID) {
		this.USER_ID = USER_ID;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String CODE) {
		this.CODE = CODE;
	}

	public String getDATA() {
		return DATA;
	}

	public void setDATA(String DATA) {
		this.DATA = DATA;
	}
}
