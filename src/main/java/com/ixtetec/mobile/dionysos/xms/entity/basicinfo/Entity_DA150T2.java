/*
 * Holds one customer's sales attributes as thirty String fields, each starting as an empty string
 * and read or replaced only through its own getter and setter. Nothing here validates, converts or
 * relates the fields to one another. Any formatting, such as turning the amount strings into
 * numbers, falls to the code that fills or reads the object. Because keys follow field names,
 * renaming a field or its accessor pair changes which key it carries.
 */
package com.ixtetec.mobile.dionysos.xms.entity.basicinfo;

/**
 * Customer sales data (JSON keys = field names). The limit and dues amounts are digit strings.
 */
public class Entity_DA150T2 {

	/**
	 * Starts as "" like every field in this class, so a getter called before any setter returns an
	 * empty string, never null.
	 */
	private String SAL_CHRG_CD = "";
	private String SAL_CHRG_NM = "";
	/**
	 * MGR and MGR_NM are independent strings. Setting one never updates the other, so a caller
	 * that changes the code must set the name too.
	 */
	private String MGR = "";
	private String MGR_NM = "";
	private String REGN_NM = "";
	private String SAL_COURS_NM = "";
	private String CHAIN_STORE_NM = "";
	private String BIZ_ITM_NM = "";
	private String MBER_FG_NM = "";
	/**
	 * Kept as text. An unset value is "", not "0", so a caller that parses it with Long.parseLong
	 * must handle the empty case, which throws NumberFormatException.
	 */
	private String MBER_MM_DUES = "";
	private String ADD_UTPRI_LVL = "";
	private String CRDT_LMT_FG_NM = "";
	/**
	 * Same text form as the dues. The class does not check that it holds only digits, so whatever
	 * string is set is returned unchanged.
	 */
	private String CRDT_LMT_AMT = "";
	private String SAL_LMT_FG_NM = "";
	/**
	 * Stored apart from SAL_LMT_FG_NM with no link between them, and the class never compares this
	 * amount against CRDT_LMT_AMT either.
	 */
	private String SAL_LMT_AMT = "";
	private String RCPT_PROC_METHD_NM = "";
	private String TAX_BILL_PUB_FG_NM = "";
	/**
	 * The six fields ending in _YN are plain strings, not booleans, and any value, including
	 * lowercase or empty, is accepted as is.
	 */
	private String FEE_CRDT_REFLCT_YN = "";
	private String GRNTMN_OCCR_YN = "";
	private String VES_CRDT_OCCR_YN = "";
	private String RETRV_FEE_OCCR_YN = "";
	private String RETRV_FEE_VAT_OCCR_YN = "";
	private String RETRV_RCPT_AUTO_REFLCT_YN = "";
	private String DRINK_KIND_LCNS_NO = "";
	private String DRINK_KIND_CARD_NO = "";
	/**
	 * Held as unparsed text, so its date format is whatever string was last set.
	 */
	private String BIZR_LCNS_DT = "";
	private String COM_CHRGR_NM = "";
	private String COM_CHRGR_TEL_NO = "";
	private String COM_CHRGR_E_MAIL = "";
	private String ELEC_DOC_EMAIL = "";

	/**
	 * Leaves all thirty fields at their empty-string defaults. There is no constructor taking
	 * values, so an instance is filled field by field.
	 */
	public Entity_DA150T2() {}

	/**
	 * Getter & Setter
	 */
	public String getSAL_CHRG_CD() {
		return SAL_CHRG_CD;
	}

	/**
	 * Assigns without a null check. Storing null here replaces the "" default, and later getter
	 * calls then return null.
	 */
	public void setSAL_CHRG_CD(String SAL_CHRG_CD) {
		this.SAL_CHRG_CD = SAL_CHRG_CD;
	}

	public String getSAL_CHRG_NM() {
		return SAL_CHRG_NM;
	}

	public void setSAL_CHRG_NM(String SAL_CHRG_NM) {
		this.SAL_CHRG_NM = SAL_CHRG_NM;
	}

	public String getMGR() {
		return MGR;
	}

	public void setMGR(String MGR) {
		this.MGR = MGR;
	}

	public String getMGR_NM() {
		return MGR_NM;
	}

	public void setMGR_NM(String MGR_NM) {
		this.MGR_NM = MGR_NM;
	}

	public String getREGN_NM() {
		return REGN_NM;
	}

	public void setREGN_NM(String REGN_NM) {
		this.REGN_NM = REGN_NM;
	}

	public String getSAL_COURS_NM() {
		return SAL_COURS_NM;
	}

	public void setSAL_COURS_NM(String SAL_COURS_NM) {
		this.SAL_COURS_NM = SAL_COURS_NM;
	}

	public String getCHAIN_STORE_NM() {
		return CHAIN_STORE_NM;
	}

	public void setCHAIN_STORE_NM(String CHAIN_STORE_NM) {
		this.CHAIN_STORE_NM = CHAIN_STORE_NM;
	}

	public String getBIZ_ITM_NM() {
		return BIZ_ITM_NM;
	}

	public void setBIZ_ITM_NM(String BIZ_ITM_NM) {
		this.BIZ_ITM_NM = BIZ_ITM_NM;
	}

	public String getMBER_FG_NM() {
		return MBER_FG_NM;
	}

	public void setMBER_FG_NM(String MBER_FG_NM) {
		this.MBER_FG_NM = MBER_FG_NM;
	}

	public String getMBER_MM_DUES() {
		return MBER_MM_DUES;
	}

	public void setMBER_MM_DUES(String MBER_MM_DUES) {
		this.MBER_MM_DUES = MBER_MM_DUES;
	}

	public String getADD_UTPRI_LVL() {
		return ADD_UTPRI_LVL;
	}

	public void setADD_UTPRI_LVL(String ADD_UTPRI_LVL) {
		this.ADD_UTPRI_LVL = ADD_UTPRI_LVL;
	}

	public String getCRDT_LMT_FG_NM() {
		return CRDT_LMT_FG_NM;
	}

	public void setCRDT_LMT_FG_NM(String CRDT_LMT_FG_NM) {
		this.CRDT_LMT_FG_NM = CRDT_LMT_FG_NM;
	}

	public String getCRDT_LMT_AMT() {
		return CRDT_LMT_AMT;
	}

	/**
	 * Takes any string, including one with commas or signs. No normalization happens on the way in
	 * or out.
	 */
	public void setCRDT_LMT_AMT(String CRDT_LMT_AMT) {
		this.CRDT_LMT_AMT = CRDT_LMT_AMT;
	}

	public String getSAL_LMT_FG_NM() {
		return SAL_LMT_FG_NM;
	}

	public void setSAL_LMT_FG_NM(String SAL_LMT_FG_NM) {
		this.SAL_LMT_FG_NM = SAL_LMT_FG_NM;
	}

	public String getSAL_LMT_AMT() {
		return SAL_LMT_AMT;
	}

	public void setSAL_LMT_AMT(String SAL_LMT_AMT) {
		this.SAL_LMT_AMT = SAL_LMT_AMT;
	}

	public String getRCPT_PROC_METHD_NM() {
		return RCPT_PROC_METHD_NM;
	}

	public void setRCPT_PROC_METHD_NM(String RCPT_PROC_METHD_NM) {
		this.RCPT_PROC_METHD_NM = RCPT_PROC_METHD_NM;
	}

	public String getTAX_BILL_PUB_FG_NM() {
		return TAX_BILL_PUB_FG_NM;
	}

	public void setTAX_BILL_PUB_FG_NM(String TAX_BILL_PUB_FG_NM) {
		this.TAX_BILL_PUB_FG_NM = TAX_BILL_PUB_FG_NM;
	}

	public String getFEE_CRDT_REFLCT_YN() {
		return FEE_CRDT_REFLCT_YN;
	}

	public void setFEE_CRDT_REFLCT_YN(String FEE_CRDT_REFLCT_YN) {
		this.FEE_CRDT_REFLCT_YN = FEE_CRDT_REFLCT_YN;
	}

	public String getGRNTMN_OCCR_YN() {
		return GRNTMN_OCCR_YN;
	}

	public void setGRNTMN_OCCR_YN(String GRNTMN_OCCR_YN) {
		this.GRNTMN_OCCR_YN = GRNTMN_OCCR_YN;
	}

	public String getVES_CRDT_OCCR_YN() {
		return VES_CRDT_OCCR_YN;
	}

	public void setVES_CRDT_OCCR_YN(String VES_CRDT_OCCR_YN) {
		this.VES_CRDT_OCCR_YN = VES_CRDT_OCCR_YN;
	}

	public String getRETRV_FEE_OCCR_YN() {
		return RETRV_FEE_OCCR_YN;
	}

	public void setRETRV_FEE_OCCR_YN(String RETRV_FEE_OCCR_YN) {
		this.RETRV_FEE_OCCR_YN = RETRV_FEE_OCCR_YN;
	}

	public String getRETRV_FEE_VAT_OCCR_YN() {
		return RETRV_FEE_VAT_OCCR_YN;
	}

	public void setRETRV_FEE_VAT_OCCR_YN(String RETRV_FEE_VAT_OCCR_YN) {
		this.RETRV_FEE_VAT_OCCR_YN = RETRV_FEE_VAT_OCCR_YN;
	}

	public String getRETRV_RCPT_AUTO_REFLCT_YN() {
		return RETRV_RCPT_AUTO_REFLCT_YN;
	}

	public void setRETRV_RCPT_AUTO_REFLCT_YN(String RETRV_RCPT_AUTO_REFLCT_YN) {
		this.RETRV_RCPT_AUTO_REFLCT_YN = RETRV_RCPT_AUTO_REFLCT_YN;
	}

	public String getDRINK_KIND_LCNS_NO() {
		return DRINK_KIND_LCNS_NO;
	}

	public void setDRINK_KIND_LCNS_NO(String DRINK_KIND_LCNS_NO) {
		this.DRINK_KIND_LCNS_NO = DRINK_KIND_LCNS_NO;
	}

	public String getDRINK_KIND_CARD_NO() {
		return DRINK_KIND_CARD_NO;
	}

	public void setDRINK_KIND_CARD_NO(String DRINK_KIND_CARD_NO) {
		this.DRINK_KIND_CARD_NO = DRINK_KIND_CARD_NO;
	}

	public String getBIZR_LCNS_DT() {
		return BIZR_LCNS_DT;
	}

	public void setBIZR_LCNS_DT(String BIZR_LCNS_DT) {
		this.BIZR_LCNS_DT = BIZR_LCNS_DT;
	}

	public String getCOM_CHRGR_NM() {
		return COM_CHRGR_NM;
	}

	public void setCOM_CHRGR_NM(String COM_CHRGR_NM) {
		this.COM_CHRGR_NM = COM_CHRGR_NM;
	}

	public String getCOM_CHRGR_TEL_NO() {
		return COM_CHRGR_TEL_NO;
	}

	public void setCOM_CHRGR_TEL_NO(String COM_CHRGR_TEL_NO) {
		this.COM_CHRGR_TEL_NO = COM_CHRGR_TEL_NO;
	}

	public String getCOM_CHRGR_E_MAIL() {
		return COM_CHRGR_E_MAIL;
	}

	public void setCOM_CHRGR_E_MAIL(String COM_CHRGR_E_MAIL) {
		this.COM_CHRGR_E_MAIL = COM_CHRGR_E_MAIL;
	}

	public String getELEC_DOC_EMAIL() {
		return ELEC_DOC_EMAIL;
	}

	public void setELEC_DOC_EMAIL(String ELEC_DOC_EMAIL) {
		this.ELEC_DOC_EMAIL = ELEC_DOC_EMAIL;
	}

}
