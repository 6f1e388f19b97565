/*
 * Holds the values of one reply as Strings with a getter and setter each. No total is computed
 * from the parts, so TOT_CNT equals CARD_CNT + CASH_CNT + CRDT_CNT only if the writer made it so.
 */
package com.ixtetec.mobile.dionysos.xms.entity.bank;

/**
 * VAN reply 4400: daily totals. Counts and amounts are digit strings. SYSTEM_ID stays null until a reply was parsed.
 */
public class Entity_BankResp4400 {

	private String ERR_CD = "";
	private String BANK_ERR_CD = "";
	private String ERR_MSG = "";
	/**
	 * Unlike every other field here it has no initialiser, so it reads null until setSYSTEM_ID is
	 * called, while the rest read "". Checks that work on the other fields may therefore throw on
	 * this one.
	 */
	private String SYSTEM_ID;
	/**
	 * Counts and amounts are Strings, so summing them means parsing each one, and
	 * Long.parseLong("") throws NumberFormatException. For example, CARD_AMT "15000" plus a
	 * CASH_AMT never set fails at the second parse rather than giving 15000.
	 */
	private String TOT_SUPP_AMT = "";
	private String TOT_VAT_AMT = "";
	private String TOT_GRNT_AMT = "";
	private String TOT_RETRV_AMT = "";
	private String TOT_CNT = "";
	private String TOT_AMT = "";
	private String CARD_CNT = "";
	private String CARD_AMT = "";
	private String CASH_CNT = "";
	private String CASH_AMT = "";
	private String CRDT_CNT = "";
	private String CRDT_AMT = "";
	/**
	 * TOT_REAL_AMT is stored, not computed from TOT_AMT and TOT_FEE, so no subtraction happens in
	 * this class.
	 */
	private String TOT_FEE = "";
	private String TOT_REAL_AMT = "";
	/**
	 * Cancel counts and amounts are kept apart from the other totals, and nothing here adds or
	 * subtracts them.
	 */
	private String CANCEL_CNT = "";
	private String CANCEL_AMT = "";

	public Entity_BankResp4400() {}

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

	public String getSYSTEM_ID() {
		return SYSTEM_ID;
	}

	/**
	 * Accepts null as well, which leaves the field as it was on a fresh object.
	 */
	public void setSYSTEM_ID(String SYSTEM_ID) {
		this.SYSTEM_ID = SYSTEM_ID;
	}

	public String getTOT_SUPP_AMT() {
		return TOT_SUPP_AMT;
	}

	public void setTOT_SUPP_AMT(String TOT_SUPP_AMT) {
		this.TOT_SUPP_AMT = TOT_SUPP_AMT;
	}

	public String getTOT_VAT_AMT() {
		return TOT_VAT_AMT;
	}

	public void setTOT_VAT_AMT(String TOT_VAT_AMT) {
		this.TOT_VAT_AMT = TOT_VAT_AMT;
	}

	public String getTOT_GRNT_AMT() {
		return TOT_GRNT_AMT;
	}

	public void setTOT_GRNT_AMT(String TOT_GRNT_AMT) {
		this.TOT_GRNT_AMT = TOT_GRNT_AMT;
	}

	public String getTOT_RETRV_AMT() {
		return TOT_RETRV_AMT;
	}

	public void setTOT_RETRV_AMT(String TOT_RETRV_AMT) {
		this.TOT_RETRV_AMT = TOT_RETRV_AMT;
	}

	public String getTOT_CNT() {
		return TOT_CNT;
	}

	public void setTOT_CNT(String TOT_CNT) {
		this.TOT_CNT = TOT_CNT;
	}

	public String getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(String TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

	public String getCARD_CNT() {
		return CARD_CNT;
	}

	public void setCARD_CNT(String CARD_CNT) {
		this.CARD_CNT = CARD_CNT;
	}

	public String getCARD_AMT() {
		return CARD_AMT;
	}

	public void setCARD_AMT(String CARD_AMT) {
		this.CARD_AMT = CARD_AMT;
	}

	public String getCASH_CNT() {
		return CASH_CNT;
	}

	public void setCASH_CNT(String CASH_CNT) {
		this.CASH_CNT = CASH_CNT;
	}

	public String getCASH_AMT() {
		return CASH_AMT;
	}

	public void setCASH_AMT(String CASH_AMT) {
		this.CASH_AMT = CASH_AMT;
	}

	public String getCRDT_CNT() {
		return CRDT_CNT;
	}

	public void setCRDT_CNT(String CRDT_CNT) {
		this.CRDT_CNT = CRDT_CNT;
	}

	public String getCRDT_AMT() {
		return CRDT_AMT;
	}

	public void setCRDT_AMT(String CRDT_AMT) {
		this.CRDT_AMT = CRDT_AMT;
	}

	public String getTOT_FEE() {
		return TOT_FEE;
	}

	public void setTOT_FEE(String TOT_FEE) {
		this.TOT_FEE = TOT_FEE;
	}

	public String getTOT_REAL_AMT() {
		return TOT_REAL_AMT;
	}

	public void setTOT_REAL_AMT(String TOT_REAL_AMT) {
		this.TOT_REAL_AMT = TOT_REAL_AMT;
	}

	public String getCANCEL_CNT() {
		return CANCEL_CNT;
	}

	public void setCANCEL_CNT(String CANCEL_CNT) {
		this.CANCEL_CNT = CANCEL_CNT;
	}

	public String getCANCEL_AMT() {
		return CANCEL_AMT;
	}

	public void setCANCEL_AMT(String CANCEL_AMT) {
		// Last setter; like the rest, it stores the digits as text without checking that they are
		// digits.
		this.CANCEL_AMT = CANCEL_AMT;
	}

}
