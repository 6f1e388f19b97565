/*
 * Collects one card payment request: thirteen String fields defaulting to "" and six long amount
 * fields defaulting to 0, each set independently through its setter. No method computes or
 * cross-checks values. The caller must make the amounts agree and fill the merchant, terminal and
 * card data before the object is used.
 */
package com.ixtetec.mobile.dionysos.xms.entity.credit;

/**
 * Credit-card pay request to the payment gateway.
 */
public class Entity_CreditPay {

	private String MERCHANT_NO = "";
	private String TERM_ID = "";
	/**
	 * Kept as one unformatted string. The class neither strips spaces or dashes nor masks digits.
	 */
	private String CARD_NO = "";
	/**
	 * Year and month are separate strings with no range check, so a value such as "13" for the
	 * month is stored as given.
	 */
	private String EXPIRY_YY = "";
	private String EXPIRY_MM = "";
	private String QUOTA = "";
	private String QUOTA_NM = "";
	private String CARD_PAY_METHOD = "";
	private String CURRENTCY = "";
	private String SITE_NM = "";
	private String PAY_METHOD = "";
	private String QUOTA_OPT = "";
	private String REQ_TX = "";
	/**
	 * Amounts are long and start at 0, so an amount never set cannot be told apart from a real
	 * zero.
	 */
	private long SUM_AMT;
	private long SUPP_AMT;
	private long VAT_AMT;
	private long GRNT_AMT;
	private long RETRV_AMT;
	/**
	 * Stored, not derived: setting SUM_AMT to 10000 and VAT_AMT to 1000 leaves TOT_AMT at 0 until
	 * setTOT_AMT is called.
	 */
	private long TOT_AMT;

	public Entity_CreditPay() {}

	/**
	 * Getter & Setter
	 */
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

	public String getCARD_NO() {
		return CARD_NO;
	}

	public void setCARD_NO(String CARD_NO) {
		this.CARD_NO = CARD_NO;
	}

	public String getEXPIRY_YY() {
		return EXPIRY_YY;
	}

	public void setEXPIRY_YY(String EXPIRY_YY) {
		this.EXPIRY_YY = EXPIRY_YY;
	}

	public String getEXPIRY_MM() {
		return EXPIRY_MM;
	}

	public void setEXPIRY_MM(String EXPIRY_MM) {
		this.EXPIRY_MM = EXPIRY_MM;
	}

	public String getQUOTA() {
		return QUOTA;
	}

	public void setQUOTA(String QUOTA) {
		this.QUOTA = QUOTA;
	}

	public String getQUOTA_NM() {
		return QUOTA_NM;
	}

	public void setQUOTA_NM(String QUOTA_NM) {
		this.QUOTA_NM = QUOTA_NM;
	}

	public String getCARD_PAY_METHOD() {
		return CARD_PAY_METHOD;
	}

	public void setCARD_PAY_METHOD(String CARD_PAY_METHOD) {
		this.CARD_PAY_METHOD = CARD_PAY_METHOD;
	}

	public String getCURRENTCY() {
		return CURRENTCY;
	}

	public void setCURRENTCY(String CURRENTCY) {
		this.CURRENTCY = CURRENTCY;
	}

	public String getSITE_NM() {
		return SITE_NM;
	}

	public void setSITE_NM(String SITE_NM) {
		this.SITE_NM = SITE_NM;
	}

	public String getPAY_METHOD() {
		return PAY_METHOD;
	}

	public void setPAY_METHOD(String PAY_METHOD) {
		this.PAY_METHOD = PAY_METHOD;
	}

	public String getQUOTA_OPT() {
		return QUOTA_OPT;
	}

	public void setQUOTA_OPT(String QUOTA_OPT) {
		this.QUOTA_OPT = QUOTA_OPT;
	}

	public String getREQ_TX() {
		return REQ_TX;
	}

	public void setREQ_TX(String REQ_TX) {
		this.REQ_TX = REQ_TX;
	}

	public long getSUM_AMT() {
		return SUM_AMT;
	}

	public void setSUM_AMT(long SUM_AMT) {
		this.SUM_AMT = SUM_AMT;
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

	public long getGRNT_AMT() {
		return GRNT_AMT;
	}

	public void setGRNT_AMT(long GRNT_AMT) {
		this.GRNT_AMT = GRNT_AMT;
	}

	public long getRETRV_AMT() {
		return RETRV_AMT;
	}

	public void setRETRV_AMT(long RETRV_AMT) {
		this.RETRV_AMT = RETRV_AMT;
	}

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

}
