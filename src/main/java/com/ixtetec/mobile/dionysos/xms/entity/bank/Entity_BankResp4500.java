/*
 * Holds one reply's registration values as Strings that all start as "", each with a getter and
 * setter and no checks.
 */
package com.ixtetec.mobile.dionysos.xms.entity.bank;

/**
 * VAN reply 4500: merchant / terminal registration data.
 */
public class Entity_BankResp4500 {

	private String ERR_CD = "";
	private String ERR_MSG = "";
	/**
	 * Starts as "" here, whereas the field of the same name in Entity_BankResp4400 starts as null,
	 * so code handling both must not assume the same empty value.
	 */
	private String SYSTEM_ID = "";
	private String TERM_ID = "";
	private String MX_ID = "";
	/**
	 * TERM_SN, SYSTEM_ID, TERM_ID, REPR_NM, ADDR, POST_NO, TEL_NO, BANK_CD, ACC_NO and CREDIT_YN
	 * share their exact spelling with Entity_BankCert, so they can be copied across by name.
	 * BIZ_NO, MX_ID and MX_NM cannot.
	 */
	private String TERM_SN = "";
	private String BIZ_NO = "";
	private String MX_NM = "";
	private String REPR_NM = "";
	private String ADDR = "";
	private String POST_NO = "";
	private String TEL_NO = "";
	private String BANK_CD = "";
	private String ACC_NO = "";
	/**
	 * A String rather than a boolean: compare with equals(), and the "" default matches no
	 * non-empty code.
	 */
	private String CREDIT_YN = "";
	private String SOC_FG = "";

	public Entity_BankResp4500() {}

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

	public String getSYSTEM_ID() {
		return SYSTEM_ID;
	}

	public void setSYSTEM_ID(String SYSTEM_ID) {
		this.SYSTEM_ID = SYSTEM_ID;
	}

	public String getTERM_ID() {
		return TERM_ID;
	}

	public void setTERM_ID(String TERM_ID) {
		this.TERM_ID = TERM_ID;
	}

	public String getMX_ID() {
		return MX_ID;
	}

	public void setMX_ID(String MX_ID) {
		this.MX_ID = MX_ID;
	}

	public String getTERM_SN() {
		return TERM_SN;
	}

	public void setTERM_SN(String TERM_SN) {
		this.TERM_SN = TERM_SN;
	}

	public String getBIZ_NO() {
		return BIZ_NO;
	}

	public void setBIZ_NO(String BIZ_NO) {
		this.BIZ_NO = BIZ_NO;
	}

	public String getMX_NM() {
		return MX_NM;
	}

	public void setMX_NM(String MX_NM) {
		this.MX_NM = MX_NM;
	}

	public String getREPR_NM() {
		return REPR_NM;
	}

	public void setREPR_NM(String REPR_NM) {
		this.REPR_NM = REPR_NM;
	}

	public String getADDR() {
		return ADDR;
	}

	public void setADDR(String ADDR) {
		this.ADDR = ADDR;
	}

	public String getPOST_NO() {
		return POST_NO;
	}

	public void setPOST_NO(String POST_NO) {
		this.POST_NO = POST_NO;
	}

	public String getTEL_NO() {
		return TEL_NO;
	}

	public void setTEL_NO(String TEL_NO) {
		this.TEL_NO = TEL_NO;
	}

	public String getBANK_CD() {
		return BANK_CD;
	}

	public void setBANK_CD(String BANK_CD) {
		this.BANK_CD = BANK_CD;
	}

	public String getACC_NO() {
		return ACC_NO;
	}

	public void setACC_NO(String ACC_NO) {
		this.ACC_NO = ACC_NO;
	}

	public String getCREDIT_YN() {
		return CREDIT_YN;
	}

	public void setCREDIT_YN(String CREDIT_YN) {
		this.CREDIT_YN = CREDIT_YN;
	}

	public String getSOC_FG() {
		return SOC_FG;
	}

	/**
	 * Stores the value without checks, as every setter here does.
	 */
	public void setSOC_FG(String SOC_FG) {
		this.SOC_FG = SOC_FG;
	}

}
