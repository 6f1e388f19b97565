/*
 * Holds one customer's container retrieval totals: code, name, three long quantities and three
 * long amounts, all starting at 0 until set. Entity_RetrvDetail keeps the same three quantities as
 * int, so copying a detail value in here widens without loss, while copying a group value back
 * needs a cast that truncates anything above 2,147,483,647. TOT_AMT is stored as given rather than
 * computed from RETRV_AMT and FEE_AMT.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

/**
 * Container retrievals of one customer. The quantities are long: the report sums them with getLongSum.
 */
public class Entity_DA477T0I01_02_Group {

	private String CUST_CD = "";
	private String CUST_NM = "";
	private long FULL_VES_QTY;
	private long EMPTY_VES_QTY;
	private long EMPTY_BOT_QTY;
	private long RETRV_AMT;
	private long FEE_AMT;
	private long TOT_AMT;

	public Entity_DA477T0I01_02_Group() {}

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

	public long getFULL_VES_QTY() {
		return FULL_VES_QTY;
	}

	public void setFULL_VES_QTY(long FULL_VES_QTY) {
		this.FULL_VES_QTY = FULL_VES_QTY;
	}

	public long getEMPTY_VES_QTY() {
		return EMPTY_VES_QTY;
	}

	public void setEMPTY_VES_QTY(long EMPTY_VES_QTY) {
		this.EMPTY_VES_QTY = EMPTY_VES_QTY;
	}

	public long getEMPTY_BOT_QTY() {
		return EMPTY_BOT_QTY;
	}

	public void setEMPTY_BOT_QTY(long EMPTY_BOT_QTY) {
		this.EMPTY_BOT_QTY = EMPTY_BOT_QTY;
	}

	public long getRETRV_AMT() {
		return RETRV_AMT;
	}

	public void setRETRV_AMT(long RETRV_AMT) {
		this.RETRV_AMT = RETRV_AMT;
	}

	public long getFEE_AMT() {
		return FEE_AMT;
	}

	public void setFEE_AMT(long FEE_AMT) {
		this.FEE_AMT = FEE_AMT;
	}

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

}
