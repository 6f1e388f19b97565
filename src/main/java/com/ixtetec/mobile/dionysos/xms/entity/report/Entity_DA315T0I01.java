/*
 * Holds one customer's settlement row: code and name, the CRDT_FG text, an account name and six
 * long amounts. Three amounts carry the DRINK_KIND prefix and sit beside NON_DRINK_KIND_AMT,
 * LEND_ITM_RETRV_AMT and DRINK_KIND_CARD_FEE; each is set separately and starts at 0.
 * DRINK_KIND_AMT is not derived here from DRINK_KIND_SUPP_AMT and DRINK_KIND_VAT_AMT, so if the
 * three must agree the caller sets all of them.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

/**
 * Credit settlements / collections per customer.
 */
public class Entity_DA315T0I01 {

	private String CUST_CD = "";
	private String CUST_NM = "";
	/**
	 * CRDT_FG is free text with no check on its values. A field of the same name appears in
	 * Entity_InvoiceSlipMaster, where it also starts as an empty string.
	 */
	private String CRDT_FG = "";
	private String ACCT_NM = "";
	private long DRINK_KIND_SUPP_AMT;
	private long DRINK_KIND_VAT_AMT;
	private long DRINK_KIND_AMT;
	private long NON_DRINK_KIND_AMT;
	private long LEND_ITM_RETRV_AMT;
	private long DRINK_KIND_CARD_FEE;

	public Entity_DA315T0I01() {}

	/**
	 * Getter & Setter
	 */
	public String getCUST_CD() {
		return CUST_CD;
	}

	public void setCUST_CD(String CUST_CD) {
		this.CUST_CD = CUST_CD;
	}

	public String getCUST_NM() {
		return CUST_NM;
	}

	public void setCUST_NM(String CUST_NM) {
		this.CUST_NM = CUST_NM;
	}

	public String getCRDT_FG() {
		return CRDT_FG;
	}

	public void setCRDT_FG(String CRDT_FG) {
		this.CRDT_FG = CRDT_FG;
	}

	public String getACCT_NM() {
		return ACCT_NM;
	}

	public void setACCT_NM(String ACCT_NM) {
		this.ACCT_NM = ACCT_NM;
	}

	public long getDRINK_KIND_SUPP_AMT() {
		return DRINK_KIND_SUPP_AMT;
	}

	public void setDRINK_KIND_SUPP_AMT(long DRINK_KIND_SUPP_AMT) {
		this.DRINK_KIND_SUPP_AMT = DRINK_KIND_SUPP_AMT;
	}

	public long getDRINK_KIND_VAT_AMT() {
		return DRINK_KIND_VAT_AMT;
	}

	public void setDRINK_KIND_VAT_AMT(long DRINK_KIND_VAT_AMT) {
		this.DRINK_KIND_VAT_AMT = DRINK_KIND_VAT_AMT;
	}

	public long getDRINK_KIND_AMT() {
		return DRINK_KIND_AMT;
	}

	public void setDRINK_KIND_AMT(long DRINK_KIND_AMT) {
		this.DRINK_KIND_AMT = DRINK_KIND_AMT;
	}

	public long getNON_DRINK_KIND_AMT() {
		return NON_DRINK_KIND_AMT;
	}

	public void setNON_DRINK_KIND_AMT(long NON_DRINK_KIND_AMT) {
		this.NON_DRINK_KIND_AMT = NON_DRINK_KIND_AMT;
	}

	public long getLEND_ITM_RETRV_AMT() {
		return LEND_ITM_RETRV_AMT;
	}

	public void setLEND_ITM_RETRV_AMT(long LEND_ITM_RETRV_AMT) {
		this.LEND_ITM_RETRV_AMT = LEND_ITM_RETRV_AMT;
	}

	public long getDRINK_KIND_CARD_FEE() {
		return DRINK_KIND_CARD_FEE;
	}

	public void setDRINK_KIND_CARD_FEE(long DRINK_KIND_CARD_FEE) {
		this.DRINK_KIND_CARD_FEE = DRINK_KIND_CARD_FEE;
	}

}
