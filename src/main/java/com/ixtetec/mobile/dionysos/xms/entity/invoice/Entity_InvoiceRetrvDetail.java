/*
 * Holds one named amount line as a mutable pair of a String label and a long value, with the label
 * defaulting to an empty string and the amount to zero.
 */
package com.ixtetec.mobile.dionysos.xms.entity.invoice;

public class Entity_InvoiceRetrvDetail {

	private String AMT_NM;					// 		금액명
	private long	AMT;					// 		금액

	/**
	 * Constructor
	 */
	public Entity_InvoiceRetrvDetail() {
		this.AMT_NM = "";
	}

	/**
	 * Stores both arguments as given, so a null label stays null here.
	 */
	public Entity_InvoiceRetrvDetail(String AMT_NM, long AMT ) {
		this.AMT_NM = AMT_NM;
		this.AMT = AMT;
	}

	/**
	 * Getter & Setter
	 * 
	 */
	public String getAMT_NM() {
		return AMT_NM;
	}

	public void setAMT_NM(String AMT_NM) {
		this.AMT_NM = AMT_NM;
	}

	public long getAMT() {
		return AMT;
	}

	public void setAMT(long AMT) {
		this.AMT = AMT;
	}
}
