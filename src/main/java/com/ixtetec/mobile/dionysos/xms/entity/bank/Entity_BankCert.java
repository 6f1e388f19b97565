/*
 * Holds one flat record of String values, each starting as the empty string and changed only
 * through its own setter. No method reads any field but its own, so nothing is computed, validated
 * or kept in step between fields. Being Serializable, the object is written and restored field by
 * field, so the field names and types are part of its stored shape.
 */
package com.ixtetec.mobile.dionysos.xms.entity.bank;

import java.io.Serializable;

/**
 * One payment-terminal / merchant certificate (per device and VAN). Rows come from the ERP (da992t0_s01,
 * JSON keys = field names) and from the local DB; travels as the Intent extra "BANK_CERT".
 */
public class Entity_BankCert implements Serializable {

	/**
	 * Kept fixed so that adding or removing fields does not by itself change the stream
	 * identifier. When an older stream lacks a field, that field comes back as null, not "",
	 * because deserialisation runs neither this class's field initialisers nor its constructor.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as "", so a freshly built object returns "" rather than null from each
	 * getter; only an explicit set(null) makes a getter return null.
	 */
	private String CLIENT_CODE = "";
	private String VAN_TYP = "";
	/**
	 * Entity_BankResp4500 holds values under BIZ_NO, MX_ID and MX_NM where this class uses
	 * BUSINESS_NO, MXID and MXNM, so copying between the two has to map these names by hand.
	 */
	private String BUSINESS_NO = "";
	private String TERM_SN = "";
	private String SYSTEM_ID = "";
	private String TERM_ID = "";
	private String MXID = "";
	private String MXNM = "";
	private String REPR_NM = "";
	private String ADDR = "";
	private String POST_NO = "";
	private String TEL_NO = "";
	private String PK = "";
	private String MK = "";
	private String RK = "";
	private String BANK_CD = "";
	private String BANK_NAME = "";
	private String ACC_NO = "";
	/**
	 * Held as a String, not a boolean, so tests must use equals(); the "" default equals no
	 * non-empty code.
	 */
	private String CREDIT_YN = "";
	private String ASC_FG = "";
	private String PWD = "";
	private String CON_TEL_NO1 = "";
	private String CON_TEL_NO2 = "";
	private String CS_TEL = "";
	private String PAY_TYP = "";
	private String CONN2 = "";
	private String CONN3 = "";

	/**
	 * Does nothing beyond the field initialisers; callers fill the record through the setters, in
	 * any order.
	 */
	public Entity_BankCert() {}

	/**
	 * Getter & Setter
	 */
	public String getCLIENT_CODE() {
		return CLIENT_CODE;
	}

	/**
	 * Stores the argument as given, including null or untrimmed text; no setter in this class
	 * checks length or format.
	 */
	public void setCLIENT_CODE(String CLIENT_CODE) {
		this.CLIENT_CODE = CLIENT_CODE;
	}

	public String getVAN_TYP() {
		return VAN_TYP;
	}

	public void setVAN_TYP(String VAN_TYP) {
		this.VAN_TYP = VAN_TYP;
	}

	public String getBUSINESS_NO() {
		return BUSINESS_NO;
	}

	public void setBUSINESS_NO(String BUSINESS_NO) {
		this.BUSINESS_NO = BUSINESS_NO;
	}

	public String getTERM_SN() {
		return TERM_SN;
	}

	public void setTERM_SN(String TERM_SN) {
		this.TERM_SN = TERM_SN;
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

	public String getMXID() {
		return MXID;
	}

	public void setMXID(String MXID) {
		this.MXID = MXID;
	}

	public String getMXNM() {
		return MXNM;
	}

	public void setMXNM(String MXNM) {
		this.MXNM = MXNM;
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

	public String getPK() {
		return PK;
	}

	public void setPK(String PK) {
		this.PK = PK;
	}

	public String getMK() {
		return MK;
	}

	public void setMK(String MK) {
		this.MK = MK;
	}

	public String getRK() {
		return RK;
	}

	public void setRK(String RK) {
		this.RK = RK;
	}

	public String getBANK_CD() {
		return BANK_CD;
	}

	public void setBANK_CD(String BANK_CD) {
		this.BANK_CD = BANK_CD;
	}

	public String getBANK_NAME() {
		return BANK_NAME;
	}

	public void setBANK_NAME(String BANK_NAME) {
		this.BANK_NAME = BANK_NAME;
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

	public String getASC_FG() {
		return ASC_FG;
	}

	public void setASC_FG(String ASC_FG) {
		this.ASC_FG = ASC_FG;
	}

	public String getPWD() {
		return PWD;
	}

	public void setPWD(String PWD) {
		this.PWD = PWD;
	}

	public String getCON_TEL_NO1() {
		return CON_TEL_NO1;
	}

	public void setCON_TEL_NO1(String CON_TEL_NO1) {
		this.CON_TEL_NO1 = CON_TEL_NO1;
	}

	public String getCON_TEL_NO2() {
		return CON_TEL_NO2;
	}

	public void setCON_TEL_NO2(String CON_TEL_NO2) {
		this.CON_TEL_NO2 = CON_TEL_NO2;
	}

	public String getCS_TEL() {
		return CS_TEL;
	}

	public void setCS_TEL(String CS_TEL) {
		this.CS_TEL = CS_TEL;
	}

	public String getPAY_TYP() {
		return PAY_TYP;
	}

	public void setPAY_TYP(String PAY_TYP) {
		this.PAY_TYP = PAY_TYP;
	}

	public String getCONN2() {
		return CONN2;
	}

	public void setCONN2(String CONN2) {
		this.CONN2 = CONN2;
	}

	public String getCONN3() {
		return CONN3;
	}

	/**
	 * Like every setter here, it overwrites the previous value with no check, so the last call
	 * wins.
	 */
	public void setCONN3(String CONN3) {
		this.CONN3 = CONN3;
	}

}
