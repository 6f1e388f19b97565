/*
 * Holds one row that pairs a customer with an item: both codes and names, box and bottle counts,
 * and four long amounts. Every value is stored as given. TOT_AMT is not computed from SUPP_AMT,
 * VAT_AMT or GRNT_AMT here, so a caller that wants them to agree must set all of them.
 */
package com.ixtetec.mobile.dionysos.xms.entity.report;

/**
 * Sales per customer and item.
 */
public class Entity_DA251T0I14 {

	private String CUST_CD = "";
	private String CUST_NM = "";
	private String ITM_CD = "";
	private String ITM_NM = "";
	/**
	 * Counts are int and amounts are long, so a count above 2,147,483,647 cannot be held here
	 * while an amount of that size can.
	 */
	private int BOX_QTY;
	private int BOTL_QTY;
	private long SUPP_AMT;
	private long VAT_AMT;
	private long GRNT_AMT;
	private long TOT_AMT;

	public Entity_DA251T0I14() {}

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

	public String getITM_CD() {
		return ITM_CD;
	}

	public void setITM_CD(String ITM_CD) {
		this.ITM_CD = ITM_CD;
	}

	public String getITM_NM() {
		return ITM_NM;
	}

	public void setITM_NM(String ITM_NM) {
		this.ITM_NM = ITM_NM;
	}

	public int getBOX_QTY() {
		return BOX_QTY;
	}

	public void setBOX_QTY(int BOX_QTY) {
		this.BOX_QTY = BOX_QTY;
	}

	public int getBOTL_QTY() {
		return BOTL_QTY;
	}

	public void setBOTL_QTY(int BOTL_QTY) {
		this.BOTL_QTY = BOTL_QTY;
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

	public long getTOT_AMT() {
		return TOT_AMT;
	}

	public void setTOT_AMT(long TOT_AMT) {
		this.TOT_AMT = TOT_AMT;
	}

}
