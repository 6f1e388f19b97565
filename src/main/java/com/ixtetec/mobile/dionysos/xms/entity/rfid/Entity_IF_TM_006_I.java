package com.ixtetec.mobile.dionysos.xms.entity.rfid;

/**
 * IF_TM_006 request (history of one tag): LI is the single tag id. Getters map null to "".
 */
public class Entity_IF_TM_006_I {

	private String TI = "";
	private String TA = "";
	private String LI = "";

	public Entity_IF_TM_006_I() {}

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

	public String getLI() {
		return LI == null ? "" : LI;
	}

	public void setLI(String LI) {
		this.LI = LI;
	}

}
