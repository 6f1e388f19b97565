package com.ixtetec.mobile.dionysos.xms.entity.rfid;

/**
 * IF_DW_001 request: terminal SN (TI) and business number (WR). Getters map null to "".
 */
public class Entity_IF_DW_001_I {

	private String TI = "";
	private String WR = "";

	public Entity_IF_DW_001_I() {}

	/**
	 * Getter & Setter
	 */
	public String getTI() {
		return TI == null ? "" : TI;
	}

	public void setTI(String TI) {
		this.TI = TI;
	}

	public String getWR() {
		return WR == null ? "" : WR;
	}

	public void setWR(String WR) {
		this.WR = WR;
	}

}
