/*
 * Holds one deposit-slip line as four mutable fields filled through setters. The text fields start
 * as empty strings and AMT starts at 0, so an instance read before any setter call yields "" and 0
 * rather than null.
 */
package com.ixtetec.mobile.dionysos.xms.entity.invoice;

/**
 * One deposit-slip line of the invoice (da251t0r01_s01 part 2).
 */
public class Entity_InvoiceSlipMaster {

	private String CRDT_FG = "";
	private String ACCT_FG = "";
	private String ACCT_NM = "";
	private long AMT;

	public Entity_InvoiceSlipMaster() {}

	/**
	 * Getter & Setter
	 */
	public String getCRDT_FG() {
		return CRDT_FG;
	}

	public void setCRDT_FG(String CRDT_FG) {
		this.CRDT_FG = CRDT_FG;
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

	public long getAMT() {
		return AMT;
	}

	public void setAMT(long AMT) {
		this.AMT = AMT;
	}

}
