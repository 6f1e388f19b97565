/*
 * Holds one sale header as nineteen string fields, each starting as "" and exposed through a plain
 * getter and setter pair. The accessors do no checking or conversion: a setter stores exactly what
 * it receives and the getter returns it, so after a setter gets null its getter yields null,
 * unlike the rfid entities that substitute "". Codes and their names are kept side by side
 * (SAL_TYP with SAL_TYP_NM, CUST_CD with CUST_NM, WH_CD with WH_NM and others), and nothing here
 * keeps each pair consistent.
 */
package com.ixtetec.mobile.dionysos.xms.entity.sale;

/**
 * Sale header (da251t0e01_s01 / da251t0e02_s01 part 0).
 */
public class Entity_SaleMaster {

	/**
	 * The "" defaults mean a header that was built but never filled reads as empty strings rather
	 * than null. Only an explicit null from a setter changes that.
	 */
	private String SAL_DT = "";
	private String SAL_NO = "";
	private String SAL_TYP = "";
	private String SAL_TYP_NM = "";
	private String SAL_CHRG_CD = "";
	private String SAL_CHRG_NM = "";
	private String CUST_CD = "";
	private String CUST_NM = "";
	private String BIZR_REG_NO = "";
	private String REPR_NM = "";
	private String TEL_NO = "";
	private String ADDR = "";
	private String CUST_DESCR = "";
	private String SALE_DESCR = "";
	private String CAR_CD = "";
	private String CAR_NM = "";
	private String WH_CD = "";
	private String WH_NM = "";
	/**
	 * Stored as free text; the class does not limit it to particular values.
	 */
	private String RETRV_RCPT_AUTO_REFLCT_YN = "";

	/**
	 * The only constructor takes no arguments, so every value arrives through setters, one field
	 * at a time.
	 */
	public Entity_SaleMaster() {}

	/**
	 * Getter & Setter
	 */
	public String getSAL_DT() {
		return SAL_DT;
	}

	public void setSAL_DT(String SAL_DT) {
		this.SAL_DT = SAL_DT;
	}

	public String getSAL_NO() {
		return SAL_NO;
	}

	public void setSAL_NO(String SAL_NO) {
		this.SAL_NO = SAL_NO;
	}

	public String getSAL_TYP() {
		return SAL_TYP;
	}

	public void setSAL_TYP(String SAL_TYP) {
		this.SAL_TYP = SAL_TYP;
	}

	public String getSAL_TYP_NM() {
		return SAL_TYP_NM;
	}

	public void setSAL_TYP_NM(String SAL_TYP_NM) {
		this.SAL_TYP_NM = SAL_TYP_NM;
	}

	public String getSAL_CHRG_CD() {
		return SAL_CHRG_CD;
	}

	public void setSAL_CHRG_CD(String SAL_CHRG_CD) {
		this.SAL_CHRG_CD = SAL_CHRG_CD;
	}

	public String getSAL_CHRG_NM() {
		return SAL_CHRG_NM;
	}

	public void setSAL_CHRG_NM(String SAL_CHRG_NM) {
		this.SAL_CHRG_NM = SAL_CHRG_NM;
	}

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

	public String getBIZR_REG_NO() {
		return BIZR_REG_NO;
	}

	public void setBIZR_REG_NO(String BIZR_REG_NO) {
		this.BIZR_REG_NO = BIZR_REG_NO;
	}

	public String getREPR_NM() {
		return REPR_NM;
	}

	public void setREPR_NM(String REPR_NM) {
		this.REPR_NM = REPR_NM;
	}

	public String getTEL_NO() {
		return TEL_NO;
	}

	public void setTEL_NO(String TEL_NO) {
		this.TEL_NO = TEL_NO;
	}

	public String getADDR() {
		return ADDR;
	}

	public void setADDR(String ADDR) {
		this.ADDR = ADDR;
	}

	public String getCUST_DESCR() {
		return CUST_DESCR;
	}

	public void setCUST_DESCR(String CUST_DESCR) {
		this.CUST_DESCR = CUST_DESCR;
	}

	public String getSALE_DESCR() {
		return SALE_DESCR;
	}

	public void setSALE_DESCR(String SALE_DESCR) {
		this.SALE_DESCR = SALE_DESCR;
	}

	public String getCAR_CD() {
		return CAR_CD;
	}

	public void setCAR_CD(String CAR_CD) {
		this.CAR_CD = CAR_CD;
	}

	public String getCAR_NM() {
		return CAR_NM;
	}

	public void setCAR_NM(String CAR_NM) {
		this.CAR_NM = CAR_NM;
	}

	public String getWH_CD() {
		return WH_CD;
	}

	public void setWH_CD(String WH_CD) {
		this.WH_CD = WH_CD;
	}

	public String getWH_NM() {
		return WH_NM;
	}

	public void setWH_NM(String WH_NM) {
		this.WH_NM = WH_NM;
	}

	public String getRETRV_RCPT_AUTO_REFLCT_YN() {
		return RETRV_RCPT_AUTO_REFLCT_YN;
	}

	public void setRETRV_RCPT_AUTO_REFLCT_YN(String RETRV_RCPT_AUTO_REFLCT_YN) {
		this.RETRV_RCPT_AUTO_REFLCT_YN = RETRV_RCPT_AUTO_REFLCT_YN;
	}

}
