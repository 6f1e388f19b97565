/*
 * Holds four request strings, each empty until set. A null passed to a setter stays in the field,
 * so only reads through the getters see "" in its place.
 */
package com.ixtetec.mobile.dionysos.xms.entity.rfid;

/**
 * IF_DW_002 request (goods list). Getters map null to "".
 */
public class Entity_IF_DW_002_I {

	private String TI = "";
	private String TA = "";
	private String TG = "";
	private String WR = "";

	public Entity_IF_DW_002_I() {}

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

	public String getTG() {
		return TG == null ? "" : TG;
	}

	public void setTG(String TG) {
		this.TG = TG;
	}

	public String getWR() {
		return WR == null ? "" : WR;
	}

	public void setWR(String WR) {
		this.WR = WR;
	}

}
