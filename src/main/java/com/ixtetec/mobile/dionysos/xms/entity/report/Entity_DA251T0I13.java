/*
 * Holds one customer's receivable figures: a code, a name and five long amounts, each starting at
 * 0 until set. No field is derived from another here, so any relation among BAL_AMT, JENMISU,
 * CREDIT_AMT, A_PRE_BAL and B_PRE_BAL comes only from the values the caller sets.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

/**
 * Receivables of one customer on a date (da251t0i13_s01).
 */
public class Entity_DA251T0I13 {

	private String CUST_CD = "";
	private String CUST_NM = "";
	private long BAL_AMT;
	private long JENMISU;
	private long CREDIT_AMT;
	/**
	 * A_PRE_BAL and B_PRE_BAL have separate setters with no link between them, so setting one
	 * leaves the other at its previous value, which is 0 on a fresh instance.
	 */
	private long A_PRE_BAL;
	private long B_PRE_BAL;

	public Entity_DA251T0I13() {}

	/**
	 * Getter & Setter
	 */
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

	public long getBAL_AMT() {
		return BAL_AMT;
	}

	public void setBAL_AMT(long BAL_AMT) {
		this.BAL_AMT = BAL_AMT;
	}

	public long getJENMISU() {
		return JENMISU;
	}

	public void setJENMISU(long JENMISU) {
		this.JENMISU = JENMISU;
	}

	public long getCREDIT_AMT() {
		return CREDIT_AMT;
	}

	public void setCREDIT_AMT(long CREDIT_AMT) {
		this.CREDIT_AMT = CREDIT_AMT;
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

}
