/*
 * Holds one invoice header: seventeen String fields defaulting to "" and nineteen long balance and
 * amount fields defaulting to 0, each exposed through its own getter and setter. No method derives
 * one amount from another. Every total and balance must be set explicitly, and the object keeps
 * whatever mix of values it was given. An amount never set cannot be told apart from a real zero.
 */
package com.ixtetec.mobile.dionysos.xms.entity.invoice;

/**
 * Invoice / receipt header (da251t0r01_s01 part 3; JSON keys = field names).
 */
public class Entity_Invoice {

	/**
	 * The date is held as text, so the class imposes no format. Ordering or comparing invoices by
	 * it depends on the string form callers set.
	 */
	private String DT = "";
	private String CUST_CD = "";
	private String CUST_NM = "";
	private String SAL_CHRG_CD = "";
	private String SAL_CHRG_NM = "";
	private String SAL_TYP = "";
	private String BIZR_REG_NO = "";
	private String REPR_NM = "";
	private String TEL_NO = "";
	private String ADDR = "";
	private String CUST_DESCR = "";
	private String SALE_DESCR = "";
	private String REPR_MOBLPHON_NO = "";
	/**
	 * A plain string, not a boolean. Nothing checks it against SMS_TEL_NO, so a set flag with an
	 * empty number is accepted.
	 */
	private String SMS_TRNSM_YN = "";
	private String SMS_TEL_NO = "";
	private String BIZ_ITM = "";
	private String FEE_CRDT_REFLCT_YN = "";
	/**
	 * PRE_BAL, A_PRE_BAL and B_PRE_BAL are stored separately. Setting the two prefixed values to
	 * 300 and 200 leaves PRE_BAL at 0 until it is set, since no sum is computed.
	 */
	private long PRE_BAL;
	private long A_PRE_BAL;
	private long B_PRE_BAL;
	private long SUM_AMT;
	private long SUPP_AMT;
	private long VAT_AMT;
	private long GRNT_AMT;
	private long RETRV_AMT;
	/**
	 * Stored, not computed from SUPP_AMT, VAT_AMT, GRNT_AMT and RETRV_AMT. A caller that changes
	 * any of those must reset this one too.
	 */
	private long TOT_AMT;
	private long CRD_AMT;
	/**
	 * Signed long like the other amounts, so a negative value is stored as is. No field here is
	 * clamped at 0.
	 */
	private long JENMISU;
	private long SLIP_TOT_AMT;
	/**
	 * CUR_BAL and its A_ and B_ variants are independent, and the class never checks CUR_BAL
	 * against PRE_BAL plus this invoice's amounts.
	 */
	private long CUR_BAL;
	private long A_CUR_BAL;
	private long B_CUR_BAL;
	private long LEND_AMT1;
	private long LEND_AMT2;
	/**
	 * Not derived from LEND_AMT1 and LEND_AMT2. With 100 and 50 set, this still returns 0 unless
	 * setLEND_AMT_TOT(150) is called.
	 */
	private long LEND_AMT_TOT;
	private long OVERDUE_AMT;

	/**
	 * Starts every string at "" and every amount at 0. There is no all-fields constructor.
	 */
	public Entity_Invoice() {}

	/**
	 * Getter & Setter
	 */
	public String getDT() {
		return DT;
	}

	public void setDT(String DT) {
		this.DT = DT;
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

	public String getSAL_TYP() {
		return SAL_TYP;
	}

	public void setSAL_TYP(String SAL_TYP) {
		this.SAL_TYP = SAL_TYP;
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

	public String getREPR_MOBLPHON_NO() {
		return REPR_MOBLPHON_NO;
	}

	public void setREPR_MOBLPHON_NO(String REPR_MOBLPHON_NO) {
		this.REPR_MOBLPHON_NO = REPR_MOBLPHON_NO;
	}

	public String getSMS_TRNSM_YN() {
		return SMS_TRNSM_YN;
	}

	public void setSMS_TRNSM_YN(String SMS_TRNSM_YN) {
		this.SMS_TRNSM_YN = SMS_TRNSM_YN;
	}

	public String getSMS_TEL_NO() {
		return SMS_TEL_NO;
	}

	public void setSMS_TEL_NO(String SMS_TEL_NO) {
		this.SMS_TEL_NO = SMS_TEL_NO;
	}

	public String getBIZ_ITM() {
		return BIZ_ITM;
	}

	public void setBIZ_ITM(String BIZ_ITM) {
		this.BIZ_ITM = BIZ_ITM;
	}

	public String getFEE_CRDT_REFLCT_YN() {
		return FEE_CRDT_REFLCT_YN;
	}

	public void setFEE_CRDT_REFLCT_YN(String FEE_CRDT_REFLCT_YN) {
		this.FEE_CRDT_REFLCT_YN = FEE_CRDT_REFLCT_YN;
	}

	public long getPRE_BAL() {
		return PRE_BAL;
	}

	public void setPRE_BAL(long PRE_BAL) {
		this.PRE_BAL = PRE_BAL;
	}

	public long getA_PRE_BAL() {
		return A_PRE_BAL;
	}

	public void setA_PRE_BAL(long A_PRE_BAL) {
		this.A_PRE_BAL = A_PRE_BAL;
	}

	public long getB_PRE_BAL() {
		return B_PRE_BAL;
	}

	public void setB_PRE_BAL(long B_PRE_BAL) {
		this.B_PRE_BAL = B_PRE_BAL;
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

	/**
	 * Overwrites the stored total only, and no other field is touched.
	 */
	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

	public long getCRD_AMT() {
		return CRD_AMT;
	}

	public void setCRD_AMT(long CRD_AMT) {
		this.CRD_AMT = CRD_AMT;
	}

	public long getJENMISU() {
		return JENMISU;
	}

	public void setJENMISU(long JENMISU) {
		this.JENMISU = JENMISU;
	}

	public long getSLIP_TOT_AMT() {
		return SLIP_TOT_AMT;
	}

	public void setSLIP_TOT_AMT(long SLIP_TOT_AMT) {
		this.SLIP_TOT_AMT = SLIP_TOT_AMT;
	}

	public long getCUR_BAL() {
		return CUR_BAL;
	}

	public void setCUR_BAL(long CUR_BAL) {
		this.CUR_BAL = CUR_BAL;
	}

	public long getA_CUR_BAL() {
		return A_CUR_BAL;
	}

	public void setA_CUR_BAL(long A_CUR_BAL) {
		this.A_CUR_BAL = A_CUR_BAL;
	}

	public long getB_CUR_BAL() {
		return B_CUR_BAL;
	}

	public void setB_CUR_BAL(long B_CUR_BAL) {
		this.B_CUR_BAL = B_CUR_BAL;
	}

	public long getLEND_AMT1() {
		return LEND_AMT1;
	}

	public void setLEND_AMT1(long LEND_AMT1) {
		this.LEND_AMT1 = LEND_AMT1;
	}

	public long getLEND_AMT2() {
		return LEND_AMT2;
	}

	public void setLEND_AMT2(long LEND_AMT2) {
		this.LEND_AMT2 = LEND_AMT2;
	}

	public long getLEND_AMT_TOT() {
		return LEND_AMT_TOT;
	}

	public void setLEND_AMT_TOT(long LEND_AMT_TOT) {
		this.LEND_AMT_TOT = LEND_AMT_TOT;
	}

	public long getOVERDUE_AMT() {
		return OVERDUE_AMT;
	}

	public void setOVERDUE_AMT(long OVERDUE_AMT) {
		this.OVERDUE_AMT = OVERDUE_AMT;
	}

}
