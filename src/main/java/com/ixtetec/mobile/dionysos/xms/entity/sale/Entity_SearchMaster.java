/*
 * Holds one work-list row as eighteen string fields with plain accessors. It implements
 * Serializable so the whole row can be put into and read from an Intent or Bundle as one value.
 * Every field is a String, which is itself serializable, so serialization needs no custom code. A
 * field of a non-serializable type would make writing the object fail with
 * NotSerializableException. Getters return what was stored, null included.
 */
package com.ixtetec.mobile.dionysos.xms.entity.sale;

import java.io.Serializable;

/**
 * One row of the customer / day work list; passed on as the Intent extra "TEMPLIST".
 */
public class Entity_SearchMaster implements Serializable {

	/**
	 * Java compares this number on deserialization and throws InvalidClassException when the
	 * stored and current values differ, so it stays fixed at 1.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fields start as "", so a row that was created but only partly filled still returns non-null
	 * strings for the unset columns.
	 */
	private String DT = "";
	private String SAL_TYP = "";
	private String DLIVY_STAT = "";
	private String ORD_NO = "";
	private String ORD_DT = "";
	private String SAL_NO = "";
	private String RETRV_NO = "";
	private String SLIP_NO = "";
	private String CUST_CD = "";
	private String CUST_NM = "";
	private String SAL_CHRG_CD = "";
	private String SAL_CHRG_NM = "";
	/**
	 * The closing, OX and YN flags are plain strings; no accessor checks or converts their values.
	 */
	private String IS_CLOSED = "";
	private String IS_PDA_CLOSED = "";
	private String CARD_SLIP_OX = "";
	private String TAG_OX = "";
	private String RETURN_TAG_OX = "";
	private String DEAL_DTL_PRNT_YN = "";

	/**
	 * The public no-argument constructor lets callers create a row and fill it through setters.
	 */
	public Entity_SearchMaster() {}

	/**
	 * Getter & Setter
	 */
	public String getDT() {
		return DT;
	}

	public void setDT(String DT) {
		this.DT = DT;
	}

	public String getSAL_TYP() {
		return SAL_TYP;
	}

	public void setSAL_TYP(String SAL_TYP) {
		this.SAL_TYP = SAL_TYP;
	}

	public String getDLIVY_STAT() {
		return DLIVY_STAT;
	}

	public void setDLIVY_STAT(String DLIVY_STAT) {
		this.DLIVY_STAT = DLIVY_STAT;
	}

	public String getORD_NO() {
		return ORD_NO;
	}

	public void setORD_NO(String ORD_NO) {
		this.ORD_NO = ORD_NO;
	}

	public String getORD_DT() {
		return ORD_DT;
	}

	public void setORD_DT(String ORD_DT) {
		this.ORD_DT = ORD_DT;
	}

	public String getSAL_NO() {
		return SAL_NO;
	}

	public void setSAL_NO(String SAL_NO) {
		this.SAL_NO = SAL_NO;
	}

	public String getRETRV_NO() {
		return RETRV_NO;
	}

	public void setRETRV_NO(String RETRV_NO) {
		this.RETRV_NO = RETRV_NO;
	}

	public String getSLIP_NO() {
		return SLIP_NO;
	}

	public void setSLIP_NO(String SLIP_NO) {
		this.SLIP_NO = SLIP_NO;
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

	public String getIS_CLOSED() {
		return IS_CLOSED;
	}

	public void setIS_CLOSED(String IS_CLOSED) {
		this.IS_CLOSED = IS_CLOSED;
	}

	public String getIS_PDA_CLOSED() {
		return IS_PDA_CLOSED;
	}

	public void setIS_PDA_CLOSED(String IS_PDA_CLOSED) {
		this.IS_PDA_CLOSED = IS_PDA_CLOSED;
	}

	public String getCARD_SLIP_OX() {
		return CARD_SLIP_OX;
	}

	public void setCARD_SLIP_OX(String CARD_SLIP_OX) {
		this.CARD_SLIP_OX = CARD_SLIP_OX;
	}

	public String getTAG_OX() {
		return TAG_OX;
	}

	public void setTAG_OX(String TAG_OX) {
		this.TAG_OX = TAG_OX;
	}

	public String getRETURN_TAG_OX() {
		return RETURN_TAG_OX;
	}

	public void setRETURN_TAG_OX(String RETURN_TAG_OX) {
		this.RETURN_TAG_OX = RETURN_TAG_OX;
	}

	public String getDEAL_DTL_PRNT_YN() {
		return DEAL_DTL_PRNT_YN;
	}

	public void setDEAL_DTL_PRNT_YN(String DEAL_DTL_PRNT_YN) {
		this.DEAL_DTL_PRNT_YN = DEAL_DTL_PRNT_YN;
	}

}
