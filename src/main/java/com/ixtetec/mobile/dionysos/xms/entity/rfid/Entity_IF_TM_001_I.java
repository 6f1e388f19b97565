/*
 * Holds the four request strings TI, TA, TD and WR, each empty until set. The fields keep whatever
 * a setter is given, null included, and only reads through the getters substitute "" for null.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

/**
 * IF_TM_001 request. Getters map null to "".
 */
public class Entity_IF_TM_001_I {

	private String TI = "";
	private String TA = "";
	private String TD = "";
	private String WR = "";

	public Entity_IF_TM_001_I() {}

	/**
	 * Getter & Setter
	 */
	public String getTI() {
		return TI == null ? "" : TI;
	}

	public void setTI(String TI) {
		this.TI = TI;
	}

	public String getTA() {
		return TA == null ? "" : TA;
	}

	public void setTA(String TA) {
		this.TA = TA;
	}

	public String getTD() {
		return TD == null ? "" : TD;
	}

	public void setTD(String TD) {
		this.TD = TD;
	}

	public String getWR() {
		return WR == null ? "" : WR;
	}

	public void setWR(String WR) {
		this.WR = WR;
	}

}
