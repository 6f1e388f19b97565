/*
 * Holds one record of values, every one a String starting as "", with a matching getter and
 * setter; nothing is parsed, computed or checked. It does not implement Serializable, so writing
 * it to a Java object stream throws NotSerializableException.
 */
package com.ixtetec.mobile.dionysos.xms.entity.basicinfo;

/**
 * Customer basic data (JSON keys = field names).
 */
public class Entity_DA150T0 {

	/**
	 * Each field is read and written on its own; no method here looks at two fields together.
	 */
	private String CUST_CD = "";
	private String CUST_NM = "";
	private String CUST_ABB_NM = "";
	/**
	 * Paired fields such as CUST_STAT and CUST_STAT_NM, COMB_CUST_CD and COMB_CUST_NM, or
	 * MATCH_CUST_CD and MATCH_CUST_NM are stored independently. Setting one leaves the other
	 * unchanged, so callers must set both to keep them consistent.
	 */
	private String CUST_STAT = "";
	private String CUST_STAT_NM = "";
	private String CUST_CLSS_NM = "";
	private String NODE_NAME = "";
	/**
	 * The _NO fields are Strings, so leading zeros and separators survive exactly as set. Parsing
	 * one into a number would drop a leading 0, for example "012" becomes 12.
	 */
	private String BIZR_REG_NO = "";
	private String CORP_REG_NO = "";
	private String RESID_REG_NO = "";
	private String TYPE_BIZR_NO = "";
	/**
	 * Same name as the field in Entity_BankCert and Entity_BankResp4500, so this value alone of
	 * the three classes' shared data can be copied by name.
	 */
	private String REPR_NM = "";
	private String REPR_BIRDT = "";
	private String REPR_MOBLPHON_NO = "";
	private String REPR_POST_NO = "";
	private String REPR_ADDR1 = "";
	private String REPR_ADDR2 = "";
	private String BIZCND = "";
	private String INDSTYP = "";
	private String BIZPLC_POST_NO = "";
	private String BIZPLC_ADDR1 = "";
	private String BIZPLC_ADDR2 = "";
	private String BIZPLC_TEL_NO1 = "";
	private String BIZPLC_TEL_NO2 = "";
	private String BIZPLC_FAX_NO = "";
	/**
	 * The fields ending in _YN are plain Strings, not booleans, so any test must use equals(); the
	 * "" default matches no non-empty value.
	 */
	private String BIZR_REG_LC_CSTDY_YN = "";
	/**
	 * Stored as text only; it is not parsed or checked as a URL here.
	 */
	private String COM_URL = "";
	private String SMS_TEL_NO = "";
	private String SMS_TRNSM_YN = "";
	private String E_TAX_TRNSM_YN = "";
	private String BILL_COMB_PUB_YN = "";
	private String COMB_CUST_CD = "";
	private String COMB_CUST_NM = "";
	private String MATCH_CUST_CD = "";
	private String MATCH_CUST_NM = "";
	/**
	 * Named BANK_NM and ACCT_NO here but BANK_NAME and ACC_NO in Entity_BankCert, so a copy
	 * between them must map these by hand.
	 */
	private String BANK_NM = "";
	private String ACCT_NO = "";
	private String CRDT_CARD_NO = "";
	private String CARD_CLSS_NM = "";
	private String FRCHS_NO = "";
	private String INSTTN_NO = "";
	private String DPST_WK = "";
	private String RCPT_CYCLE_NM = "";
	private String CLDR_FG_NM = "";
	/**
	 * APP_DT and CLOSR_DT are Strings, so comparing them orders them by characters, not by time,
	 * unless every value uses one fixed-width layout.
	 */
	private String APP_DT = "";
	private String CLOSR_DT = "";
	/**
	 * DESCR and DTL_DESCR have no length limit in this class; any limit lies with whoever stores
	 * or shows them.
	 */
	private String DESCR = "";
	private String DTL_DESCR = "";
	/**
	 * X_LAT and Y_LAT are Strings, so numeric use needs Double.parseDouble, which throws
	 * NumberFormatException on the "" default and on null.
	 */
	private String X_LAT = "";
	private String Y_LAT = "";
	/**
	 * Settable like any other field; nothing here fills INS_DTTM or INS_USER_ID when the object is
	 * created.
	 */
	private String INS_DTTM = "";
	private String INS_USER_ID = "";

	/**
	 * Runs only the field initialisers, so a new object reads "" from every getter until a setter
	 * is called.
	 */
	public Entity_DA150T0() {}

	/**
	 * Getter & Setter
	 */
	public String getCUST_CD() {
		// Returns the stored reference as is, with no trimming or default applied when a setter
		// stored null.
		return CUST_CD;
	}

	public void setCUST_CD(String CUST_CD) {
		// Stores the reference as given. Null is accepted and later returned by getCUST_CD,
		// replacing the "" default.
		this.CUST_CD = CUST_CD;
	}

	public String getCUST_NM() {
		return CUST_NM;
	}

	public void setCUST_NM(String CUST_NM) {
		this.CUST_NM = CUST_NM;
	}

	public String getCUST_ABB_NM() {
		return CUST_ABB_NM;
	}

	public void setCUST_ABB_NM(String CUST_ABB_NM) {
		this.CUST_ABB_NM = CUST_ABB_NM;
	}

	public String getCUST_STAT() {
		return CUST_STAT;
	}

	public void setCUST_STAT(String CUST_STAT) {
		this.CUST_STAT = CUST_STAT;
	}

	public String getCUST_STAT_NM() {
		return CUST_STAT_NM;
	}

	public void setCUST_STAT_NM(String CUST_STAT_NM) {
		// Changing the name field does not touch CUST_STAT, and the reverse also holds.
		this.CUST_STAT_NM = CUST_STAT_NM;
	}

	public String getCUST_CLSS_NM() {
		return CUST_CLSS_NM;
	}

	public void setCUST_CLSS_NM(String CUST_CLSS_NM) {
		this.CUST_CLSS_NM = CUST_CLSS_NM;
	}

	public String getNODE_NAME() {
		return NODE_NAME;
	}

	public void setNODE_NAME(String NODE_NAME) {
		this.NODE_NAME = NODE_NAME;
	}

	public String getBIZR_REG_NO() {
		return BIZR_REG_NO;
	}

	public void setBIZR_REG_NO(String BIZR_REG_NO) {
		this.BIZR_REG_NO = BIZR_REG_NO;
	}

	public String getCORP_REG_NO() {
		return CORP_REG_NO;
	}

	public void setCORP_REG_NO(String CORP_REG_NO) {
		this.CORP_REG_NO = CORP_REG_NO;
	}

	public String getRESID_REG_NO() {
		return RESID_REG_NO;
	}

	public void setRESID_REG_NO(String RESID_REG_NO) {
		this.RESID_REG_NO = RESID_REG_NO;
	}

	public String getTYPE_BIZR_NO() {
		return TYPE_BIZR_NO;
	}

	public void setTYPE_BIZR_NO(String TYPE_BIZR_NO) {
		this.TYPE_BIZR_NO = TYPE_BIZR_NO;
	}

	public String getREPR_NM() {
		return REPR_NM;
	}

	public void setREPR_NM(String REPR_NM) {
		this.REPR_NM = REPR_NM;
	}

	public String getREPR_BIRDT() {
		return REPR_BIRDT;
	}

	public void setREPR_BIRDT(String REPR_BIRDT) {
		this.REPR_BIRDT = REPR_BIRDT;
	}

	public String getREPR_MOBLPHON_NO() {
		return REPR_MOBLPHON_NO;
	}

	public void setREPR_MOBLPHON_NO(String REPR_MOBLPHON_NO) {
		this.REPR_MOBLPHON_NO = REPR_MOBLPHON_NO;
	}

	public String getREPR_POST_NO() {
		return REPR_POST_NO;
	}

	public void setREPR_POST_NO(String REPR_POST_NO) {
		this.REPR_POST_NO = REPR_POST_NO;
	}

	public String getREPR_ADDR1() {
		return REPR_ADDR1;
	}

	public void setREPR_ADDR1(String REPR_ADDR1) {
		this.REPR_ADDR1 = REPR_ADDR1;
	}

	public String getREPR_ADDR2() {
		return REPR_ADDR2;
	}

	public void setREPR_ADDR2(String REPR_ADDR2) {
		this.REPR_ADDR2 = REPR_ADDR2;
	}

	public String getBIZCND() {
		return BIZCND;
	}

	public void setBIZCND(String BIZCND) {
		this.BIZCND = BIZCND;
	}

	public String getINDSTYP() {
		return INDSTYP;
	}

	public void setINDSTYP(String INDSTYP) {
		this.INDSTYP = INDSTYP;
	}

	public String getBIZPLC_POST_NO() {
		return BIZPLC_POST_NO;
	}

	public void setBIZPLC_POST_NO(String BIZPLC_POST_NO) {
		this.BIZPLC_POST_NO = BIZPLC_POST_NO;
	}

	public String getBIZPLC_ADDR1() {
		return BIZPLC_ADDR1;
	}

	public void setBIZPLC_ADDR1(String BIZPLC_ADDR1) {
		this.BIZPLC_ADDR1 = BIZPLC_ADDR1;
	}

	public String getBIZPLC_ADDR2() {
		return BIZPLC_ADDR2;
	}

	public void setBIZPLC_ADDR2(String BIZPLC_ADDR2) {
		this.BIZPLC_ADDR2 = BIZPLC_ADDR2;
	}

	public String getBIZPLC_TEL_NO1() {
		return BIZPLC_TEL_NO1;
	}

	public void setBIZPLC_TEL_NO1(String BIZPLC_TEL_NO1) {
		this.BIZPLC_TEL_NO1 = BIZPLC_TEL_NO1;
	}

	public String getBIZPLC_TEL_NO2() {
		return BIZPLC_TEL_NO2;
	}

	public void setBIZPLC_TEL_NO2(String BIZPLC_TEL_NO2) {
		this.BIZPLC_TEL_NO2 = BIZPLC_TEL_NO2;
	}

	public String getBIZPLC_FAX_NO() {
		return BIZPLC_FAX_NO;
	}

	public void setBIZPLC_FAX_NO(String BIZPLC_FAX_NO) {
		this.BIZPLC_FAX_NO = BIZPLC_FAX_NO;
	}

	public String getBIZR_REG_LC_CSTDY_YN() {
		return BIZR_REG_LC_CSTDY_YN;
	}

	public void setBIZR_REG_LC_CSTDY_YN(String BIZR_REG_LC_CSTDY_YN) {
		this.BIZR_REG_LC_CSTDY_YN = BIZR_REG_LC_CSTDY_YN;
	}

	public String getCOM_URL() {
		return COM_URL;
	}

	public void setCOM_URL(String COM_URL) {
		this.COM_URL = COM_URL;
	}

	public String getSMS_TEL_NO() {
		return SMS_TEL_NO;
	}

	public void setSMS_TEL_NO(String SMS_TEL_NO) {
		this.SMS_TEL_NO = SMS_TEL_NO;
	}

	public String getSMS_TRNSM_YN() {
		return SMS_TRNSM_YN;
	}

	public void setSMS_TRNSM_YN(String SMS_TRNSM_YN) {
		this.SMS_TRNSM_YN = SMS_TRNSM_YN;
	}

	public String getE_TAX_TRNSM_YN() {
		return E_TAX_TRNSM_YN;
	}

	public void setE_TAX_TRNSM_YN(String E_TAX_TRNSM_YN) {
		this.E_TAX_TRNSM_YN = E_TAX_TRNSM_YN;
	}

	public String getBILL_COMB_PUB_YN() {
		return BILL_COMB_PUB_YN;
	}

	public void setBILL_COMB_PUB_YN(String BILL_COMB_PUB_YN) {
		this.BILL_COMB_PUB_YN = BILL_COMB_PUB_YN;
	}

	public String getCOMB_CUST_CD() {
		return COMB_CUST_CD;
	}

	public void setCOMB_CUST_CD(String COMB_CUST_CD) {
		// Does not update COMB_CUST_NM; the code and name must be set together to stay in step.
		this.COMB_CUST_CD = COMB_CUST_CD;
	}

	public String getCOMB_CUST_NM() {
		return COMB_CUST_NM;
	}

	public void setCOMB_CUST_NM(String COMB_CUST_NM) {
		this.COMB_CUST_NM = COMB_CUST_NM;
	}

	public String getMATCH_CUST_CD() {
		return MATCH_CUST_CD;
	}

	public void setMATCH_CUST_CD(String MATCH_CUST_CD) {
		// Does not update MATCH_CUST_NM, which keeps whatever it held before.
		this.MATCH_CUST_CD = MATCH_CUST_CD;
	}

	public String getMATCH_CUST_NM() {
		return MATCH_CUST_NM;
	}

	public void setMATCH_CUST_NM(String MATCH_CUST_NM) {
		this.MATCH_CUST_NM = MATCH_CUST_NM;
	}

	public String getBANK_NM() {
		return BANK_NM;
	}

	public void setBANK_NM(String BANK_NM) {
		this.BANK_NM = BANK_NM;
	}

	public String getACCT_NO() {
		return ACCT_NO;
	}

	public void setACCT_NO(String ACCT_NO) {
		this.ACCT_NO = ACCT_NO;
	}

	public String getCRDT_CARD_NO() {
		return CRDT_CARD_NO;
	}

	public void setCRDT_CARD_NO(String CRDT_CARD_NO) {
		this.CRDT_CARD_NO = CRDT_CARD_NO;
	}

	public String getCARD_CLSS_NM() {
		return CARD_CLSS_NM;
	}

	public void setCARD_CLSS_NM(String CARD_CLSS_NM) {
		this.CARD_CLSS_NM = CARD_CLSS_NM;
	}

	public String getFRCHS_NO() {
		return FRCHS_NO;
	}

	public void setFRCHS_NO(String FRCHS_NO) {
		this.FRCHS_NO = FRCHS_NO;
	}

	public String getINSTTN_NO() {
		return INSTTN_NO;
	}

	public void setINSTTN_NO(String INSTTN_NO) {
		this.INSTTN_NO = INSTTN_NO;
	}

	public String getDPST_WK() {
		return DPST_WK;
	}

	public void setDPST_WK(String DPST_WK) {
		this.DPST_WK = DPST_WK;
	}

	public String getRCPT_CYCLE_NM() {
		return RCPT_CYCLE_NM;
	}

	public void setRCPT_CYCLE_NM(String RCPT_CYCLE_NM) {
		this.RCPT_CYCLE_NM = RCPT_CYCLE_NM;
	}

	public String getCLDR_FG_NM() {
		return CLDR_FG_NM;
	}

	public void setCLDR_FG_NM(String CLDR_FG_NM) {
		this.CLDR_FG_NM = CLDR_FG_NM;
	}

	public String getAPP_DT() {
		return APP_DT;
	}

	public void setAPP_DT(String APP_DT) {
		// Accepts any text; no check is made that it is a date or that it comes before CLOSR_DT.
		this.APP_DT = APP_DT;
	}

	public String getCLOSR_DT() {
		return CLOSR_DT;
	}

	public void setCLOSR_DT(String CLOSR_DT) {
		this.CLOSR_DT = CLOSR_DT;
	}

	public String getDESCR() {
		return DESCR;
	}

	public void setDESCR(String DESCR) {
		this.DESCR = DESCR;
	}

	public String getDTL_DESCR() {
		return DTL_DESCR;
	}

	public void setDTL_DESCR(String DTL_DESCR) {
		this.DTL_DESCR = DTL_DESCR;
	}

	public String getX_LAT() {
		return X_LAT;
	}

	public void setX_LAT(String X_LAT) {
		// Stores the text without range or format checks, so a value that will not parse is only
		// found when someone parses it.
		this.X_LAT = X_LAT;
	}

	public String getY_LAT() {
		return Y_LAT;
	}

	public void setY_LAT(String Y_LAT) {
		this.Y_LAT = Y_LAT;
	}

	public String getINS_DTTM() {
		return INS_DTTM;
	}

	public void setINS_DTTM(String INS_DTTM) {
		this.INS_DTTM = INS_DTTM;
	}

	public String getINS_USER_ID() {
		return INS_USER_ID;
	}

	public void setINS_USER_ID(String INS_USER_ID) {
		// Last setter; it overwrites INS_USER_ID unconditionally, so a later call replaces the
		// earlier value.
		this.INS_USER_ID = INS_USER_ID;
	}

}
