/*
 * Holds the logged-in user's identity, client, database and warehouse values.
 * Dal_UserInfo.clearAll followed by Dal_UserInfo.insert replaces the stored row with one of these.
 */
package com.ixtetec.mobile.dionysos.xms.entity;

/**
 * Login user row (login reply part [2]); fields = JSON keys = GLOBAL_DATA_USER_INFO columns.
 */
public class Entity_UserInfo {

	/**
	 * Every field starts as "", so an entity built with the no-argument constructor keeps ""
	 * rather than null for any value it never received, unless a setter is given null.
	 */
	private String USER_ID = "";
	private String USER_NM = "";
	private String NODE_CODE = "";
	private String NODE_NAME = "";
	private String BIZR_REG_NO = "";
	private String DB_VERSION = "";
	private String DB_UID = "";
	private String CLIENT_CODE = "";
	private String WK_WH_CD = "";
	private String MOB_UZ_DT = "";

	public Entity_UserInfo() {}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String USER_ID) {
		this.USER_ID = USER_ID;
	}

	public String getUSER_NM() {
		return USER_NM;
	}

	public void setUSER_NM(String USER_NM) {
		this.USER_NM = USER_NM;
	}

	public String getNODE_CODE() {
		return NODE_CODE;
	}

	public void setNODE_CODE(String NODE_CODE) {
		this.NODE_CODE = NODE_CODE;
	}

	public String getNODE_NAME() {
		return NODE_NAME;
	}

	public void setNODE_NAME(String NODE_NAME) {
		this.NODE_NAME = NODE_NAME;
	}

	public String getBIZR_REG_NO() {
		return BIZR_REG_NO;
	}

	public void setBIZR_REG_NO(String BIZR_REG_NO) {
		this.BIZR_REG_NO = BIZR_REG_NO;
	}

	public String getDB_VERSION() {
		return DB_VERSION;
	}

	public void setDB_VERSION(String DB_VERSION) {
		this.DB_VERSION = DB_VERSION;
	}

	public String getDB_UID() {
		return DB_UID;
	}

	public void setDB_UID(String DB_UID) {
		this.DB_UID = DB_UID;
	}

	public String getCLIENT_CODE() {
		return CLIENT_CODE;
	}

	public void setCLIENT_CODE(String CLIENT_CODE) {
		this.CLIENT_CODE = CLIENT_CODE;
	}

	public String getWK_WH_CD() {
		return WK_WH_CD;
	}

	public void setWK_WH_CD(String WK_WH_CD) {
		this.WK_WH_CD = WK_WH_CD;
	}

	public String getMOB_UZ_DT() {
		return MOB_UZ_DT;
	}

	public void setMOB_UZ_DT(String MOB_UZ_DT) {
		this.MOB_UZ_DT = MOB_UZ_DT;
	}
}
