/*
 * Carries the five string values of a cancel request, each defaulting to "" and set one at a time
 * through its setter before use.
 */
package com.ixtetec.mobile.dionysos.xms.entity.credit;

/**
 * Credit-card cancel request to the payment gateway.
 */
public class Entity_CreditCancel {

	/**
	 * The caller must fill TNO. Left unset it stays "", and nothing here rejects that.
	 */
	private String TNO = "";
	private String MERCHANT_NO = "";
	private String TERM_ID = "";
	private String REQ_TX = "";
	private String MOD_TYPE = "";

	public Entity_CreditCancel() {}

	/**
	 * Getter & Setter
	 */
	public String getTNO() {
		return TNO;
	}

	public void setTNO(String TNO) {
		this.TNO = TNO;
	}

	public String getMERCHANT_NO() {
		return MERCHANT_NO;
	}

	public void setMERCHANT_NO(String MERCHANT_NO) {
		this.MERCHANT_NO = MERCHANT_NO;
	}

	public String getTERM_ID() {
		return TERM_ID;
	}

	public void setTERM_ID(String TERM_ID) {
		this.TERM_ID = TERM_ID;
	}

	public String getREQ_TX() {
		return REQ_TX;
	}

	public void setREQ_TX(String REQ_TX) {
		this.REQ_TX = REQ_TX;
	}

	public String getMOD_TYPE() {
		return MOD_TYPE;
	}

	public void setMOD_TYPE(String MOD_TYPE) {
		this.MOD_TYPE = MOD_TYPE;
	}

}
