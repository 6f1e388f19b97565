/*
 * Filled by Dal_AccountInfo.selectAll, which turns NULL columns into "" and leaves out SORT_NO, so
 * the order of the list carries the sort.
 */
package com.ixtetec.mobile.dionysos.xms.entity;

/**
 * Deposit slip account (GLOBAL_DATA_ACCOUNT_INFO row).
 */
public class Entity_SlipAccount {

	/**
	 * Fields start as "", so getters return "" until a setter changes them.
	 */
	private String CRDT_FG = "";
	private String CRDT_NM = "";
	private String ACCT_FG = "";
	private String ACCT_NM = "";

	public Entity_SlipAccount() {}

	public String getCRDT_FG() {
		return CRDT_FG;
	}

	public void setCRDT_FG(String CRDT_FG) {
		this.CRDT_FG = CRDT_FG;
	}

	public String getCRDT_NM() {
		return CRDT_NM;
	}

	public void setCRDT_NM(String CRDT_NM) {
		this.CRDT_NM = CRDT_NM;
	}

	public String getACCT_FG() {
		return ACCT_FG;
	}

	public void setACCT_FG(String ACCT_FG) {
		this.ACCT_FG = ACCT_FG;
	}

	public String getACCT_NM() {
		return ACCT_NM;
	}

	public void setACCT_NM(String ACCT_NM) {
		this.ACCT_NM = ACCT_NM;
	}
}
