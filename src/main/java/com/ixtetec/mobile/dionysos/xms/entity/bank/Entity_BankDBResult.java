/*
 * Holds one stored result row: String fields that start as "", one String that starts as null, and
 * long amount and fee fields that start at 0, each with its own getter and setter. Nothing is
 * derived: TOT_AMT is not computed from SUPP_AMT and VAT_AMT, nor any fee from an amount, so
 * callers must set every value they need. Being Serializable, its field names and types are part
 * of its stored form.
 */
package com.ixtetec.mobile.dionysos.xms.entity.bank;

import java.io.Serializable;

/**
 * The result of one payment or cancel, as kept in the local pay-result table (BANK_RESULT).
 * BANK_PROC_NO stays null until a bank processed the payment (null or "-1" = no payment).
 */
public class Entity_BankDBResult implements Serializable {

	/**
	 * With this fixed id, a stream written before a String field was added still reads back, but
	 * that field comes back null, and a newly added long comes back 0, since the "" initialisers
	 * are not run on deserialisation.
	 */
	private static final long serialVersionUID = 1L;

	private String VAN_TYP = "";
	private String SLIP_YN = "";
	private String TELEX_FG = "";
	private String JOB_FG = "";
	private String CTR_NO = "";
	private String MX_ID = "";
	private String TERM_ID = "";
	private String TERM_COUNT = "";
	/**
	 * Having no initialiser, it is the only String field here whose getter can return null on a
	 * fresh object, so string methods on it need a null check first.
	 */
	private String BANK_PROC_NO;
	private String BANK_ERR_CD = "";
	private String ERR_CD = "";
	private String ERR_MSG = "";
	/**
	 * DATE and TIME are free Strings with no enforced format, so sorting or comparing them depends
	 * on whatever layout the writer used.
	 */
	private String DATE = "";
	private String TIME = "";
	private String DEP_BANK_CD = "";
	private String DEP_BANK_NM = "";
	/**
	 * Entity_BankResp5400 names the matching value DEP_NM, so copying from that reply needs an
	 * explicit mapping for this field.
	 */
	private String DEP_NAME = "";
	private String DEP_ACC_NO = "";
	private String WR_BANK_CD = "";
	private String WR_BANK_NM = "";
	private String WR_ACC_NO = "";
	private String WR_BIZ_NO = "";
	private String WR_NM = "";
	private String CONN1 = "";
	private String CONN2 = "";
	private String ORDER_NO = "";
	private String SLIP_NO = "";
	/**
	 * Amounts are whole numbers in a long. The default 0 looks the same as a real zero, so "never
	 * set" cannot be told from "zero" by value alone.
	 */
	private long TOT_AMT;
	private long SUPP_AMT;
	private long VAT_AMT;
	private long GRNT_AMT;
	private long RETRV_AMT;
	/**
	 * The fees are also longs starting at 0, and nothing here takes them off or adds them to any
	 * amount.
	 */
	private long CS_FEE;
	private long MX_FEE;

	public Entity_BankDBResult() {}

	/**
	 * Getter & Setter
	 */
	public String getVAN_TYP() {
		return VAN_TYP;
	}

	public void setVAN_TYP(String VAN_TYP) {
		this.VAN_TYP = VAN_TYP;
	}

	public String getSLIP_YN() {
		return SLIP_YN;
	}

	public void setSLIP_YN(String SLIP_YN) {
		this.SLIP_YN = SLIP_YN;
	}

	public String getTELEX_FG() {
		return TELEX_FG;
	}

	public void setTELEX_FG(String TELEX_FG) {
		this.TELEX_FG = TELEX_FG;
	}

	public String getJOB_FG() {
		return JOB_FG;
	}

	public void setJOB_FG(String JOB_FG) {
		this.JOB_FG = JOB_FG;
	}

	public String getCTR_NO() {
		return CTR_NO;
	}

	public void setCTR_NO(String CTR_NO) {
		this.CTR_NO = CTR_NO;
	}

	public String getMX_ID() {
		return MX_ID;
	}

	public void setMX_ID(String MX_ID) {
		this.MX_ID = MX_ID;
	}

	public String getTERM_ID() {
		return TERM_ID;
	}

	public void setTERM_ID(String TERM_ID) {
		this.TERM_ID = TERM_ID;
	}

	public String getTERM_COUNT() {
		return TERM_COUNT;
	}

	public void setTERM_COUNT(String TERM_COUNT) {
		this.TERM_COUNT = TERM_COUNT;
	}

	/**
	 * May return null, so comparisons should put the constant first or test for null before
	 * calling methods on the result.
	 */
	public String getBANK_PROC_NO() {
		return BANK_PROC_NO;
	}

	public void setBANK_PROC_NO(String BANK_PROC_NO) {
		this.BANK_PROC_NO = BANK_PROC_NO;
	}

	public String getBANK_ERR_CD() {
		return BANK_ERR_CD;
	}

	public void setBANK_ERR_CD(String BANK_ERR_CD) {
		this.BANK_ERR_CD = BANK_ERR_CD;
	}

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

	public String getDATE() {
		return DATE;
	}

	public void setDATE(String DATE) {
		this.DATE = DATE;
	}

	public String getTIME() {
		return TIME;
	}

	public void setTIME(String TIME) {
		this.TIME = TIME;
	}

	public String getDEP_BANK_CD() {
		return DEP_BANK_CD;
	}

	public void setDEP_BANK_CD(String DEP_BANK_CD) {
		this.DEP_BANK_CD = DEP_BANK_CD;
	}

	public String getDEP_BANK_NM() {
		return DEP_BANK_NM;
	}

	public void setDEP_BANK_NM(String DEP_BANK_NM) {
		this.DEP_BANK_NM = DEP_BANK_NM;
	}

	public String getDEP_NAME() {
		return DEP_NAME;
	}

	public void setDEP_NAME(String DEP_NAME) {
		this.DEP_NAME = DEP_NAME;
	}

	public String getDEP_ACC_NO() {
		return DEP_ACC_NO;
	}

	public void setDEP_ACC_NO(String DEP_ACC_NO) {
		this.DEP_ACC_NO = DEP_ACC_NO;
	}

	public String getWR_BANK_CD() {
		return WR_BANK_CD;
	}

	public void setWR_BANK_CD(String WR_BANK_CD) {
		this.WR_BANK_CD = WR_BANK_CD;
	}

	public String getWR_BANK_NM() {
		return WR_BANK_NM;
	}

	public void setWR_BANK_NM(String WR_BANK_NM) {
		this.WR_BANK_NM = WR_BANK_NM;
	}

	public String getWR_ACC_NO() {
		return WR_ACC_NO;
	}

	public void setWR_ACC_NO(String WR_ACC_NO) {
		this.WR_ACC_NO = WR_ACC_NO;
	}

	public String getWR_BIZ_NO() {
		return WR_BIZ_NO;
	}

	public void setWR_BIZ_NO(String WR_BIZ_NO) {
		this.WR_BIZ_NO = WR_BIZ_NO;
	}

	public String getWR_NM() {
		return WR_NM;
	}

	public void setWR_NM(String WR_NM) {
		this.WR_NM = WR_NM;
	}

	public String getCONN1() {
		return CONN1;
	}

	public void setCONN1(String CONN1) {
		this.CONN1 = CONN1;
	}

	public String getCONN2() {
		return CONN2;
	}

	public void setCONN2(String CONN2) {
		this.CONN2 = CONN2;
	}

	public String getORDER_NO() {
		return ORDER_NO;
	}

	public void setORDER_NO(String ORDER_NO) {
		this.ORDER_NO = ORDER_NO;
	}

	public String getSLIP_NO() {
		return SLIP_NO;
	}

	public void setSLIP_NO(String SLIP_NO) {
		this.SLIP_NO = SLIP_NO;
	}

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	/**
	 * Stores the value as given, with no check against the parts: SUPP_AMT 1000 and VAT_AMT 100
	 * with TOT_AMT 900 is kept exactly as set. Negative values are accepted too.
	 */
	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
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

	public long getCS_FEE() {
		return CS_FEE;
	}

	public void setCS_FEE(long CS_FEE) {
		this.CS_FEE = CS_FEE;
	}

	public long getMX_FEE() {
		return MX_FEE;
	}

	/**
	 * The last setter, like the others, only overwrites one field and touches nothing else.
	 */
	public void setMX_FEE(long MX_FEE) {
		this.MX_FEE = MX_FEE;
	}

}
