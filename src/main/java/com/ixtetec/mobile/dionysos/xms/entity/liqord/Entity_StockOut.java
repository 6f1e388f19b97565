/*
 * Holds one item's ordered and remaining quantities, kept separately for boxes and bottles, along
 * with the item's code, name and OBTIN_QTY text. Fields are set one by one through setters;
 * strings start as empty and counts start at 0.
 */
package com.ixtetec.mobile.dionysos.xms.entity.liqord;

/**
 * Ordered / remaining stock of one item.
 */
public class Entity_StockOut {

	private String ITM_CD = "";
	private String ITM_NM = "";
	/**
	 * Kept as text rather than a number, unlike the four counts below, so any arithmetic on it
	 * needs parsing by the caller.
	 */
	private String OBTIN_QTY = "";
	private int ORD_BOX_QTY;
	private int REM_BOX_QTY;
	private int ORD_BOTL_QTY;
	private int REM_BOTL_QTY;

	public Entity_StockOut() {}

	/**
	 * Getter & Setter
	 */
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

	public String getOBTIN_QTY() {
		return OBTIN_QTY;
	}

	public void setOBTIN_QTY(String OBTIN_QTY) {
		this.OBTIN_QTY = OBTIN_QTY;
	}

	public int getORD_BOX_QTY() {
		return ORD_BOX_QTY;
	}

	public void setORD_BOX_QTY(int ORD_BOX_QTY) {
		this.ORD_BOX_QTY = ORD_BOX_QTY;
	}

	public int getREM_BOX_QTY() {
		return REM_BOX_QTY;
	}

	public void setREM_BOX_QTY(int REM_BOX_QTY) {
		this.REM_BOX_QTY = REM_BOX_QTY;
	}

	public int getORD_BOTL_QTY() {
		return ORD_BOTL_QTY;
	}

	public void setORD_BOTL_QTY(int ORD_BOTL_QTY) {
		this.ORD_BOTL_QTY = ORD_BOTL_QTY;
	}

	public int getREM_BOTL_QTY() {
		return REM_BOTL_QTY;
	}

	public void setREM_BOTL_QTY(int REM_BOTL_QTY) {
		this.REM_BOTL_QTY = REM_BOTL_QTY;
	}

}
