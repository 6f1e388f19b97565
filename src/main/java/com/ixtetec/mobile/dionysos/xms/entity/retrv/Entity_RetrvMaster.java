/*
 * Holds eleven text fields for one container retrieval header, each starting as an empty string
 * and stored as given by its setter. Nothing here parses or checks DT, BIZR_REG_NO or TEL_NO, so
 * format checks belong to the code that fills or reads them. The lines live in separate
 * Entity_RetrvDetail objects, and neither class holds a reference to the other, so the caller must
 * keep a header and its lines together.
 */
package com.ixtetec.mobile.dionysos.xms.entity.retrv;

/**
 * Container retrieval header.
 */
public class Entity_RetrvMaster {

	/**
	 * DT is free text, so comparing or sorting headers by it follows string order only.
	 */
	private String DT = "";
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

	public Entity_RetrvMaster() {}

	/**
	 * Getter & Setter
	 */
	public String getDT() {
		return DT;
	}

	public void setDT(String DT) {
		this.DT = DT;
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

}
