/*
 * Holds a reply's error code, error message and key as Strings that start empty and change only
 * through their setters; its fields match Entity_BankResp8600 one for one.
 */
package com.ixtetec.mobile.dionysos.xms.entity.bank;

/**
 * VAN reply 4300: terminal key.
 */
public class Entity_BankResp4300 {

	private String ERR_CD = "";
	private String ERR_MSG = "";
	private String TERM_KEY = "";

	public Entity_BankResp4300() {}

	/**
	 * Getter & Setter
	 */
	public String getERR_CD() {
		return ERR_CD;
	}

	public void setERR_CD(String ERR_CD) {
		this.ERR_CD = ERR_CD;
	}

	public String getERR_MSG() {
		return ERR_MSG;
	}

	public void setERR_MSG(String ERR_MSG) {
		this.ERR_MSG = ERR_MSG;
	}

	public String getTERM_KEY() {
		return TERM_KEY;
	}

	public void setTERM_KEY(String TERM_KEY) {
		this.TERM_KEY = TERM_KEY;
	}

}
