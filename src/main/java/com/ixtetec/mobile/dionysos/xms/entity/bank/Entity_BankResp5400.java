/*
 * Holds one reply's values: Strings starting at "" for codes, names, account numbers and the ORG_
 * values, and longs starting at 0 for amounts and a fee, each with its own getter and setter.
 * Nothing is computed; TOT_AMT is stored as given, not summed from SUPP_AMT and VAT_AMT.
 */
package com.ixtetec.mobile.dionysos.xms.entity.bank;

/**
 * VAN reply 5400: result of one earlier transaction (inquiry / cancel).
 */
public class Entity_BankResp5400 {

	private String ERR_CD = "";
	private String BANK_ERR_CD = "";
	private String ERR_MSG = "";
	private String TERM_ID = "";
	private String ORG_JOB_FG = "";
	/**
	 * ORG_DATE and ORG_TIME are Strings with no enforced format, and Entity_BankDBResult uses DATE
	 * and TIME instead of ORG_ names, so matching the two needs a field-by-field mapping.
	 */
	private String ORG_DATE = "";
	private String ORG_TIME = "";
	private String ORG_ORDER_NO = "";
	private String WR_BANK_NM = "";
	private String WR_NM = "";
	private String WR_ACC_NO = "";
	private String DEP_BANK_NM = "";
	/**
	 * Named DEP_NM here but DEP_NAME in Entity_BankDBResult, so it cannot be copied across by
	 * name.
	 */
	private String DEP_NM = "";
	private String DEP_ACC_NO = "";
	/**
	 * This class has no GRNT_AMT, RETRV_AMT or CS_FEE. A copy into a fresh Entity_BankDBResult
	 * therefore leaves those at 0 there, which reads the same as a real zero.
	 */
	private long SUPP_AMT;
	private long VAT_AMT;
	private long TOT_AMT;
	private long MX_FEE;

	public Entity_BankResp5400() {}

	/**
	 * Getter & Setter
	 */
	public String getERR_CD() {
		return ERR_CD;
	}

	public void setERR_CD(String ERR_CD) {
		this.ERR_CD = ERR_CD;
	}

	public String getBANK_ERR_CD() {
		return BANK_ERR_CD;
	}

	public void setBANK_ERR_CD(String BANK_ERR_CD) {
		this.BANK_ERR_CD = BANK_ERR_CD;
	}

	public String getERR_MSG() {
		return ERR_MSG;
	}

	public void setERR_MSG(String ERR_MSG) {
		this.ERR_MSG = ERR_MSG;
	}

	public String getTERM_ID() {
		return TERM_ID;
	}

	public void setTERM_ID(String TERM_ID) {
		this.TERM_ID = TERM_ID;
	}

	public String getORG_JOB_FG() {
		return ORG_JOB_FG;
	}

	public void setORG_JOB_FG(String ORG_JOB_FG) {
		this.ORG_JOB_FG = ORG_JOB_FG;
	}

	public String getORG_DATE() {
		return ORG_DATE;
	}

	public void setORG_DATE(String ORG_DATE) {
		this.ORG_DATE = ORG_DATE;
	}

	public String getORG_TIME() {
		return ORG_TIME;
	}

	public void setORG_TIME(String ORG_TIME) {
		this.ORG_TIME = ORG_TIME;
	}

	public String getORG_ORDER_NO() {
		return ORG_ORDER_NO;
	}

	public void setORG_ORDER_NO(String ORG_ORDER_NO) {
		this.ORG_ORDER_NO = ORG_ORDER_NO;
	}

	public String getWR_BANK_NM() {
		return WR_BANK_NM;
	}

	public void setWR_BANK_NM(String WR_BANK_NM) {
		this.WR_BANK_NM = WR_BANK_NM;
	}

	public String getWR_NM() {
		return WR_NM;
	}

	public void setWR_NM(String WR_NM) {
		this.WR_NM = WR_NM;
	}

	public String getWR_ACC_NO() {
		return WR_ACC_NO;
	}

	public void setWR_ACC_NO(String WR_ACC_NO) {
		this.WR_ACC_NO = WR_ACC_NO;
	}

	public String getDEP_BANK_NM() {
		return DEP_BANK_NM;
	}

	public void setDEP_BANK_NM(String DEP_BANK_NM) {
		this.DEP_BANK_NM = DEP_BANK_NM;
	}

	public String getDEP_NM() {
		return DEP_NM;
	}

	public void setDEP_NM(String DEP_NM) {
		this.DEP_NM = DEP_NM;
	}

	public String getDEP_ACC_NO() {
		return DEP_ACC_NO;
	}

	public void setDEP_ACC_NO(String DEP_ACC_NO) {
		this.DEP_ACC_NO = DEP_ACC_NO;
	}

	public long getSUPP_AMT() {
		return SUPP_AMT;
	}

	public void setSUPP_AMT(long SUPP_AMT) {
		this.SUPP_AMT = SUPP_AMT;
	}

	public long getVAT_AMT() {
		return VAT_AMT;
	}

	public void setVAT_AMT(long VAT_AMT) {
		this.VAT_AMT = VAT_AMT;
	}

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(long TOT_AMT) {
		// Stores the value as given: SUPP_AMT 500, VAT_AMT 50 and TOT_AMT 600 are all kept without
		// complaint.
		this.TOT_AMT = TOT_AMT;
	}

	public long getMX_FEE() {
		return MX_FEE;
	}

	public void setMX_FEE(long MX_FEE) {
		// Last setter; it writes only MX_FEE and changes no amount.
		this.MX_FEE = MX_FEE;
	}

}
