/*
 * Holds custCode, ordDate and ordNo. The no-argument form leaves all three as "". The
 * three-argument constructor stores its arguments as given, null included, since no accessor
 * checks or substitutes values.
 */
package com.ixtetec.mobile.dionysos.xms.entity.smartorder.OrderNo;

/**
 * Body of the smart-order status change (order delivered).
 */
public class PatchOrdStat {

	private String custCode = "";
	private String ordDate = "";
	private String ordNo = "";

	public PatchOrdStat() {}

	public PatchOrdStat(String custCode, String ordDate, String ordNo) {
		this.custCode = custCode;
		this.ordDate = ordDate;
		this.ordNo = ordNo;
	}

	/**
	 * Getter & Setter
	 */
	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public String getOrdDate() {
		return ordDate;
	}

	public void setOrdDate(String ordDate) {
		this.ordDate = ordDate;
	}

	public String getOrdNo() {
		return ordNo;
	}

	public void setOrdNo(String ordNo) {
		this.ordNo = ordNo;
	}

}
